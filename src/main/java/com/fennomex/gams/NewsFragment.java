/*
 * Downloads a news feed and shows its items newest first, opening a tapped item in an in-app web
 * screen and then an interstitial ad. Building the view starts the refresh indicator and a
 * download; the downloader reports back through taskStarted and taskFinished, and showNews sorts
 * the items, fills the list and stops the indicator. A manual refresh broadcast, listened for
 * between onResume and onPause, starts another download. When offline, an empty list is shown at
 * once.
 */
package com.fennomex.gams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennomex.gams.adapters.NewsListAdapter;
import com.fennomex.gams.ads.InterstitialAdManager;
import com.fennomex.gams.data.DataManager;
import com.fennomex.gams.utils.AppUtils;
import com.fennomex.gams.utils.FontUtils;
import com.fennomex.gams.rss.NewsDownloaderAsyncTaskListener;
import com.fennomex.gams.rss.NewsListDownloader;
import com.fennomex.gams.rss.NewsListItemDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NewsFragment extends BaseFragment implements
		NewsDownloaderAsyncTaskListener {

	private BroadcastReceiver broadcastReceiver;
	private View mView;

	private ListView rssList;
	private TextView emptyTextView;
	private TextView loadingFirstTimeText;
	private NewsListAdapter adapter;

	/**
	 * Feed address behind the list last shown; setNews compares it with the current one to choose
	 * between updating and replacing the adapter.
	 */
	private String lastCalledUrl;
    /**
     * Set by taskStarted and cleared by taskFinished; while it is true, downloadNews starts no new
     * download.
     */
    private Boolean isRefreshing = false;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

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
		View v = inflater.inflate(R.layout.fragment_news, container, false);

		rssList = v.findViewById(R.id.all_list);
		emptyTextView = v.findViewById(R.id.customEmptyText);
		loadingFirstTimeText = v.findViewById(R.id.loadingFirstTimeText);
		emptyTextView.setTypeface(FontUtils.getDefaultTypeface(context));
		loadingFirstTimeText.setTypeface(FontUtils.getDefaultTypeface(context));

		rssList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(context, WebActivity.class);
				// Each row's tag holds its news item, and its link is what WebActivity opens.
				NewsListItemDTO article = (NewsListItemDTO) view.getTag();
				i.putExtra(WebActivity.EXTRA_URL, article.link);
				i.putExtra(WebActivity.NEWS_ORIGIN_TYPE, WebActivity.NEWS_ORIGIN_APP_LIST);
				startActivity(i);
				InterstitialAdManager.getInstance().showAd();
			}
		});

		startAutoRefresh();
		downloadNews();

		return v;
	}

	/**
	 * Registers the current broadcastReceiver for the given actions; a null or empty array
	 * registers nothing.
	 */
	private void registerActions(String[] actions) {
		if (actions != null && actions.length != 0) {
			IntentFilter filter = new IntentFilter();
			for (int i = 0; i < actions.length; i++) {
				String action = actions[i];
				filter.addAction(action);
			}
			context.registerReceiver(broadcastReceiver, filter);
		}
	}

	private void showNews(ArrayList<NewsListItemDTO> list) {
		// Newest items first, when the items carry a date
		if (list != null && list.size() > 0 && list.get(0) != null) {
			// Whether to sort is decided by the first item alone. Items without a date go last.
			if (list.get(0).dateAsDate() != null) {
				Collections.sort(list, new Comparator<NewsListItemDTO>() {
					public int compare(NewsListItemDTO item1,
							NewsListItemDTO item2) {
						if (item1.dateAsDate() == null || item2.dateAsDate() == null) {
							// Gives -1, 0 or 1: an undated item sorts after a dated one, and two
							// undated items compare equal.
							return (item1.dateAsDate() == null ? 1 : 0) - (item2.dateAsDate() == null ? 1 : 0);
						}
						// Arguments are swapped so later dates come first.
						return item2.dateAsDate().compareTo(item1.dateAsDate());
					}
				});
			}
		}

		loadingFirstTimeText.setVisibility(View.GONE);

		ArrayList<NewsListItemDTO> listToShow = new ArrayList<NewsListItemDTO>();
		// A list with items is shown as is; a null or empty one is replaced by an empty list, and
		// the empty message is shown.
		if (list != null && list.size() > 0) {
			listToShow = list;
			emptyTextView.setVisibility(View.GONE);
			setNews(listToShow);
		} else {
			listToShow = new ArrayList<NewsListItemDTO>();
			setNews(listToShow);
			emptyTextView.setVisibility(View.VISIBLE);
		}

        // Every path through showNews, offline included, ends the refresh indicator here.
        stopRefresh();
	}

	private void registerRefreshReceiver() {
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						MainActivity.NOTIFIC_REFRESH_MANUAL)) {
					Log.e("FragmentNewsList", "Refresh Received");
					downloadNews();
				}
			}
		};
		registerActions(new String[] { MainActivity.NOTIFIC_REFRESH_MANUAL });
	}

	private void unregisterRefreshReceiver() {
		if (context != null && broadcastReceiver != null) {
			context.unregisterReceiver(broadcastReceiver);
		}
	}

	public void setNews(ArrayList<NewsListItemDTO> newList) {
		String lastFeed = this.getFeedUrl();
		// No recorded address counts as a changed feed.
		Boolean feedHasChanged = lastCalledUrl == null
				|| lastCalledUrl.isEmpty() || !lastCalledUrl.equals(lastFeed);

		// A new adapter is built when the feed changed or none is attached; otherwise the existing
		// one receives the new items.
		if (feedHasChanged || adapter == null || rssList.getAdapter() == null) {
			adapter = new NewsListAdapter(context, newList);
			rssList.setAdapter(adapter);
		} else if (adapter != null && rssList.getAdapter() != null) {
			adapter.updateList(newList);
		}

		lastCalledUrl = lastFeed;
	}

	public String getFeedUrl() {
		return DataManager.getInstance(context).getNewsUrl();
	}

	public void downloadNews() {
		// When offline, no download is attempted; showNews gets an empty list, which shows the
		// empty message and stops the indicator.
		if (AppUtils.isOnline(context)) {
            if (!isRefreshing) {
                String url = getFeedUrl();

                new NewsListDownloader(this, url, context).execute();
            }
		} else {
			ArrayList<NewsListItemDTO> emptyList = new ArrayList<NewsListItemDTO>();
			showNews(emptyList);
		}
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

    @Override
    public void taskFinished(ArrayList<NewsListItemDTO> newList) {
        isRefreshing = false;
        showNews(newList);
    }

    @Override
    public void taskStarted() {
        isRefreshing = true;
    }
}
