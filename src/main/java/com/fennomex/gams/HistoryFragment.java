/*
 * Shows past champions loaded from DataManager, with an empty view in place of rows when there are
 * none. The view is built once and reused; building it sets the title fonts and loads the history
 * at once on the calling thread, so the list is filled before onCreateView returns.
 */
package com.fennomex.gams;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennomex.gams.adapters.HistoryListAdapter;
import com.fennomex.gams.data.Champion;
import com.fennomex.gams.data.DataManager;

import java.util.ArrayList;

public class HistoryFragment extends BaseFragment {

	private View mView;
	private ListView historyList;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Context comes from the inflater or else the container; buildView needs it for the fonts
		// and the data.
		if (inflater != null) {
			this.context = inflater.getContext();
		} else if (container != null) {
			this.context = container.getContext();
		}

		if (mView == null) {
			Log.e("Fragment", "Fragment View CREATED!");
			mView = buildView(inflater, container, savedInstanceState);
		} else if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);

		}
		return mView;
	}

	private View buildView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_history, container, false);
		historyList = v.findViewById(R.id.historyList);
		// When the adapter has no items, the list shows this view instead of rows.
		historyList.setEmptyView(v.findViewById(R.id.emptyView));

		TextView titleName = v.findViewById(R.id.titleName);
		TextView titleYear = v.findViewById(R.id.titleYear);
		
		titleName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf"));
		titleYear.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf"));

		initData();
		return v;
	}

	private void initData() {
		loadHistory();
	}

	private void loadHistory() {
		// The history is read again only when the view is built, since a reused view keeps its
		// adapter.
		ArrayList<Champion> history = DataManager.getInstance(context).loadHistory();

		HistoryListAdapter historyListAdapter = new HistoryListAdapter(context, history);
		historyList.setAdapter(historyListAdapter);
	}

}
