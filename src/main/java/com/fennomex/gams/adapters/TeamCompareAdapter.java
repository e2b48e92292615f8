/*
 * Feeds a two-team comparison list. Row 0 shows each team's recent results as up to five coloured
 * letter badges. Rows 1 to 10 each show one statistic, with its label in the middle and team 1's
 * and team 2's values on either side. The constructor builds the ten labels in the same order as
 * the cases of the switch in getView. When both teams and their keys exist, it also fetches the
 * last results from DataManager, keyed by team key. getView inflates a new view for every
 * position, and header and stat rows use different layouts.
 */
package com.fennomex.gams.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennomex.gams.LibProApplication;
import com.fennomex.gams.R;
import com.fennomex.gams.data.ClassificationRow;
import com.fennomex.gams.data.DataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TeamCompareAdapter  extends BaseAdapter{

    private Context context;
    private List<String> statLabels;
    private Typeface font, boldFont;

    /**
     * Either team may be null; getView then shows placeholder values instead of real statistics.
     */
    private ClassificationRow classificationTeam1, classificationTeam2;
    /**
     * Maps a team key to that team's list of recent results. It stays null when the constructor's
     * checks fail, and getView treats null as "no results".
     */
    private HashMap<String, ArrayList<DataManager.MatchResult>> latestResults;

    public TeamCompareAdapter(Context ctx, ClassificationRow team1, ClassificationRow team2){
        // When no context is passed, the application context is used instead, so the font and
        // string lookups below still have a context.
        if(ctx==null) ctx = LibProApplication.appContext;
        this.context = ctx;
        this.classificationTeam1 = team1;
        this.classificationTeam2 = team2;
        font = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        boldFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");

        // The label order must match the getView switch: the label at index i is shown at position
        // i + 1, so the label at index 0 goes with case 1, the team position.
        statLabels = new ArrayList<String>();
        statLabels.add(context.getString(R.string.compare_position));
        statLabels.add(context.getString(R.string.compare_points));
        statLabels.add(context.getString(R.string.compare_games));
        statLabels.add(context.getString(R.string.compare_victories));
        statLabels.add(context.getString(R.string.compare_draws));
        statLabels.add(context.getString(R.string.compare_loses));
        statLabels.add(context.getString(R.string.compare_gp));
        statLabels.add(context.getString(R.string.compare_gc));
        statLabels.add(context.getString(R.string.compare_sg));
        statLabels.add(context.getString(R.string.compare_percentage));

        // Results are fetched only when both teams and both team keys are present.
        if(context != null && classificationTeam1 != null && classificationTeam2 != null && classificationTeam1.teamKey != null && classificationTeam2.teamKey != null) {
            latestResults = DataManager.getInstance(context).getLastFiveResults(team1.teamKey, team2.teamKey);
        }
    }

    /**
     * Makes the slot visible and then colours it by outcome: a loss is red with "D", a win green
     * with "V", a tie gray with "E", and an unknown result gray with ".". Any other value, such as
     * null, returns early, leaving the slot visible with its text unchanged.
     */
    private void setResultBadge(TextView textView, LinearLayout layout, DataManager.MatchResult result) {
        layout.setVisibility(View.VISIBLE);
        String txt = "";

        if(result == DataManager.MatchResult.MatchResultLost) {
            layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_last_matches_red));
            txt = "D";
        } else if(result == DataManager.MatchResult.MatchResultWon) {
            layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_last_matches_green));
            txt = "V";
        } else if(result == DataManager.MatchResult.MatchResultTied) {
            layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_last_matches_gray));
            txt = "E";
        } else if(result == DataManager.MatchResult.MatchResultUnknown) {
            layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_last_matches_gray));
            txt = ".";
        } else {
            return;
        }

        textView.setText(txt);
    }

    @Override
    public int getCount() {
        // One extra row holds the last-results header at position 0, so the ten labels give 11
        // rows.
        return statLabels.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the results header and has no label, so it returns null.
        if (position == 0) return null;
        return statLabels.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The results header is inflated fresh each time, so convertView is not reused.
        if (position == 0 ) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_compare_last_matches, parent, false);

            TextView centered_text = convertView.findViewById(R.id.centeredText);

            TextView left1_text = convertView.findViewById(R.id.left1text);
            TextView left2_text = convertView.findViewById(R.id.left2text);
            TextView left3_text = convertView.findViewById(R.id.left3text);
            TextView left4_text = convertView.findViewById(R.id.left4text);
            TextView left5_text = convertView.findViewById(R.id.left5text);

            TextView right1_text = convertView.findViewById(R.id.right1text);
            TextView right2_text = convertView.findViewById(R.id.right2text);
            TextView right3_text = convertView.findViewById(R.id.right3text);
            TextView right4_text = convertView.findViewById(R.id.right4text);
            TextView right5_text = convertView.findViewById(R.id.right5text);

            LinearLayout left1_layout = convertView.findViewById(R.id.left1bg);
            LinearLayout left2_layout = convertView.findViewById(R.id.left2bg);
            LinearLayout left3_layout = convertView.findViewById(R.id.left3bg);
            LinearLayout left4_layout = convertView.findViewById(R.id.left4bg);
            LinearLayout left5_layout = convertView.findViewById(R.id.left5bg);

            LinearLayout right1_layout = convertView.findViewById(R.id.right1bg);
            LinearLayout right2_layout = convertView.findViewById(R.id.right2bg);
            LinearLayout right3_layout = convertView.findViewById(R.id.right3bg);
            LinearLayout right4_layout = convertView.findViewById(R.id.right4bg);
            LinearLayout right5_layout = convertView.findViewById(R.id.right5bg);

            TextView leftEmptyView = convertView.findViewById(R.id.leftEmptyView);
            TextView rightEmptyView = convertView.findViewById(R.id.rightEmptyView);

            // These lists let loop index i pick the i-th badge slot on each side.
            List<TextView> leftTexts = new ArrayList<TextView>(Arrays.asList(left1_text, left2_text, left3_text, left4_text, left5_text));
            List<LinearLayout> leftLayouts = new ArrayList<LinearLayout>(Arrays.asList(left1_layout, left2_layout, left3_layout, left4_layout, left5_layout));
            List<TextView> rightTexts = new ArrayList<TextView>(Arrays.asList(right1_text, right2_text, right3_text, right4_text, right5_text));
            List<LinearLayout> rightLayouts = new ArrayList<LinearLayout>(Arrays.asList(right1_layout, right2_layout, right3_layout, right4_layout, right5_layout));

            // Three cases here. With no results map, or a map where neither team has results, both
            // empty messages show and every badge is hidden. Otherwise each side is handled
            // separately.
            if(latestResults != null) {
                ArrayList<DataManager.MatchResult> team1Results = latestResults.get(classificationTeam1.teamKey);
                ArrayList<DataManager.MatchResult> team2Results = latestResults.get(classificationTeam2.teamKey);

                // Each side shows its empty message only when that team has no results.
                if((team1Results != null && team1Results.size() > 0) ||  (team2Results != null && team2Results.size() > 0)) {
                    if(team1Results != null && team1Results.size() > 0) {
                        leftEmptyView.setVisibility(View.GONE);
                    } else {
                        leftEmptyView.setVisibility(View.VISIBLE);
                    }

                    if(team2Results != null && team2Results.size() > 0) {
                        rightEmptyView.setVisibility(View.GONE);
                    } else {
                        rightEmptyView.setVisibility(View.VISIBLE);
                    }

                    // At most five badges per side, so results after the fifth are not shown. A
                    // team with 3 results fills slots 0–2, and slots 3–4 are set to GONE.
                    for(int i = 0; i < 5; i++) {
                        if(team1Results != null && team1Results.size() > i) {
                            setResultBadge(leftTexts.get(i), leftLayouts.get(i), team1Results.get(i));
                        } else {
                            leftLayouts.get(i).setVisibility(View.GONE);
                        }

                        if(team2Results != null && team2Results.size() > i) {
                            setResultBadge(rightTexts.get(i), rightLayouts.get(i), team2Results.get(i));
                        } else {
                            rightLayouts.get(i).setVisibility(View.GONE);
                        }
                    }
                } else {
                    leftEmptyView.setVisibility(View.VISIBLE);
                    rightEmptyView.setVisibility(View.VISIBLE);
                    for(int i =0; i < 5; i++) {
                        leftLayouts.get(i).setVisibility(View.GONE);
                        rightLayouts.get(i).setVisibility(View.GONE);
                    }
                }
            } else {
                leftEmptyView.setVisibility(View.VISIBLE);
                rightEmptyView.setVisibility(View.VISIBLE);
                for(int i =0; i < 5; i++) {
                    leftLayouts.get(i).setVisibility(View.GONE);
                    rightLayouts.get(i).setVisibility(View.GONE);
                }
            }

            // Only the centred text gets the light font; the badge letters keep the layout's
            // typeface.
            centered_text.setTypeface(font);

            return convertView;
        }

        // Stat rows are also inflated fresh each time, which keeps them apart from the header
        // layout.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.list_item_compare, parent, false);

        TextView team1Data = convertView.findViewById(R.id.team1Data);
        TextView team2Data = convertView.findViewById(R.id.team2Data);
        TextView compareLabel = convertView.findViewById(R.id.compareLabel);

        // The label list starts at position 1, so position - 1 gives its index; position 2 shows
        // the label at index 1, the points label.
        compareLabel.setText(statLabels.get(position - 1));

        // The team values use the bold font and the middle label uses the light font.
        team1Data.setTypeface(boldFont);
        team2Data.setTypeface(boldFont);
        compareLabel.setTypeface(font);

        if(classificationTeam1 != null && classificationTeam2!= null) {
            // Each case n shows the statistic for label n - 1. The position gets a "º" suffix, so
            // position 3 is shown as "3º", and the percentage gets a "%" suffix.
            switch (position) {
                case 1:
                    team1Data.setText(classificationTeam1.position + "º");
                    team2Data.setText(classificationTeam2.position + "º");
                    break;
                case 2:
                    team1Data.setText(classificationTeam1.pontos + "");
                    team2Data.setText(classificationTeam2.pontos + "");
                    break;
                case 3:
                    team1Data.setText(classificationTeam1.jogos + "");
                    team2Data.setText(classificationTeam2.jogos + "");
                    break;
                case 4:
                    team1Data.setText(classificationTeam1.vitorias + "");
                    team2Data.setText(classificationTeam2.vitorias + "");
                    break;
                case 5:
                    team1Data.setText(classificationTeam1.empates + "");
                    team2Data.setText(classificationTeam2.empates + "");
                    break;
                case 6:
                    team1Data.setText(classificationTeam1.derrotas + "");
                    team2Data.setText(classificationTeam2.derrotas + "");
                    break;
                case 7:
                    team1Data.setText(classificationTeam1.golsPro + "");
                    team2Data.setText(classificationTeam2.golsPro + "");
                    break;
                case 8:
                    team1Data.setText(classificationTeam1.golsContra + "");
                    team2Data.setText(classificationTeam2.golsContra + "");
                    break;
                case 9:
                    team1Data.setText(classificationTeam1.saldoGols + "");
                    team2Data.setText(classificationTeam2.saldoGols + "");
                    break;
                case 10:
                    // The percentage value is printed as it is, followed by "%".
                    team1Data.setText(classificationTeam1.porcentagem + "%");
                    team2Data.setText(classificationTeam2.porcentagem + "%");
                    break;
            }
        } else {
            // Placeholders used when either team is missing: "1º" for the position, "0" for counts
            // and "0%" for the percentage.
            switch (position) {
                case 1:
                    team1Data.setText("1º");
                    team2Data.setText("1º");
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    team1Data.setText("0");
                    team2Data.setText("0");
                    break;
                case 10:
                    team1Data.setText("0%");
                    team2Data.setText("0%");
                    break;
            }
        }

        return convertView;
    }
}
