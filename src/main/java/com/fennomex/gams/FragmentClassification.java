/*
 * Shows the championship standings table in a pinned-section list built from the classification
 * rows that DataManager holds. The view is inflated once and reused: the first build fills the
 * list from the rows already held, calls startAutoRefresh and asks DataManager to update, passing
 * this fragment as the callback. onDataLoaded then rebuilds the list, calls stopRefresh and shows
 * a success or failure message. While the fragment is resumed, a broadcast receiver listens for
 * MainActivity.NOTIFIC_REFRESH_MANUAL and starts the same update. Tapping a team row shows a toast
 * with the team's alias, its name or its HTML name.
 */
package com.fennomex.gams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennomex.gams.adapters.StandingsAdapter;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.fennomex.gams.data.Championship;
import com.fennomex.gams.data.ClassificationRow;
import com.fennomex.gams.data.DataManager;
import com.fennomex.gams.utils.AppUtils;

import java.util.ArrayList;

public class FragmentClassification extends BaseFragment implements DataManager.UpdateCallback {

	/**
	 * Holds the view built by the first onCreateView, so initView and its data load run only once
	 * per fragment instance.
	 */
	private View mView;
	private PinnedSectionListView classList;
	private BroadcastReceiver broadcastReceiver;
	private Typeface typeface;
	
	/**
	 * classList must be assigned before loadData runs, because populateList sets the adapter on
	 * it; the eight header titles all get the same Roboto-Light typeface loaded from the assets.
	 */
	private View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
		
		View v = inflater.inflate(R.layout.fragment_classification, container, false);

		classList = v
				.findViewById(R.id.classificationList);

		classList.setShadowVisible(false);

		classList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View itemView, final int position, final long id) {

				// The clicked row's data comes from the item view's tag, not from the adapter
				// position. Rows with no tag or with a null or empty teamKey show no toast.
				ClassificationRow rowClicado = (ClassificationRow) itemView
						.getTag();

				if (rowClicado != null && rowClicado.teamKey != null && !rowClicado.teamKey.isEmpty()) {
					String aliasTeamInRow = AppUtils.getTeamAlias(rowClicado.teamKey);
					Toast toast = null;
					// Fallback order for the toast text: the alias from AppUtils if it is
					// non-empty, then the row name if it is non-empty, otherwise teamHtmlName as
					// it is.
					if (aliasTeamInRow != null && !aliasTeamInRow.isEmpty()) {
						toast = Toast.makeText(context, aliasTeamInRow,
								Toast.LENGTH_SHORT);
					} else {
						if (rowClicado.name != null && !rowClicado.name.isEmpty()) {
							toast = Toast.makeText(context, rowClicado.name,
									Toast.LENGTH_SHORT);
						} else {
							toast = Toast.makeText(context,
									rowClicado.teamHtmlName, Toast.LENGTH_SHORT);
						}
					}

					toast.show();
				}

			}
		});

		TextView title1, title2, title3, title4, title5, title6, title7, title8;
		title1 = v.findViewById(R.id.classificationTitle1);
		title2 = v.findViewById(R.id.classificationTitle2);
		title3 = v.findViewById(R.id.classificationTitle3);
		title4 = v.findViewById(R.id.classificationTitle4);
		title5 = v.findViewById(R.id.classificationTitle5);
		title6 = v.findViewById(R.id.classificationTitle6);
		title7 = v.findViewById(R.id.classificationTitle7);
		title8 = v.findViewById(R.id.classificationTitle8);

		title1.setTypeface(typeface);
		title2.setTypeface(typeface);
		title3.setTypeface(typeface);
		title4.setTypeface(typeface);
		title5.setTypeface(typeface);
		title6.setTypeface(typeface);
		title7.setTypeface(typeface);
		title8.setTypeface(typeface);
		
		loadData();

		return v;
	}

	/**
	 * The rows already held are shown before the update starts, so the list is filled while it
	 * runs. The result arrives later through onDataLoaded.
	 */
	private void loadData() {
		populateList();
		startAutoRefresh();
		DataManager.getInstance(context).updateData(context, this);
	}

	/**
	 * Called from onResume and paired with unregisterRefreshReceiver in onPause. Each call creates
	 * a new receiver and replaces the broadcastReceiver field. Nothing is registered while context
	 * is null.
	 */
	private void registerRefreshReceiver() {
		if (context != null) {
			final DataManager.UpdateCallback callback = this;
			broadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					Log.e("FragmentClassification",
							"Received broadcast:" + intent.getAction());
					if (intent.getAction().equals(
							MainActivity.NOTIFIC_REFRESH_MANUAL)) {
						DataManager.getInstance(context).updateData(context,
								callback);
					}
				}
			};

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(MainActivity.NOTIFIC_REFRESH_MANUAL);
			context.registerReceiver(broadcastReceiver, intentFilter);
		}
	}

	/**
	 * Each call builds a new StandingsAdapter over the current DataManager rows and replaces the
	 * list's previous adapter.
	 */
	private void populateList() {
		ArrayList<ClassificationRow> rows = DataManager.getInstance(context)
				.getClassifications();
		StandingsAdapter adapter = new StandingsAdapter(context,android.R.layout.simple_list_item_1,android.R.id.text1, rows);
		classList.setAdapter(adapter);
	}

	private void unregisterRefreshReceiver() {
		if (context != null) {
			if (broadcastReceiver != null) {
				context.unregisterReceiver(broadcastReceiver);
			}
		}
	}

	/**
	 * The list is rebuilt from DataManager rather than from champsLoaded. isSuccess only chooses
	 * between the "updated" and "not updated" message strings.
	 */
	@Override
	public void onDataLoaded(Championship champsLoaded, Boolean isSuccess) {

		populateList();

		Log.e("FragmentClassification",
				"Received callback: Finished UpdateData Task!");

		stopRefresh();

		AppUtils.showMessage(context,
				context.getString(isSuccess ? R.string.data_udpated
						: R.string.data_not_udpated));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Takes the context from the inflater, or else from the container. If both are null,
		// context keeps the value it already had.
		if (inflater != null) {
			context = inflater.getContext();
		} else if (container != null) {
			context = container.getContext();
		}
		// The view is built once and reused. On re-creation it is detached from an old parent
		// that still holds it, because a view can have only one parent.
		if (mView == null) {
			Log.e("Fragment", "Fragment View CREATED!");
			mView = initView(inflater, container, savedInstanceState);
		} else if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		return mView;
	}

	@Override
	public void onPause() {
		unregisterRefreshReceiver();
		super.onPause();
	}

	@Override
	public void onResume() {
		registerRefreshReceiver();
		super.onResume();
	}

}
