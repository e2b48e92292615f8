/*
 * Shows a side-by-side comparison of two teams' standings rows in a list. The caller passes the
 * context, round and the two team keys through setTeams. loadComparison looks up both teams in
 * DataManager's classification rows and sets a TeamCompareAdapter on them. onCreateView calls
 * loadComparison, and a later call rebinds the list. Before the view exists, loadComparison does
 * nothing.
 */
package com.fennomex.gams;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fennomex.gams.adapters.TeamCompareAdapter;
import com.fennomex.gams.data.ClassificationRow;
import com.fennomex.gams.data.DataManager;

import java.util.ArrayList;

public class FragmentGameCompare extends Fragment {

	// Layout
	private ListView compareList;
	private TeamCompareAdapter compareListAdapter;
	private Context context;
	// Variaveis
	private int round;
	private String team1Key;
	private String team2Key;

	private ClassificationRow team1Classification;
	private ClassificationRow team2Classification;

	public FragmentGameCompare() {
	}

	public void setTeams(Context context, int currentRound, String team1Key,
						 String team2Key) {
		this.context = context;
		this.team1Key = team1Key;
		this.team2Key = team2Key;
		round = currentRound;
	}

	/**
	 * The rows are scanned in order and the scan stops once both teams are found. A team that
	 * isn't found keeps the row from an earlier call, or null, and that value goes to the adapter.
	 * If team1Key equals team2Key, only the first-team branch matches, so the second team's row is
	 * never set by this scan.
	 */
	public void loadComparison() {
		if (compareList != null) {
			if (context == null) {
				// Falls back to the application context when setTeams has not supplied one.
				context = LibProApplication.appContext;
			}
			ArrayList<ClassificationRow> rowList = DataManager.getInstance(
					context).getClassifications();

			if (rowList != null && rowList.size() > 0) {

				ClassificationRow row1 = null;
				ClassificationRow row2 = null;

				for (ClassificationRow row : rowList) {

					if (row != null) {
						if (row.teamKey != null && row.teamKey.equals(team1Key)) {
							row1 = row;
							team1Classification = row1;
						} else if (row.teamKey != null && row.teamKey.equals(team2Key)) {
							row2 = row;
							team2Classification = row2;
						}

						if (row1 != null && row2 != null) {

							team1Classification = row1;
							team2Classification = row2;

							break;
						}
					}

				}

			}

			compareListAdapter = new TeamCompareAdapter(context,
					team1Classification, team2Classification);

			compareList.setAdapter(compareListAdapter);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_gamedetail_compare,
				container, false);

		compareList = v.findViewById(R.id.compareList);

		loadComparison();
		return v;
	}
}
