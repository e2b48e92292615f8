/*
 * An in-app browser for a URL, optionally tied to an ad whose page view and load time it reports.
 * The factory stores the URL and the ad in the arguments. onCreate builds an AdRegistrationTracker
 * only when an ad is present and restores the timing flags. onCreateView builds a WebView and lays
 * a progress bar over the window, and onViewCreated loads the URL. The WebViewClient callbacks
 * share loadStartTime, pageViewed and pageLoaded, so the page view and the load time are each
 * reported once. These three values and the tracker state are saved and restored across
 * recreation. Links the WebView cannot load are handed to other apps.
 */
package com.nornera.android.ads.private_;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nornera.android.ads.R;
import com.nornera.android.core.log.LogTags;
import com.nornera.android.core.profile.UrlSupport;
import com.nornera.android.core.util.BrowserIntents;
import com.nornera.android.core.util.DisplayConverter;
import com.nornera.android.core.util.FragmentFactory;

public class MiniBrowserFragment extends BaseAdFragment
{

    private static final String logTag = LogTags.forClass(MiniBrowserFragment.class);

    private WebView webView;

    /**
     * Null when no ad was passed; every reporting step checks for it.
     */
    private AdRegistrationTracker pageViewManager;

    /**
     * Set once the page view has been registered, so it is reported only once.
     */
    private boolean pageViewed;

    /**
     * Set once the load time has been recorded, so it is recorded only once.
     */
    private boolean pageLoaded;

    /**
     * Elapsed-realtime milliseconds at the first page start; zero means loading has not started
     * yet.
     */
    private long loadStartTime;

    private DisplayConverter dimensions;

    public static FragmentDescriptorFactory newFactory(final String url)
    {
        // The same browser without an ad, so no page view or load time is reported.
        return newFactoryWithAd(url, (Advertisement) null);
    }

    public static FragmentDescriptorFactory newFactoryWithAd(final String url, final Advertisement ad)
    {
        return new FragmentDescriptorFactory()
        {
            @Override
            public FragmentDescriptor createDescriptor()
            {
                Bundle args = new Bundle();
                args.putSerializable("url", url);
                args.putSerializable("advertisement", ad);
                return new FragmentDescriptor(createFragmentFactory(), R.style.Theme_NorneRa_ActionBar, args);
            }

            @Override
            public boolean canOpen(Context context)
            {
                // Only a non-null URL is required; its form is not checked here.
                return url != null;
            }
        };
    }

    private static FragmentFactory createFragmentFactory()
    {
        return new FragmentFactory()
        {
            @Override
            public Fragment create(Activity activity, Bundle args)
            {
                return createFragment(activity, args);
            }

            public BaseAdFragment createFragment(Activity activity, Bundle args)
            {
                BaseAdFragment fragment = new MiniBrowserFragment();
                fragment.setArguments(args);
                return fragment;
            }
        };
    }

