/*
 * Shows the players of one match in a pinned-section list through GameDetailsPlayersAdapter. The
 * match data and the view can arrive in either order. setGameData always stores the data but binds
 * it only once the list exists, and onCreateView calls setGameData again with the stored data. The
 * context comes from setContext, or from LibProApplication.appContext when none was given. A null
 * adapter or an empty one shows the layout's empty view instead of the list.
 */
package com.fennomex.gams;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennomex.gams.adapters.GameDetailsPlayersAdapter;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.fennomex.gams.match.data.MatchSummary;

public class FragmentPlayers extends Fragment {

	// Layout
	private PinnedSectionListView listView;

	// Variaveis
	private MatchSummary gameData;
    private Context context;
	
	public FragmentPlayers() {
	}

    public void setContext (Context context) {
        this.context = context;
    }

	/**
	 * The adapter is built only once the list exists, and onCreateView sets the context fallback
	 * before that point. The context given to the adapter is therefore either the one from
	 * setContext or the application context.
	 */
	public void setGameData (MatchSummary gameData) {
		this.gameData = gameData;
		if (listView != null) {
			GameDetailsPlayersAdapter adapter = new GameDetailsPlayersAdapter(
					context
					,android.R.layout.simple_list_item_1
					,android.R.id.text1
					,gameData);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_gamedetail_players,
				container, false);

		listView = v.findViewById(R.id.list);

		listView.setAdapter(null);

		listView.setShadowVisible(false);

		listView.setFastScrollEnabled(false);

        // Placed before setGameData below, so that call gets a context even when setContext was
        // never called.
        if (context == null) {
            context = LibProApplication.appContext;
        }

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
