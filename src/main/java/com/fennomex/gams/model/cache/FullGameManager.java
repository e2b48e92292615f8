/*
 * Supplies per-match detail (formations, a best-moments URL, players, goals, cards, substitutions)
 * for a round and two team keys. fetchFullData starts an AsyncTask that either downloads a gzip
 * text file, parses its pipe-separated lines into a MatchSummary and stores it as JSON in
 * preferences, or, while the stored copy is under 15 seconds old, returns that copy after a pause.
 * A FullGameCallback gets the result on the main thread; on failure it gets the stored copy,
 * possibly null, with isSuccess false. Content and timestamp share a key built from the round and
 * team keys.
 */
package com.fennomex.gams.model.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.fennomex.gams.LibProApplication;
import com.fennomex.gams.controls.DataRequest;
import com.fennomex.gams.data.DataManager;
import com.fennomex.gams.match.data.MatchCard;
import com.fennomex.gams.match.data.MatchGoal;
import com.fennomex.gams.match.data.MatchPlayer;
import com.fennomex.gams.match.data.MatchSubstitution;
import com.fennomex.gams.match.data.MatchSummary;
import com.fennomex.gams.utils.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class FullGameManager {

    /**
     * Shared instance; it keeps the context from the first getInstance call and ignores later
     * ones.
     */
    private static FullGameManager _instance;

    private Context context;

    /**
     * Seconds during which a stored summary counts as fresh and no download is made.
     */
    private final static int MIN_SECONDS_TO_REFRESH_FULL_DATA = 15;
    /**
     * The pause before a cached copy is handed back instead of fetched.
     */
    private final static long MILLIS_TO_RETURN_CACHED_FULL_DATA = 1000L;
    /**
     * Appended to the same "A_round_home_away" prefix, so a content entry and its timestamp stay
     * paired.
     */
    private final static String FULL_DATA_CONTENT_SUFIX = "_CONTENT_V2";
    private final static String FULL_DATA_LAST_UPDATED_DATE_SUFIX = "_LASTUPDATED";

    private FullGameManager(Context context) {
        this.context = context;
    }

    public static FullGameManager getInstance(Context context) {

        if (_instance == null) {
            _instance = new FullGameManager(context);
        }

        return _instance;
    }

    /**
     * The first line is a header of at least six fields, of which fields 2, 3 and 4 are the two
     * formations and the best-moments URL. Later lines are team|KIND|..., where team "1" is home,
     * "2" away, and anything else gives an empty key. A null or empty rawData yields an empty
     * summary, not null; a short header or any non-numeric type field makes the whole result null.
     */
    private MatchSummary parseFullData(int round, String homeTeamKey, String awayTeamKey, String rawData) {

        MatchSummary summary = new MatchSummary();

        summary.round = round;
        summary.team1Key = homeTeamKey;
        summary.team2Key = awayTeamKey;

        summary.players = new ArrayList<>();
        summary.goals = new ArrayList<>();
        summary.cards = new ArrayList<>();
        summary.substitutions = new ArrayList<>();

        try {

            if (rawData != null) {

                if (!rawData.isEmpty()) {

                    String lines[] = rawData.split("\n");

                    if (lines != null && lines.length > 0) {

                        for (int i = 0; i < lines.length; i++) {

                            String line = lines[i];
                            // Stripping \r lets CRLF input parse; tabs are removed anywhere in the
                            // line, including inside names.
                            line = line.replace("\r", "");
                            line = line.replace("\t", "");

                            // split takes a regex and a bare | matches the empty string, which
                            // would split between every character, so the pipe is quoted.
                            String values[] = line.split(Pattern.quote("|"));

                            if (i == 0) {

                                if (values.length < 6) {
                                    return null;
                                }

                                summary.team1Formation = values[2];
                                summary.team2Formation = values[3];
                                summary.bestMomentsUrl = values[4];

                            } else {

                                // Lines with fewer than two fields are skipped.
                                if (values.length >= 2) {

                                    String team = values[0];
                                    String kind = values[1];
                                    String teamKey = "";

                                    if (team.equals("1"))
                                        teamKey = homeTeamKey;
                                    else if (team.equals("2"))
                                        teamKey = awayTeamKey;

                                    ArrayList targetArray = null;
                                    Object object = null;

                                    // Example: 1|PLAYER|Name|2|Role|x adds a home player with
                                    // playerType 2; a failing parseInt jumps to the outer catch
                                    // and discards the whole summary.
                                    if (kind != null && kind.equals("PLAYER") && values.length >= 6) {

                                        MatchPlayer obj = new MatchPlayer();
                                        object = obj;

                                        obj.teamKey = teamKey;
                                        obj.name = values[2];
                                        obj.playerType = Integer.parseInt(values[3]);
                                        obj.role = values[4];
                                        obj.extra = values[5];

                                        // Placeholder names, empty or "-", are left out of
                                        // players.
                                        if (obj.name == null || obj.name.isEmpty() || obj.name.equals("-")) {
                                            continue;
                                        }

                                        targetArray = summary.players;

                                    } else if (kind != null && kind.equals("GOAL") && values.length >= 6) {

                                        MatchGoal obj = new MatchGoal();
                                        object = obj;

                                        obj.teamKey = teamKey;
                                        obj.goalType = Integer.parseInt(values[2]);
                                        obj.playerName = values[3];
                                        obj.playerRole = values[4];
                                        obj.goalTime = values[5];

                                        targetArray = summary.goals;

                                    } else if (kind != null && kind.equals("CARD") && values.length >= 6) {

                                        MatchCard obj = new MatchCard();
                                        object = obj;

                                        obj.teamKey = teamKey;
                                        obj.cardType = Integer.parseInt(values[2]);
                                        obj.playerName = values[3];
                                        obj.playerRole = values[4];
                                        obj.cardTime = values[5];

                                        targetArray = summary.cards;

                                    } else if (kind != null && kind.equals("SUBS") && values.length >= 5) {

                                        MatchSubstitution obj = new MatchSubstitution();
                                        object = obj;

                                        obj.teamKey = teamKey;
                                        obj.playerOut = values[2];
                                        obj.playerIn = values[3];
                                        obj.substitutionTime = values[4];

                                        targetArray = summary.substitutions;
                                    }

                                    // Unknown kinds, or known kinds with too few fields, leave
                                    // targetArray null and add nothing.
                                    if (targetArray != null && object != null)
                                        targetArray.add(object);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            return null;
        }

        return summary;
    }

    /**
     * Writes the JSON, then stamps the time, which restarts the freshness window. Example: round 3
     * with keys H and A stores A_3_H_A_CONTENT_V2 and A_3_H_A_LASTUPDATED.
     */
    private void cacheFullData(int round, String homeTeamKey, String awayTeamKey, MatchSummary summary) {

        String key = "A_" + round + "_" + homeTeamKey + "_" + awayTeamKey + FULL_DATA_CONTENT_SUFIX;
        String json = new Gson().toJson(summary);

        PreferenceStore.putString(context, key, json);
        updateLastUpdatedDate(round, homeTeamKey, awayTeamKey);
    }

    /**
     * Expired unless a timestamp exists and is under 15 seconds old: stamped 10 s ago gives 10 <
     * 15, fresh; 15 s ago is expired. A future timestamp gives a negative age and counts as fresh.
     */
    private boolean isCacheExpired(int round, String homeTeamKey, String awayTeamKey) {

        boolean hasTimeExpired = true;

        Date date = getLastUpdatedDate(round, homeTeamKey, awayTeamKey);

        if (date != null) {
            long diff = new Date().getTime() - date.getTime();

            if (TimeUnit.MILLISECONDS.toSeconds(diff) < MIN_SECONDS_TO_REFRESH_FULL_DATA)
                hasTimeExpired = false;
        }

        return hasTimeExpired;
    }

    private Date getLastUpdatedDate(int round, String homeTeamKey, String awayTeamKey) {

        String key = "A_" + round + "_" + homeTeamKey + "_" + awayTeamKey + FULL_DATA_LAST_UPDATED_DATE_SUFIX;
        return PreferenceStore.getDate(context, key);
    }

    /**
     * Checks only that the content key exists, not its age or whether it parses.
     */
    private Boolean hasCachedContent(int round, String homeTeamKey, String awayTeamKey) {
        String key = "A_" + round + "_" + homeTeamKey + "_" + awayTeamKey + FULL_DATA_CONTENT_SUFIX;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.contains(key);
    }

    private void updateLastUpdatedDate(int round, String homeTeamKey, String awayTeamKey) {

        String key = "A_" + round + "_" + homeTeamKey + "_" + awayTeamKey + FULL_DATA_LAST_UPDATED_DATE_SUFIX;
        PreferenceStore.putDate(context, key, new Date());
    }

    /**
     * Null when nothing or an empty string is stored; otherwise Gson rebuilds the summary on the
     * calling thread.
     */
    public MatchSummary getCachedFullData(int round, String homeTeamKey, String awayTeamKey) {

        String key = "A_" + round + "_" + homeTeamKey + "_" + awayTeamKey + FULL_DATA_CONTENT_SUFIX;
        SharedPreferences preferences = PreferenceStore.getPreferences(context);
        String json = preferences.getString(key, null);

        if (json != null && !json.isEmpty()) {

            Gson gson = new Gson();
            return gson.fromJson(json, MatchSummary.class);
        }

        return null;
    }

    /**
     * Returns at once. The passed context builds the request queue, while cache reads and writes
     * use the singleton's stored context.
     */
    public void fetchFullData(Context context, int round, String homeTeamKey, String awayTeamKey, FullGameCallback updateCallback) {

        FetchFullGameTask task = new FetchFullGameTask(context, round, homeTeamKey, awayTeamKey, updateCallback);
        task.execute();
    }

    public class FetchFullGameTask extends AsyncTask<Void, Void, MatchSummary> {

        Context context;
        int round;
        String team1Key;
        String team2Key;
        FullGameCallback updateCallback;

        FetchFullGameTask(Context context, int round, String team1Key, String team2Key, FullGameCallback updateCallback) {
            this.updateCallback = updateCallback;
            this.context = context;
            this.team1Key = team1Key;
            this.team2Key = team2Key;
            this.round = round;
        }

        @Override
        protected MatchSummary doInBackground(Void... params) {

            MatchSummary summary;

            // Downloads when the stamp is missing or old, or when no content is stored even though
            // the stamp is fresh.
            if (isCacheExpired(this.round, this.team1Key, this.team2Key) || !hasCachedContent(this.round, this.team1Key, this.team2Key)) {

                String urlServer = "https://cdn.example/championships/libertadores-2020/data/[ROUND]/[TEAM1KEY]-[TEAM2KEY]";

                String testingTag = "";

                // The -TEST suffix goes at the very end, after every placeholder has been filled.
                if (DataManager.IS_TESTING) {
                    testingTag = "-TEST";
                }

                urlServer = urlServer.replace("[ROUND]", "" + round);
                urlServer = urlServer.replace("[TEAM1KEY]", team1Key);
                urlServer = urlServer.replace("[TEAM2KEY]", team2Key);

                urlServer = urlServer + testingTag;

                // The future is both success and error listener, so a network error surfaces as an
                // exception from get.
                RequestFuture<byte[]> future = RequestFuture.newFuture();

                DataRequest getRequest = new DataRequest(Request.Method.GET, urlServer, future, future);

                // The queue's threads are stopped once the request has ended.
                RequestQueue requestQueue = Volley.newRequestQueue(context);
                requestQueue.add(getRequest);

                Log.e("FTFullGameManager","Started GET Request " + (new Date()).toString());

                try {

                    // A timeout, interruption or request error is caught below and yields null.
                    byte[] data = future.get(30, TimeUnit.SECONDS); // this will block
                    Log.e("FTFullGameManager", "Ended GET Request " + (new Date()).toString());

                    String rawData = null;

                    try {
                        rawData = DataManager.decompressGzip(data);

                        if (rawData == null || rawData.isEmpty()) {
                            return null;
                        }

                        summary = parseFullData(this.round, this.team1Key, this.team2Key, rawData);

                        // Only a successful parse is cached, so a bad response never overwrites
                        // the last good copy or renews its timestamp.
                        if (summary != null) {
                            cacheFullData(this.round, this.team1Key, this.team2Key, summary);
                            return summary;
                        }

                        return null;

                    } catch (IOException ex) {

                        // A gzip failure is reported, when a tracker exists, as a custom event
                        // labelled with the message or NO_MESSAGE.
                        ex.printStackTrace();

                        String message = ex.getMessage();

                        if (message == null || message.isEmpty())
                            message = "NO_MESSAGE";

                        if(LibProApplication.tracker != null) {

                            LibProApplication.tracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("CUSTOM_EXCEPTION")
                                    .setAction("GZIP_EXCEPTION_IN_FULL_DATA")
                                    .setLabel(message)
                                    .build());
                        }
                    }

                    return null;

                } catch (Exception ex) {

                    Log.e("FTFullGameManager ex:", ex.toString() );
                    return null;
                } finally {
                    // Runs on every exit from the download path, including the returns inside the
                    // try.
                    requestQueue.stop();
                }

            } else {

                // An interruption only shortens the wait; the stored copy is still read and
                // returned.
                try {
                    Thread.sleep(MILLIS_TO_RETURN_CACHED_FULL_DATA);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                summary = getCachedFullData(this.round, this.team1Key, this.team2Key);

                return summary;
            }
        }

        /**
         * A null result sends the stored copy, which may be null, with false; any non-null result
         * sends true, including a fresh copy read from storage.
         */
        @Override
        protected void onPostExecute(MatchSummary matchSummary) {
            super.onPostExecute(matchSummary);

            if (this.updateCallback != null) {

                if (matchSummary == null) {
                    Log.e("FTFullGameManager", "Returning cached data");
                    this.updateCallback.onFullDataUpdated(getCachedFullData(this.round, this.team1Key, this.team2Key), false);
                } else {
                    this.updateCallback.onFullDataUpdated(matchSummary, true);
                    Log.e("FTFullGameManager", "UpdateDataCallback success!!!!");
                }
            }
            else {
                Log.e("FTFullGameManager", "UpdateDataCallback was null!!!!");
            }
        }
    }

    /**
     * isSuccess is true for any non-null task result and false when the stored fallback is
     * delivered.
     */
    public interface FullGameCallback {
        public void onFullDataUpdated(MatchSummary matchSummary, Boolean isSuccess);
    }
}
