/*
 * Shows extra information about one match in a pinned-section list through GameInfoAdapter. The
 * match data and the view can arrive in either order. setGameData always stores the data but binds
 * it only once the list exists, and onCreateView calls setGameData again with the stored data. A
 * null adapter or an empty one shows the layout's empty view instead of the list.
 */
package com.fennomex.gams;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennomex.gams.adapters.GameInfoAdapter;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.fennomex.gams.match.data.MatchSummary;

public class FragmentMoreInfo extends Fragment {

	// Layout
	private PinnedSectionListView listView;

	// Variaveis
	private MatchSummary gameData;
    private Context context;

	public FragmentMoreInfo() {
	}

    public void setContext (Context context) {
        this.context = context;
    }
	
	/**
	 * The adapter is built whenever the list exists, even if gameData is null. That happens when
	 * onCreateView runs before any data has been set.
	 */
	public void setGameData (MatchSummary gameData) {
		this.gameData = gameData;
		if (listView != null) {
			Log.e("TesteAsdf", "Context:" + this.context + " resource:"+android.R.layout.simple_list_item_1+" textViewResourceId:"+android.R.id.text1+" FTFullGame:"+gameData);
			if (context == null) {
				context = LibProApplication.appContext;
			}
			GameInfoAdapter adapter = new GameInfoAdapter(context
				 ,android.R.layout.simple_list_item_1
					,android.R.id.text1
					, gameData
					);
			
			listView.setAdapter(adapter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_gamedetail_moreinfo,
				container, false);
		
		listView = v.findViewById(R.id.list);

		// With no adapter set, the AdapterView shows the empty view registered below until
		// setGameData binds data.
		listView.setAdapter(null);

		listView.setShadowVisible(false);

		listView.setFastScrollEnabled(false);

        LinearLayout emptyView = v.findViewById(R.id.emptyView);

        TextView emptyViewTV = v.findViewById(R.id.emptyTextView);
        if (emptyViewTV != null) {
            Typeface typeface = Typeface.createFromAsset(LibProApplication.appContext.getAssets(), "Roboto-Light.ttf");
            if (typeface != null) {
                emptyViewTV.setTypeface(typeface);
            }
        }

        listView.setEmptyView(emptyView);

		setGameData(gameData);

		return v;
	}
}
