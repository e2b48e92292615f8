/*
 * Downloads the gzip-compressed JSON narration of one match and hands the parsed NarrationResponse
 * back through a callback. fetchNarration builds a NarrationFetchTask and executes it.
 * doInBackground fills in the URL from the round and team keys and sends a GET through Volley. It
 * then blocks up to NARRATION_TIMEOUT_SECONDS for the bytes, decompresses them with
 * DataManager.decompressGzip and parses them with Gson. onPostExecute then calls onNarrationLoaded
 * on the main thread. The singleton keeps only the context from its first creation, while each
 * fetch uses the context passed to it.
 */
package com.fennomex.gams.narration;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fennomex.gams.LibProApplication;
import com.fennomex.gams.controls.DataRequest;
import com.fennomex.gams.data.DataManager;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class NarrationManager {

    private static final String FULL_NARRATION_LAST_UPDATED_DATE_SUFIX = "_NARRATION_LASTUPDATED";

    /**
     * The number of seconds to wait for the GET response before giving up.
     */
    private static final int NARRATION_TIMEOUT_SECONDS = 30;

    private static NarrationManager _instance;
    private Context context;

    private NarrationManager(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on the first call; later calls return it unchanged and ignore their
     * context argument.
     */
    public static NarrationManager getInstance(Context context) {
        if (_instance == null) {
            _instance = new NarrationManager(context);
        }
        return _instance;
    }

    /**
     * Starts one background fetch per call; the result reaches only updateCallback and nothing is
     * stored on the manager.
     */
    public void fetchNarration(Context context, int round, String team1Key, String team2Key, NarrationManager.NarrationCallback updateCallback) {
        NarrationFetchTask task = new NarrationFetchTask(context, round, team1Key, team2Key, updateCallback);
        task.execute();
    }

    public class NarrationFetchTask extends AsyncTask<Void, Void, NarrationResponse> {

        int round;
        String team1Key;
        String team2Key;
        NarrationManager.NarrationCallback updateCallback;
        Context context;

        NarrationFetchTask(Context context, int round, String team1Key, String team2Key, NarrationManager.NarrationCallback updateCallback) {
            this.updateCallback = updateCallback;
            this.context = context;
            this.team1Key = team1Key;
            this.team2Key = team2Key;
            this.round = round;
        }

        @Override
        protected NarrationResponse doInBackground(Void... params) {
            String testSufix = "";

            // When DataManager.IS_TESTING is set, "-TEST" is appended to the finished URL, after
            // the "-NARRATION" part.
            if(DataManager.IS_TESTING) {
                testSufix = "-TEST";
            }
            // Each placeholder is replaced literally; round 3 with keys "a" and "b" gives a path
            // ending in "/3/a-b-NARRATION".
            String url = "https://cdn.example/championships/libertadores-2020/data/[ROUND]/[TEAM1KEY]-[TEAM2KEY]-NARRATION"
                    .replace("[ROUND]",""+round)
                    .replace("[TEAM1KEY]", team1Key)
                    .replace("[TEAM2KEY]", team2Key)
                    + testSufix;

            NarrationResponse narrationResponse = null;
            // The future serves as both success and error listener, so a network failure surfaces
            // from get as an ExecutionException.
            RequestFuture<byte[]> future_narration = RequestFuture.newFuture();
            DataRequest narrationRequest = new DataRequest(Request.Method.GET, url , future_narration, future_narration);
            // A new request queue is created for every fetch and stopped once the request has
            // ended.
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            requestQueue.add(narrationRequest);

            Log.e("FTNarrationManager", "Started GET Request "+new Date().toString());

            try {
                // Blocks this background thread until bytes arrive, the request fails, or 30
                // seconds pass.
                byte[] responseBytes = future_narration.get(NARRATION_TIMEOUT_SECONDS, TimeUnit.SECONDS);

                Log.e("FTNarrationManager", "Ended GET Request "+new Date().toString());

                try {
                    // First try to decompress
                    String decompressed = DataManager.decompressGzip(responseBytes);
                    // Null or empty output skips parsing and falls through to the final return,
                    // which yields null.
                    if (decompressed != null && !decompressed.isEmpty()) {

                        // If UnZip successfully, try to convert to JSON
                        narrationResponse = new Gson().fromJson(decompressed, NarrationResponse.class);
                        return narrationResponse;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    String message = e.getMessage();
                    if (message == null || message.isEmpty()) message = "NO_MESSAGE";
                    // Without an analytics tracker the failure is only printed; with one, an event
                    // carrying the exception message, or "NO_MESSAGE", is sent first. Either way
                    // the task yields null.
                    if (LibProApplication.tracker == null) return null;
                    LibProApplication.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("CUSTOM_EXCEPTION").setAction("GZIP_EXCEPTION").setLabel(message).build());
                    return null;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    String message = e.getMessage();
                    if (message == null || message.isEmpty()) message = "NO_MESSAGE";
                    if (LibProApplication.tracker == null) return null;
                    LibProApplication.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("CUSTOM_EXCEPTION").setAction("NARRATION_JSON_EXCEPTION").setLabel(message).build());
                    return null;
                }
            } catch (InterruptedException e) {
                Log.e("InterruptedException", e.toString());
            } catch (ExecutionException e) {
                Log.e("ExecutionException", e.toString());
            } catch (TimeoutException e) {
                Log.e("ExecutionException", e.toString());
            } finally {
                requestQueue.stop();
            }
            return narrationResponse;
        }

        @Override
        protected void onPostExecute(NarrationResponse narrationObject) {
            super.onPostExecute(narrationObject);

            if (this.updateCallback != null) {
                // A null result from any failure path is reported with isSuccess false.
                if(narrationObject == null) {
                    Log.e("FTNarrationManager", "Result is null");
                    this.updateCallback.onNarrationLoaded(narrationObject, false);
                } else {
                    this.updateCallback.onNarrationLoaded(narrationObject, true);
                    Log.e("FTNarrationManager", "UpdateDataCallback success!!!!");
                }
            } else {
                Log.e("FTNarrationManager", "UpdateDataCallback was null!!!!");
            }
        }
    }
    /**
     * isSuccess is true exactly when narrationResponse is non-null.
     */
    public interface NarrationCallback {
        void onNarrationLoaded(NarrationResponse narrationResponse, Boolean isSuccess);
    }
}
