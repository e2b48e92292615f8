package com.fennomex.gams;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page, such as a news article opened from the list or from a push.
 */
public class WebActivity extends Activity {

    public static final String EXTRA_URL = "EXTRA_URL";
    /**
     * Where the page was opened from: NEWS_ORIGIN_APP_LIST or NEWS_ORIGIN_PUSH.
     */
    public static final String NEWS_ORIGIN_TYPE = "NEWS_ORIGIN_TYPE";
    public static final String NEWS_ORIGIN_PUSH = "push";
    public static final String NEWS_ORIGIN_APP_LIST = "app_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