    @Override
    public boolean onBackPressed()
    {
        // Back first walks the WebView history; the base handling runs only when no history is
        // left.
        if(webView != null && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
            // fragment.
            setHasOptionsMenu(true);

            Advertisement ad = (Advertisement) getArguments().get("advertisement");

            // A tracker that is already set is kept, and a new one is made only when an ad exists.
            if(pageViewManager == null && ad != null)
            {
                pageViewManager = new AdRegistrationTracker(ad);
            }

            loadStartTime = 0;
            pageViewed = false;
            pageLoaded = false;

            dimensions = ServiceLocator.getDisplayConverter();

            if(savedInstanceState != null)
            {
                // The keys match those written in onSaveInstanceState; missing values fall back to
                // the fresh defaults set just above.
                loadStartTime = savedInstanceState.getLong("LoadStartedTimestap", loadStartTime);
                pageViewed = savedInstanceState.getBoolean("PageViewed", pageViewed);
                pageLoaded = savedInstanceState.getBoolean("PageLoaded", pageLoaded);
                if(pageViewManager != null)
                {
                    pageViewManager.restoreState(savedInstanceState.getBundle("AdPageViewManager"));
                }
            }

            ActionBar actionbar = getActivity().getActionBar();
            if(actionbar != null)
            {
                actionbar.setDisplayHomeAsUpEnabled(true);
                actionbar.setHomeButtonEnabled(true);
            }

        }
        catch(Throwable throwable)
        {
            handleError(logTag, throwable);
            // Any failure during setup closes the browser after the error is handled.
            close();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.ilm_mini_browser_menu, menu);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try
        {
            final ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            // The bar is added to the window's decor view rather than to the fragment view, so it
            // can sit over the top edge of the content area.
            final FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
            decorView.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) dimensions.dpToPx(8)));

            // Centers the progress bar on the top edge of the content view
            progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    View parentContainer = decorView.findViewById(android.R.id.content);
                    // Example: if the content top is at y=200 px and 8 dp is 24 px, the bar's y is
                    // 188, so it spans 188 to 212 and is centred on the content edge. The position
                    // is recomputed on every layout pass.
                    progressBar.setY(parentContainer.getY() - dimensions.dpToPx(8) / 2);
                }
            });

            webView = new WebView(getActivity());

            WebSettings webSettings = webView.getSettings();
            // JavaScript is always enabled; the zoom settings below apply only when the ad allows
            // zoom.
            webSettings.setJavaScriptEnabled(true);

            Advertisement ad = (Advertisement) getArguments().get("advertisement");
            if(ad != null && ad.isZoomEnabled())
            {
                // Overview mode with a wide viewport fits the page to the screen, and built-in
                // pinch zoom is kept while the on-screen zoom buttons are hidden.
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setDisplayZoomControls(false);
            }


            webView.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap icon)
                {
                    progressBar.setVisibility(View.VISIBLE);
                    getActivity().setTitle(getString(R.string.ilm_loading) + "...");
                    ActionBar actionbar = getActivity().getActionBar();
                    if(actionbar != null)
                    {
                        actionbar.setSubtitle(url);
                    }

                    // First event of OnPageStarted -> register loading timestamp.
                    // Second event of OnPageStarted -> register page view if not already done.
                    if(loadStartTime == 0)
                    {
                        // Example: a first start at 10 000 ms stores 10 000, and a second start,
                        // such as a redirect, at 10 400 ms registers a view of 400 ms.
                        loadStartTime = SystemClock.elapsedRealtime();
                    }
                    else if(!pageViewed && pageViewManager != null)
                    {
                        pageViewManager.register(SystemClock.elapsedRealtime() - loadStartTime);
                        pageViewed = true;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url)
                {
                    progressBar.setVisibility(View.INVISIBLE);

                    // When no second page start came, the view is registered on the first finish
                    // instead, using the time since the first start.
                    if(!pageViewed && pageViewManager != null)
                    {
                        pageViewManager.register(SystemClock.elapsedRealtime() - loadStartTime);
                        pageViewed = true;
                    }

                    if(!pageLoaded && pageViewManager != null)
                    {
                        // The load time is recorded once, on the first finish, and measured from
                        // the first start, so later navigation does not change it.
                        pageViewManager.recordTimestamp(SystemClock.elapsedRealtime() - loadStartTime);
                        pageLoaded = true;
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    // True means the URL is handed to another app; returning true also stops the
                    // WebView from loading it.
                    boolean urlLoad = !UrlSupport.canLoadInWebView(getActivity(), url);

                    // Urls the web view cannot load are handed to other apps
                    if(urlLoad)
                    {
                        try
                        {
                            // If no app can handle the URL, the exception is swallowed and the
                            // link does nothing.
                            startActivity(BrowserIntents.forUrl(getActivity(), url));
                        }
                        catch(ActivityNotFoundException ignored)
                        {
                        }
                    }

                    return urlLoad;
                }

            });

            webView.setWebChromeClient(new WebChromeClient()
            {
                @Override
                public void onProgressChanged(WebView view, int newProgress)
                {
                    // Progress runs from 0 to 100, matching the maximum set on the bar above.
                    progressBar.setProgress(newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title)
                {
                    // The page title replaces the loading text set in onPageStarted.
                    getActivity().setTitle(title);
                }
            });

            return webView;
        }
        catch(Throwable throwable)
        {
            handleError(logTag, throwable);
            close();
        }

        return null;
    }

    @Override
    public void onDestroy()
    {
        if(webView != null)
        {
            // Destroying the WebView releases its resources, and clearing the field makes
            // onBackPressed find no view.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        Intent intent;
        if(id == R.id.ilm_action_share)
        {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Shares the current page title as the subject and its URL as the text.
            intent.putExtra(Intent.EXTRA_SUBJECT, webView.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
        }
        else if(id == R.id.ilm_action_open_browser)
        {
            intent = BrowserIntents.forUrl(getActivity(), webView.getUrl());
        }
        else if(id == android.R.id.home)
        {
            // The action bar's up button closes the browser.
            close();
            return true;
        }
        else
        {
            // Unknown items are reported as handled without any action.
            return true;
        }

        startActivity(intent);
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // WebView.onPause pauses extra processing such as animations; it follows the fragment's
        // pause here and is undone in onResume.
        webView.onPause();
    }

    @Override
    public void onResume()
    {
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        try
        {
            // Ad page view
            if(pageViewManager != null)
            {
                Bundle pageViewManagerBundle = new Bundle();
                pageViewManager.saveState(pageViewManagerBundle);
                // The tracker state is saved under the key onCreate restores, and the three timing
                // values follow under their own keys.
                outState.putBundle("AdPageViewManager", pageViewManagerBundle);
            }

            outState.putLong("LoadStartedTimestap", loadStartTime);
            outState.putBoolean("PageViewed", pageViewed);
            outState.putBoolean("PageLoaded", pageLoaded);
        }
        catch(Throwable throwable)
        {
            handleError(logTag, throwable);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        String url = getArguments().getString("url");
        // Loading starts only here, after onCreateView has built the WebView and set its clients,
        // so the first page start sets the timestamp.
        webView.loadUrl(url);
    }

}
