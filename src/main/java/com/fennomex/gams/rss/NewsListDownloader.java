package com.fennomex.gams.rss;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.fennomex.gams.controls.DataRequest;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Downloads an RSS 2.0 feed and reads its items. The listener gets null when the download or the
 * parsing fails.
 */
public class NewsListDownloader extends AsyncTask<Void, Void, ArrayList<NewsListItemDTO>> {

    private final NewsDownloaderAsyncTaskListener listener;
    private final String url;
    private final Context context;

    public NewsListDownloader(NewsDownloaderAsyncTaskListener listener, String url, Context context) {
        this.listener = listener;
        this.url = url;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        listener.taskStarted();
    }

    @Override
    protected ArrayList<NewsListItemDTO> doInBackground(Void... voids) {
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        try {
            RequestFuture<byte[]> future = RequestFuture.newFuture();
            requestQueue.add(new DataRequest(Request.Method.GET, url, future, future));
            return parse(future.get(30, TimeUnit.SECONDS));
        } catch (Exception e) {
            Log.e("NewsListDownloader", "News not loaded: " + e);
            return null;
        } finally {
            requestQueue.stop();
        }
    }

    @Override
    protected void onPostExecute(ArrayList<NewsListItemDTO> list) {
        listener.taskFinished(list);
    }

    private static ArrayList<NewsListItemDTO> parse(byte[] feed) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(feed), null);

        ArrayList<NewsListItemDTO> items = new ArrayList<>();
        NewsListItemDTO item = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("item")) {
                    item = new NewsListItemDTO();
                } else if (item != null) {
                    switch (name) {
                        case "title":
                            item.title = parser.nextText();
                            break;
                        case "link":
                            item.link = parser.nextText();
                            break;
                        case "description":
                            item.description = parser.nextText();
                            break;
                        case "pubDate":
                            item.pubDate = parser.nextText();
                            break;
                        case "source":
                            item.providerName = parser.nextText();
                            break;
                        case "enclosure":
                        case "media:content":
                            item.imageUrl = parser.getAttributeValue(null, "url");
                            break;
                    }
                }
            } else if (event == XmlPullParser.END_TAG && parser.getName().equals("item") && item != null) {
                items.add(item);
                item = null;
            }
        }
        return items;
    }
}
