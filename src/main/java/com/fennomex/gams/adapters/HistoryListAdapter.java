/*
 * Lists champions with the newest year first, one row each with year, name and flag image. The
 * constructor loads the font and image options, then sorts the passed list in place, so the
 * caller's list is reordered too. getView reads rows by position from that sorted list, and
 * getItemId returns the position itself.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.fennomex.gams.R;
import com.fennomex.gams.data.Champion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HistoryListAdapter extends BaseAdapter {

	private Context context;
	private List<Champion> historyList;
	private DisplayImageOptions options;
	private Typeface font;
	
	public HistoryListAdapter(final Context context, ArrayList<Champion> historyList) {
		this.context = context;
		this.historyList = historyList;
		this.font = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
		
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.genericteam);
		builder.showImageForEmptyUri(R.drawable.genericteam);
		builder.showImageOnFail(R.drawable.genericteam);
		builder.cacheInMemory();
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		options = builder.build();

		// sort by descending year
		Collections.sort(this.historyList, new Comparator<Champion>() {
		    @Override
		    public int compare(Champion champion1, Champion champion2) {
                if (champion1 != null && champion2 != null) {
                    if (champion1.year != null && champion2.year != null) {
                        return champion2.year.compareTo(champion1.year);
                    }
                }
                return 0;
		    }
		});
	}

	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public Object getItem(int location) {
		return historyList.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is only one layout, so any recycled view can be reused directly.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    convertView = vi.inflate(R.layout.list_item_history, parent, false);
		}

		Champion c = historyList.get(position);
		if (c == null) return null;
		
		TextView year = convertView.findViewById(R.id.year);
		TextView name = convertView.findViewById(R.id.name);
		ImageView teamImage = convertView.findViewById(R.id.teamImage);

		name.setText(c.championName);
		// String concatenation turns the year into text, giving "null" when the year is missing.
		String yearStr = "" + c.year;
		year.setText(yearStr);
		// The flag loads asynchronously by championFlagKey, with genericteam shown while loading
		// or on failure.
		ImageLoader.getInstance().displayImage("https://cdn.example/general-resources/flags/" + c.championFlagKey + ".png", teamImage, options);

		year.setTypeface(font);
		name.setTypeface(font);
		
		return convertView;
	}
}
