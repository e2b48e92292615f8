/*
 * Supplies the rows of a top scorer list to an Android list view. The constructor keeps a
 * reference to the caller's list and sorts that same list in place, most goals first. getView
 * inflates a row or reuses a recycled one, then fills in the scorer's position, name and goal
 * count. It also asks the shared image loader to fetch the team's flag, with a generic team
 * picture used as the placeholder.
 */
package com.fennomex.gams.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennomex.gams.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennomex.gams.data.TopScorer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ArtilleryAdapter extends BaseAdapter {
    private Context context;
    private List<TopScorer> artilleryList;
    private Typeface font;

    /**
     * The image options show the generic team drawable while a flag loads, when the URL is empty
     * and when loading fails. Flags are cached in memory and decoded as RGB_565.
     */
    private DisplayImageOptions options;

    public ArtilleryAdapter(Context ctx, ArrayList<TopScorer> artilleryList){
        this.context = ctx;
        this.artilleryList = artilleryList;

        font = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.genericteam);
        builder.showImageForEmptyUri(R.drawable.genericteam);
        builder.showImageOnFail(R.drawable.genericteam);
        builder.cacheInMemory();
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        options = builder.build();

        // More goals sort first: with 5 goals against 3, lhs > rhs returns -1, so the 5-goal
        // scorer comes before the 3-goal one.
        Collections.sort(this.artilleryList, new Comparator<TopScorer>() {
            @Override
            public int compare(TopScorer lhs, TopScorer rhs) {
                // A null entry compares as equal to any other entry, so the sort keeps it where it
                // was relative to its neighbours.
                if(lhs == null || rhs == null) return 0;
                if(lhs.numberOfGoals == rhs.numberOfGoals) {
                    // Scorers with equal goals are ordered by name only when both names are
                    // present; if either name is null they count as a tie.
                    if(lhs.name != null && rhs.name != null) {
                        return lhs.name.compareTo(rhs.name);
                    }
                    return 0;
                } else if(lhs.numberOfGoals > rhs.numberOfGoals) {
                    return -1;
                } else {
                    return 1;
                }

            }
        });
    }

    @Override
    public int getCount() {
        return artilleryList.size();
    }

    @Override
    public Object getItem(int position) {
        return artilleryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the row's index in the sorted list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when the list has no recycled row to hand back; a recycled row
        // is refilled below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_artillery, parent, false);
        }

        TopScorer topScorer = artilleryList.get(position);
        if (topScorer == null) return null;

        TextView position_textView = convertView.findViewById(R.id.position);
        TextView gols_textView = convertView.findViewById(R.id.gols);
        TextView name_textView = convertView.findViewById(R.id.name);
        ImageView teamImage_ImageView = convertView.findViewById(R.id.teamImage);

        // Appending an empty string turns the numbers into text, so a goal count of 12 is shown as
        // "12".
        position_textView.setText(topScorer.position + "");
        name_textView.setText(topScorer.name);
        gols_textView.setText(topScorer.numberOfGoals + "");

        // The flag URL is built from the scorer's team key. The options above decide what shows
        // while the image loads or if it fails.
        String imgUrl = "https://static.example/general-resources/flags/" + topScorer.teamKey + ".png";
        ImageLoader.getInstance().displayImage(imgUrl, teamImage_ImageView, options);

        // The font is set again on every bind, so a recycled row always ends up with the same
        // typeface.
        position_textView.setTypeface(font);
        gols_textView.setTypeface(font);
        name_textView.setTypeface(font);

        return convertView;
    }
}
