/*
 * Turns a flat list of classification rows into a sectioned list for a pinned-section list view:
 * one header per group, followed by that group's teams. The constructor prepares the font and
 * image options, then calls buildItems. buildItems first calls buildGroups, which sorts the
 * caller's list by group, buckets the rows by group in a map and computes the ordered group keys.
 * buildItems then adds a header StandingsRow and the item StandingsRows for each group to the
 * ArrayAdapter's own storage, recording each row's section index and flat position. getView draws
 * headers and team rows with separate layouts, and only headers are reported as pinnable.
 */
package com.fennomex.gams.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennomex.gams.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.fennomex.gams.data.ClassificationRow;
import com.fennomex.gams.data.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class StandingsAdapter extends ArrayAdapter<StandingsRow> implements PinnedSectionListView.PinnedSectionListAdapter{

    private Context context;
    private List<ClassificationRow> classificationList;
    private Typeface font;

    /**
     * Maps each group name to its rows, kept in the order of the sorted list. Because this is a
     * HashMap, a null group is also a valid key.
     */
    private HashMap<String, ArrayList<ClassificationRow>> groupsAndTeamsDict;
    /**
     * The group keys in display order; index i here is section i in the list.
     */
    List<String> orderedDictionaryGroupKeys;

    private DisplayImageOptions options;

    public StandingsAdapter(Context ctx, int resource, int textViewResourceId, ArrayList<ClassificationRow> classificationList){
        // The rows come only from the add calls in buildItems; the classification list passed in
        // is not handed to ArrayAdapter.
        super(ctx, resource, textViewResourceId);
        this.context = ctx;
        this.classificationList = classificationList;

        font = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.genericteam);
        builder.showImageForEmptyUri(R.drawable.genericteam);
        builder.showImageOnFail(R.drawable.genericteam);
        builder.cacheInMemory();
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        options = builder.build();

        // This call must come after context is assigned, because buildItems calls
        // context.getString for the header titles.
        buildItems();
    }

    private void buildGroups() {
        groupsAndTeamsDict = new HashMap<>();

        // Collections.sort is stable, so rows in the same group keep their relative order, and
        // that order becomes the row order inside each section. A row with a null group compares
        // equal to every other row.
        Collections.sort(classificationList, new Comparator<ClassificationRow>() {
            @Override
            public int compare(ClassificationRow lhs, ClassificationRow rhs) {
                if(lhs.group != null && rhs.group != null) {
                    return lhs.group.compareTo(rhs.group);
                }
                return 0;
            }
        });

        for (int i = 0; i < classificationList.size(); i++) {
            ClassificationRow row = classificationList.get(i);

            // The first row of a group creates that group's bucket, and later rows are appended to
            // it. For example, groups A, A, B give {A:[r1, r2], B:[r3]}.
            ArrayList<ClassificationRow> children = groupsAndTeamsDict.get(row.group);
            if (children == null) {
                children = new ArrayList<>();
                children.add(row);
                groupsAndTeamsDict.put(row.group, children);
            } else {
                children.add(row);
            }
        }

        // The keys are copied and the copy is sorted, a null group last. The subList spans the
        // whole copy and is a view of it, so sorting the view sorts the copy.
        ArrayList keys = new ArrayList<String>(groupsAndTeamsDict.keySet());
        orderedDictionaryGroupKeys = keys.subList(0, keys.size());
        Collections.sort(orderedDictionaryGroupKeys, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                if (lhs != null && rhs != null) {
                    return lhs.compareTo(rhs);
                }
                // Tracing the comparator: lhs null against rhs "A" returns 1, and "A" against null
                // returns -1, so ["B", null, "A"] sorts to ["A", "B", null].
                return lhs == null ? (rhs == null ? 0 : 1) : -1;
            }
        });
        Log.e("asdf", "asdf");
    }

    /**
     * Looks up a section's teams through the ordered keys, so groupPosition must be less than the
     * number of groups.
     */
    private ArrayList<ClassificationRow> getGroupTeams(int groupPosition) {
        String key = orderedDictionaryGroupKeys.get(groupPosition);
        return groupsAndTeamsDict.get(key);
    }

    private void buildItems() {
        buildGroups();
        // Counts flat list indexes, and headers take up indexes too.
        int position = 0;

        // for each section
        for (int i = 0; i < groupsAndTeamsDict.size(); i++){
            String key = orderedDictionaryGroupKeys.get(i);
            // The header title is the localized group word, a space and the key; a key of "A"
            // gives "<group word> A".
            StandingsRow sectionRow = new StandingsRow(context.getString(R.string.group) + " " + key);
            sectionRow.sectionPosition = i;
            sectionRow.listPosition = position;

            this.add(sectionRow);

            ArrayList<ClassificationRow> teams = getGroupTeams(i);

            // The header takes one slot. With groups A and B of four teams each, A's header is at
            // 0, its teams at 1–4, B's header at 5 and its teams at 6–9.
            position++;
            // for each row
            for (int j = 0; j < teams.size(); j++){
                StandingsRow item = new StandingsRow(teams.get(j));
                item.sectionPosition = i;
                item.listPosition = position;

                this.add(item);
                position++;
            }
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only section rows are pinned at the top while the list scrolls.
        return viewType == StandingsRow.SECTION;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is ITEM (0) or SECTION (1). The list requires every type to be in the range
        // 0 to getViewTypeCount() - 1, which here is 0 to 1.
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StandingsRow row = this.getItem(position);

        // section
        if(row.type == StandingsRow.SECTION) {

            // Header views are inflated fresh every time, so convertView is ignored for sections.
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_classifications_header, parent, false);

            TextView titleTextView = convertView.findViewById(R.id.title);
            titleTextView.setText(row.title.toUpperCase());
            titleTextView.setTypeface(font);

            return convertView;
        }

        // item
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_classification, parent, false);
        }

        ClassificationRow classificationRow = row.classification;
        if (classificationRow == null) return null;

        TextView position_textView = convertView.findViewById(R.id.teamPosition);
        TextView teamName_textView = convertView.findViewById(R.id.teamName);
        TextView teamPontos_textView = convertView.findViewById(R.id.teamPontos);
        TextView teamJogos_textView = convertView.findViewById(R.id.teamJogos);
        TextView teamVitorias_textView = convertView.findViewById(R.id.teamVitorias);
        TextView teamEmpates_textView = convertView.findViewById(R.id.teamEmpates);
        TextView teamDerrotas_textView = convertView.findViewById(R.id.teamDerrotas);
        TextView teamGolsPro_textView = convertView.findViewById(R.id.teamGolsPro);
        TextView teamSaldoGols_textView = convertView.findViewById(R.id.teamSaldoGols);
        ImageView teamImage_ImageView = convertView.findViewById(R.id.teamImage);

        position_textView.setText(classificationRow.position + "");

        String teamName = DataManager.translateMatchLabel(classificationRow.getDisplayName());
        teamName_textView.setText(teamName);

        teamPontos_textView.setText(classificationRow.pontos + "");
        teamJogos_textView.setText(classificationRow.jogos + "");
        teamVitorias_textView.setText(classificationRow.vitorias + "");
        teamEmpates_textView.setText(classificationRow.empates + "");
        teamDerrotas_textView.setText(classificationRow.derrotas + "");
        teamGolsPro_textView.setText(classificationRow.golsPro + "");
        teamSaldoGols_textView.setText(classificationRow.saldoGols + "");

        // A present, non-empty team key selects that team's flag; otherwise the generic team flag
        // URL is used.
        if(classificationRow.teamKey != null && !classificationRow.teamKey.isEmpty()) {
            String imgUrl = "https://static.example/general-resources/flags/" + classificationRow.teamKey + ".png";
            ImageLoader.getInstance().displayImage(imgUrl, teamImage_ImageView, options);
        } else {
            String imgUrl = "https://static.example/general-resources/flags/genericteam.png";
            ImageLoader.getInstance().displayImage(imgUrl, teamImage_ImageView, options);
        }

        position_textView.setTypeface(font);
        teamName_textView.setTypeface(font);
        teamJogos_textView.setTypeface(font);
        teamVitorias_textView.setTypeface(font);
        teamEmpates_textView.setTypeface(font);
        teamDerrotas_textView.setTypeface(font);
        teamGolsPro_textView.setTypeface(font);
        teamSaldoGols_textView.setTypeface(font);

        // The bound ClassificationRow is stored as the view's tag, so code holding the view can
        // read which team it shows.
        convertView.setTag(classificationRow);

        return convertView;
    }
}
