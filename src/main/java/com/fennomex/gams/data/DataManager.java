/*
 * Keeps the championship's games, group table rows, top scorers and rounds in memory and in shared
 * preferences as JSON, and refreshes them from a remote gzip file of pipe-separated lines.
 * updateData starts FetchDataTask, which downloads, decompresses and parses the file with
 * parseData only when isDataStale finds the last stamped update at least five seconds old;
 * saveData then stores the four lists and stamps the time. Otherwise the task waits briefly and
 * returns the stored lists. The games, table and round getters read the stored JSON on every call
 * and, when it is missing or empty, fall back to loadDefaultData, which parses a bundled raw
 * resource the same way but saves without stamping the time. Round date ranges are derived from
 * game dates during parsing and drive getCurrentRoundNumber, while static helpers build flag URLs,
 * format dates and translate labels for a Spanish localization.
 */
package com.fennomex.gams.data;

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
import com.google.gson.reflect.TypeToken;
import com.fennomex.gams.LibProApplication;
import com.fennomex.gams.R;
import com.fennomex.gams.controls.DataRequest;
import com.fennomex.gams.utils.AppUtils;
import com.fennomex.gams.utils.DateUtils;
import com.fennomex.gams.utils.PreferenceStore;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * One instance is shared through getInstance. Its lists live both in fields and in preferences,
 * and the getters treat preferences as the source, overwriting the fields from them on each call.
 */
public class DataManager {

    /**
     * Default returned by getSelectedTeamKey when no team has been stored under its preference
     * key.
     */
    public static String ALL_TEAM_KEY_OPTION = "AllTeamsKeyOption";
    /**
     * Picks the -TEST database file in FetchDataTask; as a constant false, the download always
     * uses S3_DATABASE_FILE_URL.
     */
    public static final Boolean IS_TESTING = false;
    /**
     * getFlagUrl checks membership with String.contains on this comma-joined text, so it is a
     * substring test rather than an exact match against each key.
     */
    public static final String TEAMKEYS_TO_RELOAD_IMAGE = "FLAMENGO,GOIAS,ATLETICO_PR";
    /**
     * Query string added to the flag URL of the teams listed above, so their URL differs from the
     * plain one.
     */
    public static final String RELOAD_IMAGES_SUFIX = "?v=2";

    public static final String REFERENCE_BRASILEIRAO_PRO_PACKAGE = "com.fourtaps.brpro";
    public static final String S3_BUCKET_URL = "https://data.example/championships/libertadores-2020";
    /**
     * The bracketed placeholders are not filled anywhere in this class.
     */
    public static final String FULLGAMEDATA_BUCKET_URL = S3_BUCKET_URL + "/data/[ROUND]/[TEAM1KEY]-[TEAM2KEY]";
    public static final String FULLGAMEDATA_BUCKET_URL_TEST_SUFIX = "-TEST";
    public static final String NARRATION_DATA_BUCKET_URL = S3_BUCKET_URL + "/data/[ROUND]/[TEAM1KEY]-[TEAM2KEY]-NARRATION";
    public static final String NARRATION_DATA_BUCKET_URL_TEST_SUFIX = "-TEST";
    public static final String NEWS_S3_URL = "https://news.example/teams/LIBERTADORES";
    public static final String AMAZON_RESOURCES_PREFIX = "https://data.example/general-resources/flags/";


    /**
     * Raw resource holding bundled data in the same pipe-separated line format as the download;
     * loadDefaultData parses it when preferences hold nothing.
     */
    private static final String DEFAULT_LOCAL_DATABASE = "default_libertadores_games";
    /**
     * Downloaded by FetchDataTask instead of S3_DATABASE_FILE_URL when IS_TESTING is true; the
     * body is expected to be gzip data.
     */
    private static final String S3_DATABASE_FILE_URL_TEST = S3_BUCKET_URL + "/data/" +
            "simplegamedata-TEST";

    private static final String S3_DATABASE_FILE_URL = S3_BUCKET_URL + "/data/" +
    "simplegamedata";

    /**
     * The pause in FetchDataTask before the stored data is handed back instead of downloading.
     */
    private static final long MILLIS_TO_RETURN_CACHED_DATA = 800;
    /**
     * Not read in this class.
     */
    public static final long SECONDS_TO_RETURN_GAME_STATE_RUNNING = 60;

    /**
     * getCurrentRoundNumber clamps its result to at most this value, so the result always lies in
     * 1..13.
     */
    public static final int NUMBER_OF_ROUNDS = 13;

    /**
     * In parseData, only lines whose index is below this count can become games.
     */
    private static final int NUMBER_OF_GAMES = 155;
    /**
     * Added to NUMBER_OF_GAMES it gives 187, the line index below which parseData may read a line
     * as a classification row.
     */
    private static final int NUMBER_OF_CLASSIFICATIONS = 32;

    /**
     * isDataStale compares the seconds since markUpdated against this value; data stamped 3
     * seconds ago is fresh, data stamped 5 or more seconds ago is stale.
     */
    private static final int MIN_SECONDS_TO_REFRESH = 5;

    /**
     * Default shared-preferences key read by getSelectedTeamKey; nothing in this class writes it.
     */
    private static final String SELECTED_TEAM_KEY_IN_GAME_LIST = "SelectedTeamKeyInGameListSerieA";

    /**
     * Raw resource read by loadHistory, one champion per line.
     */
    private static final String HISTORY_LOCAL_DATABASE = "libertadores_history";

    /**
     * Preference key for the time stamped by markUpdated and read by getLastUpdatedDate.
     */
    public static final String DATA_LAST_UPDATED_DATE = "DATA_LAST_UPDATED_DATE";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DataManager _instance;

    /**
     * Context given to the first getInstance call; used for every preference and raw resource
     * access.
     */
    private Context context;

    public static final String PERSISTED_TOPSCORERS_ARRAY = "PERSISTED_TOPSCORERS_ARRAY";
    /**
     * Set by saveData and replaced by getTopScorers on every call, so it may hold null when
     * nothing is stored.
     */
    private ArrayList<TopScorer> topScorersArray;

    public static final String PERSISTED_ROUNDS_ARRAY = "PERSISTED_ROUNDS_ARRAY";
    /**
     * Set by saveData and getRounds; getCurrentRoundNumber sorts this same list in place.
     */
    private ArrayList<Round> roundsArray;

    /**
     * Private so that instances only come from getInstance.
     */
    private DataManager(Context context) { this.context = context; }

    /**
     * Result of getDateInterval: the reference date is before, inside, or after a range with both
     * ends inclusive.
     */
    public enum DateInterval {
        DateIntervalEnum_Earlier,
        DateIntervalEnum_In,
        DateIntervalEnum_Later
    }

    /**
     * Receives the result of FetchDataTask on the main thread; isSuccess is false only when the
     * task produced no data and the bundle was rebuilt from storage.
     */
    public interface UpdateCallback {
        void onDataLoaded(Championship championship, Boolean isSuccess);
    }

    /**
     * Outcome of one game from the point of view of a given team, as computed by getMatchResult.
     */
    public enum MatchResult {
        MatchResultUnknown,
        MatchResultWon,
        MatchResultLost,
        MatchResultTied,
    }

    /**
     * Compares points from the side the team played on: as team1 a higher pointsTeam1 wins, as
     * team2 the comparison flips, and equal points are a tie. A null or empty key, a null game, or
     * a team that did not play gives Unknown. Example: team2 with points 1 against 3 gives Won.
     */
    private MatchResult getMatchResult(Game game, String teamKey){
        if (!(teamKey != null && !teamKey.isEmpty() && game != null
               && (game.team1Key.equals(teamKey) || game.team2Key.equals(teamKey)))
               ){
            return MatchResult.MatchResultUnknown;
        }

        if (game.team1Key.equals(teamKey)) {
            if (game.pointsTeam1 > game.pointsTeam2 ){
                return MatchResult.MatchResultWon;
            }
            if (game.pointsTeam1 < game.pointsTeam2 ){
                return MatchResult.MatchResultLost;
            }
            return MatchResult.MatchResultTied;
        } else if (game.team2Key.equals(teamKey)) {
            if (game.pointsTeam1 > game.pointsTeam2 ){
                return MatchResult.MatchResultLost;
            }
            if (game.pointsTeam1 < game.pointsTeam2 ){
                return MatchResult.MatchResultWon;
            }
            return MatchResult.MatchResultTied;
        } else {
            return MatchResult.MatchResultUnknown;
        }
    }

    /**
     * The context passed on later calls is ignored, since the instance keeps the first one.
     */
    public static DataManager getInstance(Context context) {
        if (_instance == null) {
            _instance = new DataManager(context);
        }
        return _instance;
    }

    /**
     * Returns the generic flag when isGenericTeam is true or the key is null or empty; otherwise
     * prefix plus key plus ".png". For example, FLAMENGO gives AMAZON_RESOURCES_PREFIX +
     * "FLAMENGO.png?v=2" because it is in TEAMKEYS_TO_RELOAD_IMAGE. isGenericTeam must not be
     * null, since it is unboxed.
     */
    public static String getFlagUrl(String teamKey, Boolean isGenericTeam) {
        if (isGenericTeam){
            return AMAZON_RESOURCES_PREFIX + "genericteam.png";
        } else {
            String flagUrl;
            if (teamKey != null && !teamKey.isEmpty())
            {
                flagUrl = AMAZON_RESOURCES_PREFIX + teamKey + ".png";

                if (TEAMKEYS_TO_RELOAD_IMAGE.contains(teamKey)){
                    flagUrl += RELOAD_IMAGES_SUFIX;
                }
            } else {
                flagUrl = AMAZON_RESOURCES_PREFIX + "genericteam.png";
            }
            return flagUrl;
        }
    }

    /**
     * Returns an empty string when the place name is null or empty, whatever the date; otherwise
     * the date is formatted in the device's default locale and time zone.
     */
    public static String formatDate(String placeName, Date date){

        if (placeName == null || placeName.length() == 0){ return ""; }

        // Short weekday, day/month/two-digit year, a literal dash, then 24-hour time.
        String format = "EEE dd/MM/yy '-' HH:mm";

        // A time of 23:59:59 is shown as a date only
        if (date.getSeconds() == 59 && date.getMinutes() == 59 && date.getHours() == 23){
            format = "dd/MM/yy";
        }

        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    /**
     * Inflates the whole gzip payload and decodes it as UTF-8 into one string. A payload that is
     * not gzip makes the GZIPInputStream constructor throw IOException, which FetchDataTask
     * catches and reports.
     */
    public static String decompressGzip(byte[] compressed) throws IOException {

        // Size of the GZIPInputStream's internal input buffer; the char buffer below is separate
        // and sets how much decoded text each read returns.
        final int BUFFER_SIZE = 32;
        ByteArrayInputStream is = new ByteArrayInputStream(compressed);
        GZIPInputStream gis = new GZIPInputStream(is, BUFFER_SIZE);

        Reader reader = new InputStreamReader(gis, "UTF-8");
        Writer writer = new StringWriter();

        char[] buffer = new char[10240];
        int read;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((read = reader.read(buffer)) > 0) {
            writer.write(buffer, 0, read);
        }

        String result = writer.toString();
        gis.close();
        is.close();

        return result;
    }

    /**
     * Stores the rows as one JSON string under PERSISTED_CLASSIFICATIONS_ARRAY, which
     * loadPersistedClassifications reads back.
     */
    private void persistClassifications(ArrayList<ClassificationRow> classificationArray) {
        Gson gson = new Gson();
        String jsonClassificationArray = gson.toJson(classificationArray);
        PreferenceStore.putString(context, PERSISTED_CLASSIFICATIONS_ARRAY, jsonClassificationArray);
    }

    /**
     * Reads the default shared preferences directly rather than going through PreferenceStore.
     */
    public static String getSelectedTeamKey(Context context){
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getString(SELECTED_TEAM_KEY_IN_GAME_LIST, DataManager.ALL_TEAM_KEY_OPTION);
    }

    /**
     * Only when the current_localization resource equals "es" (ignoring case) is the name
     * lowercased and Portuguese stage words swapped for string resources; otherwise it is returned
     * unchanged, case included.
     */
    public static String translateRoundName(String innerRoundName) {
        if (innerRoundName == null || innerRoundName.length() == 0){ return ""; }

        Context context = LibProApplication.appContext;

        if (!context.getString(R.string.current_localization).equalsIgnoreCase("es")) {
            return innerRoundName;
        } else {
            // Lowercasing first makes the literal replacements match any capitalisation.
            // "semifinal" is replaced before "final" so the longer word is matched first.
            return innerRoundName.toLowerCase()
                    .replace("vencedor", context.getString(R.string.round1_game_type))
                    .replace("oitavas", context.getString(R.string.round8))
                    .replace("quartas", context.getString(R.string.round9))
                    .replace("semifinal", context.getString(R.string.round10))
                    .replace("final", context.getString(R.string.round11));
        }
    }

    /**
     * Stores the games as one JSON string under PERSISTED_GAMES_ARRAY, which loadPersistedGames
     * reads back.
     */
    private void persistGames(ArrayList<Game> gamesArray) {
        Gson gson = new Gson();
        String jsonGamesArray = gson.toJson(gamesArray);
        PreferenceStore.putString(context, PERSISTED_GAMES_ARRAY, jsonGamesArray);
    }

    /**
     * Like translateRoundName it acts only for the "es" localization, but it keeps the original
     * case and uses fixed Spanish words instead of string resources.
     */
    public static String translateMatchLabel(String matchLabel) {

        if (matchLabel == null || matchLabel.length() == 0){ return ""; }

        Context context = LibProApplication.appContext;

        if (!context.getString(R.string.current_localization).equalsIgnoreCase("es")) {
            return matchLabel;
        } else {
            // The (?i) flag makes each regex match case-insensitively. "vencedor" is replaced
            // before "venc." so the full word becomes Ganador once.
            return matchLabel.replaceAll("(?i)vencedor", "Ganador")
                    .replaceAll("(?i)melhor", "Mejor")
                    .replaceAll("(?i)venc.", "Ganador")
                    .replaceAll("(?i)oitavas", "Octavos")
                    .replaceAll("(?i)quartas", "Cuartos")
                    .replaceAll("(?i)semifinal", "Semifinales");
        }
    }

    /**
     * Stores the rounds, including their date ranges, under PERSISTED_ROUNDS_ARRAY.
     */
    private void persistRounds(ArrayList<Round> roundsArray) {
        Gson gson = new Gson();
        String jsonRoundsArray = gson.toJson(roundsArray);
        PreferenceStore.putString(context, PERSISTED_ROUNDS_ARRAY, jsonRoundsArray);
    }

    /**
     * Builds the lookup table on every call and returns an empty string for any key not in it,
     * null included.
     */
    public static String getTeamAbbreviation(String teamKey) {
        HashMap<String, String> abbreviations = new HashMap<String, String>();

        abbreviations.put("CRUZEIRO", "CRU");
        abbreviations.put("FLUMINENSE", "FLU");
        abbreviations.put("CORINTHIANS", "COR");
        abbreviations.put("SAO_PAULO", "SAO");
        abbreviations.put("INTERNACIONAL", "INT");
        abbreviations.put("GREMIO", "GRE");
        abbreviations.put("GOIAS", "GOI");
        abbreviations.put("ATLETICO_MG", "CAM");
        abbreviations.put("SANTOS", "SAN");
        abbreviations.put("PALMEIRAS", "PAL");
        abbreviations.put("ATLETICO_PR", "CAP");
        abbreviations.put("SPORT", "SPO");
        abbreviations.put("CRICIUMA", "CRI");
        abbreviations.put("BOTAFOGO", "BOT");
        abbreviations.put("BAHIA", "BAH");
        abbreviations.put("CHAPECOENSE", "CHA");
        abbreviations.put("CORITIBA", "CFC");
        abbreviations.put("VITORIA", "VIT");
        abbreviations.put("FLAMENGO", "FLA");
        abbreviations.put("FIGUEIRENSE", "FIG");
        abbreviations.put("CEARA", "CEA");
        abbreviations.put("VASCO", "VAS");
        abbreviations.put("LUVERDENSE", "LUV");
        abbreviations.put("AVAI", "AVA");
        abbreviations.put("AMERICA_MG", "AMG");
        abbreviations.put("JOINVILLE", "JEC");
        abbreviations.put("ATLETICO_GO", "ACG");
        abbreviations.put("PONTE_PRETA", "PON");
        abbreviations.put("BOA_ESPORTE", "BEC");
        abbreviations.put("AMERICA_RN", "ARN");
        abbreviations.put("SAMPAIO_CORREA", "SAM");
        abbreviations.put("SANTA_CRUZ", "STC");
        abbreviations.put("ABC", "ABC");
        abbreviations.put("NAUTICO", "NAU");
        abbreviations.put("ICASA", "ICA");
        abbreviations.put("PARANA", "PAR");
        abbreviations.put("OESTE", "OES");
        abbreviations.put("BRAGANTINO", "BRA");
        abbreviations.put("PORTUGUESA", "POR");
        abbreviations.put("VILA_NOVA", "VIL");
        abbreviations.put("CRB", "CRB");
        abbreviations.put("MACAE", "MAC");
        abbreviations.put("MOGI_MIRIM", "MOG");
        abbreviations.put("PAYSANDU", "PAY");
        abbreviations.put("INTERNACIONAL", "INT");
        abbreviations.put("NACIONAL_PAR", "NCN");
        abbreviations.put("LA_GUAIRA", "LAG");
        abbreviations.put("DANUBIO", "DAN");
        abbreviations.put("PALESTINO", "PAL");
        abbreviations.put("TALLERES", "TAL");
        abbreviations.put("DEPORTES_TOLIMA", "TLM");
        abbreviations.put("AMERICA_DE_CALI", "AME");
        abbreviations.put("CERRO_LARGO", "CRL");
        abbreviations.put("DEFENSA_Y_JUSTICIA", "DYJ");
        abbreviations.put("DEPORTIVO_BINACIONAL", "BIN");
        abbreviations.put("DEPORTIVO_MACARA", "MCR");
        abbreviations.put("ESTUDIANTES_DE_MERIDA", "EST");
        abbreviations.put("PROGRESO", "PRG");
        abbreviations.put("TIGRE", "TIG");


        // A key that is put twice keeps the value of its last put.
        if (abbreviations.containsKey(teamKey)) {
            return abbreviations.get(teamKey);
        }

        return "";
    }

    /**
     * Stores the scorers under PERSISTED_TOPSCORERS_ARRAY; getTopScorers reads them back with no
     * fallback.
     */
    private void persistTopScorers(ArrayList<TopScorer> topScorersArray) {
        Gson gson = new Gson();
        String jsonTopScorersArray = gson.toJson(topScorersArray);
        PreferenceStore.putString(context, PERSISTED_TOPSCORERS_ARRAY, jsonTopScorersArray);
    }

    /**
     * Gathers the four lists through their getters, so an empty store makes each of the games,
     * table and round getters load the bundled data; topScorersArray can still be null.
     */
    private Championship buildBundle() {
        Championship championship = new Championship();
        championship.gamesArray = getGames();
        championship.classificationsArray = getClassifications();
        championship.topScorersArray = getTopScorers();
        championship.rounds = getRounds();
        return championship;
    }

    /**
     * Returns null when nothing, or an empty string, is stored under the key; callers treat null
     * and an empty list alike.
     */
    private ArrayList<ClassificationRow> loadPersistedClassifications() {

        String jsonClassificationsArray = PreferenceStore.getPreferences(context).getString(PERSISTED_CLASSIFICATIONS_ARRAY, null);

        if (jsonClassificationsArray != null && !jsonClassificationsArray.isEmpty()){
            Gson gson = new Gson();
            return gson.fromJson(jsonClassificationsArray, new TypeToken<ArrayList<ClassificationRow>>(){}.getType());
        }
        return null;
    }

    private ArrayList<Game> loadPersistedGames() {

        String jsonGamesArray = PreferenceStore.getPreferences(context).getString(PERSISTED_GAMES_ARRAY, null);

        if (jsonGamesArray != null && !jsonGamesArray.isEmpty()){
            Gson gson = new Gson();
            return gson.fromJson(jsonGamesArray, new TypeToken<ArrayList<Game>>(){}.getType());
        }
        return null;
    }

    /**
     * Unlike the other loaders, a parse failure here is logged and yields null, so getRounds then
     * falls back to the bundled data.
     */
    private ArrayList<Round> loadPersistedRounds() {

        String jsonRoundsArray = PreferenceStore.getPreferences(context).getString(PERSISTED_ROUNDS_ARRAY, null);

        if (jsonRoundsArray != null && !jsonRoundsArray.isEmpty()){
            try {
                Gson gson = new Gson();
                return gson.fromJson(jsonRoundsArray, new TypeToken<ArrayList<Round>>(){}.getType());
            } catch (Exception exception) {
                Log.e("Exception", exception.getMessage());
            }

        }
        return null;
    }

    /**
     * Returns null when nothing is stored; getTopScorers passes that null on.
     */
    private ArrayList<TopScorer> loadPersistedTopScorers() {

        String jsonTopScorersArray = PreferenceStore.getPreferences(context).getString(PERSISTED_TOPSCORERS_ARRAY, null);

        if (jsonTopScorersArray != null && !jsonTopScorersArray.isEmpty()){
            Gson gson = new Gson();
            return gson.fromJson(jsonTopScorersArray, new TypeToken<ArrayList<TopScorer>>(){}.getType());
        }
        return null;
    }

    /**
     * Walks the rounds from the highest number down. A round containing the date gives its
     * position; a round that has ended gives the position after it; rounds still ahead are
     * skipped. Example: the date falls between the end of round 5 and the start of round 6, so
     * rounds 13 to 6 are Earlier and round 5 is Later, giving 6. A date before every round leaves
     * -1, which is clamped to 1.
     */
    public int getCurrentRoundNumber(Date referenceDate){

        ArrayList<Round> rounds = getRounds();

        // The rounds come from a HashMap in parseData, so their stored order is arbitrary; sorting
        // by number makes position i match round i when rounds are numbered 1..n without gaps. The
        // sort reorders the list held in roundsArray.
        Collections.sort(rounds, new Comparator<Round>() {
            public int compare(Round o1, Round o2) {

                if (o1.number == o2.number) {
                    return 0;
                } else if (o1.number > o2.number) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });

        Gson gson = new Gson();
        Log.e("GetError", "AllRounds:"+ gson.toJson(rounds));

        int currentRound = -1;
        // Counts down from the last position, so the latest round that has started wins over
        // earlier ones.
        for (int i = rounds.size(); i >= 1; i--){
            Round round = rounds.get(i - 1);
            Log.e("GetError", "CurrentRond:"+ gson.toJson(round));

            DateInterval dateInterval = getDateInterval(referenceDate, round.initialDate, round.endDate);
            if (dateInterval == DateInterval.DateIntervalEnum_In){
                currentRound = i;
                break;
            }

            if (dateInterval == DateInterval.DateIntervalEnum_Later){
                currentRound = i + 1;
                break;
            }
        }

        // Clamps the result into 1..NUMBER_OF_ROUNDS: a date past the final round yields 14 from
        // the loop, which becomes 13.
        if (currentRound < 1){
            currentRound = 1;
        }

        if (currentRound > NUMBER_OF_ROUNDS){
            currentRound = NUMBER_OF_ROUNDS;
        }

        return currentRound;
    }

    /**
     * Both range ends count as inside. Example: a reference equal to intervalEndDate is neither
     * before the start nor after the end, so it returns In.
     */
    public DateInterval getDateInterval(Date referenceDate, Date intervalBeginDate, Date intervalEndDate){

        if (referenceDate.before(intervalBeginDate)) {
            return DateInterval.DateIntervalEnum_Earlier;
        }
        if (referenceDate.after(intervalEndDate)) {
            return DateInterval.DateIntervalEnum_Later;
        }
        if (referenceDate.compareTo(intervalBeginDate) == 0 ||
            referenceDate.compareTo(intervalEndDate) == 0 ||
            (referenceDate.compareTo(intervalBeginDate) > 0 && referenceDate.compareTo(intervalEndDate) < 0) ) {
            return DateInterval.DateIntervalEnum_In;
        }

        return DateInterval.DateIntervalEnum_Earlier;
    }

    /**
     * Turns pipe-separated lines into a Championship with games, table rows, top scorers and
     * rounds. Any exception while parsing any line, such as a non-numeric field, discards the
     * whole result and returns null.
     */
    public Championship parseData(String[] lines) {

        try {
            Championship championship = new Championship();
            championship.gamesArray = new ArrayList<>();
            championship.classificationsArray = new ArrayList<>();
            championship.topScorersArray = new ArrayList<>();

            // Keyed by the round number as text so the games of one round share one Round, whose
            // date range grows to cover all of them.
            HashMap<String, Round> rounds = new HashMap<String, Round>();

            if (lines != null && lines.length > 0) {

                // Lines hold the games first, then the classification rows, then the top scorers
                for (int i = 0; i < lines.length; i++) {
                    // Carriage returns and tabs are removed so CRLF files and padded fields parse
                    // the same as plain ones.
                    String lineData = lines[i].replace("\r", "");
                    lineData = lineData.replace("\t", "");
                    // The bar is quoted because a bare "|" in a regex is alternation and would
                    // split between every character. The limit -1 keeps trailing empty fields.
                    String[] values = lineData.split(Pattern.quote("|"), -1);

                    // Lines are routed by position and field count. The first 155 lines with at
                    // least 14 fields are games. Lines up to index 186 with at least 17 fields are
                    // classification rows. Any other line with at least 6 fields is read as a top
                    // scorer.
                    if (i < NUMBER_OF_GAMES && values.length >= 14) {
                        // Field order for a game line: round, inner round name, date, state, team1
                        // key, name, points, penalties, team2 key, name, points, penalties, place,
                        // extra data.
                        int roundNumber = Integer.parseInt(values[0]);
                        String innerRoundName = values[1];
                        String date = values[2];
                        int gameState = Integer.parseInt(values[3]);
                        String team1Key = values[4];
                        String team1HtmlName = values[5];
                        int pointsTeam1 = Integer.parseInt(values[6]);
                        int penaltisTeam1 = Integer.parseInt(values[7]);
                        String team2Key = values[8];
                        String team2HtmlName = values[9];
                        int pointsTeam2 = Integer.parseInt(values[10]);
                        int penaltisTeam2 = Integer.parseInt(values[11]);
                        String placeName = values[12];
                        String extraData = values[13];

                        Game newGame = new Game();

                        Team team1 = new Team();
                        // Team objects are built from key and HTML name right away, so each game
                        // carries both teams ready for display.
                        team1.setTeamData(context, team1Key, team1HtmlName);
                        Team team2 = new Team();
                        team2.setTeamData(context, team2Key, team2HtmlName);

                        newGame.team1Key = team1Key;
                        newGame.team1 = team1;
                        newGame.team1HtmlName = team1HtmlName;
                        newGame.team2Key = team2Key;
                        newGame.team2 = team2;
                        newGame.team2HtmlName = team2HtmlName;
                        newGame.placeName = placeName;
                        newGame.date = date;
                        newGame.pointsTeam1 = pointsTeam1;
                        newGame.pointsTeam2 = pointsTeam2;
                        newGame.penaltisTeam1 = penaltisTeam1;
                        newGame.penaltisTeam2 = penaltisTeam2;
                        newGame.round = roundNumber;
                        newGame.innerRound = innerRoundName;
                        newGame.state = gameState;
                        newGame.extraData = extraData;

                        championship.gamesArray.add(newGame);

                        // Round's start and end are widened through DateUtils.getDayBoundary, with
                        // false for the start and true for the end.
                        String roundKey = "" + roundNumber;

                        Round round;

                        // The first game of a round sets both ends of the range from its own date.
                        if (!rounds.containsKey(roundKey)) {
                            round = new Round();
                            round.initialDate = DateUtils.getDayBoundary(newGame.getDateAsDate(), false);
                            round.endDate = DateUtils.getDayBoundary(newGame.getDateAsDate(), true);
                        } else {
                            round = rounds.get(roundKey);

                            // A later game before the current start moves the start back, and one
                            // after the current end moves the end forward. Example: games on days
                            // 3, 1 and 4 of one round give a range from the day-1 start boundary
                            // to the day-4 end boundary.
                            if (newGame.getDateAsDate().compareTo(round.initialDate) < 0) {
                                round.initialDate = DateUtils.getDayBoundary(newGame.getDateAsDate(), false);
                                round.number = roundNumber;
                                rounds.put(roundKey, round);
                            }

                            if (newGame.getDateAsDate().compareTo(round.endDate) > 0) {
                                round.endDate = DateUtils.getDayBoundary(newGame.getDateAsDate(), true);
                                round.number = roundNumber;
                                rounds.put(roundKey, round);
                            }
                        }

                        // Set on every pass, so a newly created Round also gets its number before
                        // it is stored.
                        round.number = roundNumber;

                        rounds.put(roundKey, round);
                    } else if (i < (NUMBER_OF_GAMES+NUMBER_OF_CLASSIFICATIONS) && values.length >= 17) {
                        ClassificationRow newClassificationRow = new ClassificationRow();
                        newClassificationRow.position = Integer.parseInt(values[0]);
                        newClassificationRow.group = values[1];
                        newClassificationRow.teamKey = values[2];
                        newClassificationRow.teamHtmlName = values[3];
                        // The display name is looked up from the key only when a key is present; a
                        // row with an empty key keeps no name.
                        if (newClassificationRow.teamKey != null && newClassificationRow.teamKey.length() > 0) {
                            newClassificationRow.name = AppUtils.getTeamNameByKey(newClassificationRow.teamKey);
                        }
                        newClassificationRow.pontos = Integer.parseInt(values[4]);
                        newClassificationRow.jogos = Integer.parseInt(values[5]);
                        newClassificationRow.vitorias = Integer.parseInt(values[6]);
                        newClassificationRow.empates = Integer.parseInt(values[7]);
                        newClassificationRow.derrotas = Integer.parseInt(values[8]);
                        newClassificationRow.golsPro = Integer.parseInt(values[9]);
                        newClassificationRow.golsContra = Integer.parseInt(values[10]);
                        newClassificationRow.saldoGols = Integer.parseInt(values[11]);
                        newClassificationRow.porcentagem = values[12];
                        newClassificationRow.positionsChanged = values[13];
                        newClassificationRow.statusColor = values[14];
                        newClassificationRow.classificationTeamColor = values[15];
                        newClassificationRow.extraData = values[16];


                        championship.classificationsArray.add(newClassificationRow);


                    } else if (values.length >= 6) {

                        TopScorer newTopScorer = new TopScorer();
                        newTopScorer.position = values[0];
                        newTopScorer.numberOfGoals = Integer.parseInt(values[1]);
                        newTopScorer.name = values[2];
                        newTopScorer.teamKey = values[3];
                        newTopScorer.teamNameFromHtml = values[4];
                        // A Team is attached only when the scorer line has a team key; an empty
                        // key leaves team null.
                        if (!newTopScorer.teamKey.isEmpty()){
                            newTopScorer.team = new Team();
                            newTopScorer.team.setTeamData(context, newTopScorer.teamKey, newTopScorer.teamNameFromHtml);
                        }
                        newTopScorer.playerType = values[5];
                        // The seventh field, the photo, is optional, so a six-field line still
                        // parses.
                        if (values.length > 6) {
                            newTopScorer.photo = values[6];
                        }

                        championship.topScorersArray.add(newTopScorer);
                    }
                }
            }

            // Flattens the map into a list whose order follows the HashMap, not round numbers.
            ArrayList<Round> roundsValues = new ArrayList<>();
            for (Map.Entry<String, Round> entry : rounds.entrySet()) {
                Round roundValue = entry.getValue();
                roundsValues.add(roundValue);
            }
            championship.rounds = roundsValues;


            return championship;
        } catch (Exception e) {
            Log.e("DataManager", "Championship data not parsed", e);
            return null;
        }
    }

    /**
     * Matches the teams only in the given order, so a game stored as team2 against team1 is not
     * found; returns null when nothing matches.
     */
    public Game findGame(int roundNumber, String team1Key, String team2Key){

        ArrayList<Game> gamesOfRound = getGamesByRound(roundNumber);

        if (gamesOfRound != null && gamesOfRound.size() > 0){
            for (Game game : gamesOfRound){
                if (game.team1Key.equals(team1Key) && game.team2Key.equals(team2Key)){
                    return game;
                }
            }
        }

        return null;
    }

    /**
     * True when no update has ever been stamped, or when at least MIN_SECONDS_TO_REFRESH seconds
     * have passed since markUpdated. Data saved from the bundled file is never stamped, so it
     * always counts as stale.
     */
    public Boolean isDataStale() {
        Date lastUpdatedDate = getLastUpdatedDate();
        Boolean isStale = Boolean.TRUE;
        long seconds = 0;
        if (lastUpdatedDate != null) {
            Date now = new Date();
            long millis = now.getTime() - lastUpdatedDate.getTime();
            seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
            isStale = seconds >= MIN_SECONDS_TO_REFRESH;
        }
        return isStale;
    }

    /**
     * Filters the full games list on every call; a round with no games gives an empty list, never
     * null.
     */
    public ArrayList<Game> getGamesByRound(int roundNumber) {

        ArrayList<Game> allGamesArray = getGames();
        ArrayList<Game> roundGamesArray = new ArrayList<Game>();

        for (Game game : allGamesArray) {
            if (game.round == roundNumber) {
                roundGamesArray.add(game);
            }
        }

        return roundGamesArray;
    }

    /**
     * Keeps games where the team played on either side.
     */
    public ArrayList<Game> getGamesByTeam(String teamKey) {

        ArrayList<Game> allGamesArray = getGames();
        ArrayList<Game> teamGamesArray = new ArrayList<Game>();

        for (Game game : allGamesArray) {
            if (game.team1Key.equals(teamKey) || game.team2Key.equals(teamKey)) {
                teamGamesArray.add(game);
            }
        }

        return teamGamesArray;
    }

    /**
     * Scans the games list from its end, so later entries count as more recent, and collects up to
     * five results per team. Games with negative points on either side are skipped. The scan stops
     * once both teams have five.
     */
    public HashMap<String, ArrayList<MatchResult>> getLastFiveResults(String team1Key, String team2Key){
        ArrayList<Game> allGamesArray = getGames();

        ArrayList<MatchResult> team1Results = new ArrayList<MatchResult>();
        ArrayList<MatchResult> team2Results = new ArrayList<MatchResult>();

        for (int i = allGamesArray.size() - 1 ; i >= 0 ; i--) {

            Game game = allGamesArray.get(i);

            // Negative points mark games that are not counted as results.
            if (game == null || game.pointsTeam1 < 0 || game.pointsTeam2 < 0){
                continue;
            }

            if (team1Results.size() < 5 && (game.team1Key.equals(team1Key) || game.team2Key.equals(team1Key))) {
                team1Results.add(getMatchResult(game, team1Key));
            }
            if (team2Results.size() < 5 && (game.team1Key.equals(team2Key) || game.team2Key.equals(team2Key))) {
                team2Results.add(getMatchResult(game, team2Key));
            }

            // Only stops early when both lists are full; otherwise the whole list is scanned.
            if (team1Results.size() == 5 && team2Results.size() == 5){
                break;
            }
        }

        // Reversing puts the collected results in list order, oldest first and most recent last.
        Collections.reverse(team1Results);
        Collections.reverse(team2Results);

        HashMap<String, ArrayList<MatchResult>> finalResult = new HashMap<String, ArrayList<MatchResult>>();
        // Both lists are stored by team key, so equal keys leave a single entry.
        finalResult.put(team1Key, team1Results);
        finalResult.put(team2Key, team2Results);

        return finalResult;
    }

    /**
     * Returns at once; the result arrives later through updateCallback.
     */
    public void updateData(Context context, UpdateCallback updateCallback) {
        fetchRemoteData(context, updateCallback);
    }

    /**
     * Replaces the four in-memory lists and stores each as JSON. A null championship changes
     * nothing. With isFakeSync true the update time is left alone, so loading bundled data does
     * not make isDataStale report fresh data.
     */
    public void saveData(Championship championship, Boolean isFakeSync) {

        if (championship != null){

            gamesArray = championship.gamesArray;
            classificationArray = championship.classificationsArray;
            topScorersArray = championship.topScorersArray;
            roundsArray = championship.rounds;

            persistGames(gamesArray);
            persistClassifications(classificationArray);
            persistTopScorers(topScorersArray);
            persistRounds(roundsArray);

            if (!isFakeSync){
                markUpdated();
            }
        }
    }

    /**
     * Set by saveData and getGames; getGames returns it after a fallback load.
     */
    private ArrayList<Game> gamesArray;

    /**
     * If stored rows are missing or empty, the bundled data is parsed and saved, and the field
     * that saveData set is returned; that is null if the bundled load failed.
     */
    public ArrayList<ClassificationRow> getClassifications() {
        ArrayList<ClassificationRow> loadedPersistedClassifications = loadPersistedClassifications();
        if (loadedPersistedClassifications == null || loadedPersistedClassifications.size() == 0) {
            loadDefaultData();
            return classificationArray;
        } else {
            classificationArray = loadedPersistedClassifications;
            return classificationArray;
        }
    }

    /**
     * Set by saveData and getClassifications.
     */
    private ArrayList<ClassificationRow> classificationArray;

    /**
     * Each call creates and starts a new task.
     */
    public void fetchRemoteData(Context context, UpdateCallback updateCallback) {
        new FetchDataTask(context, updateCallback).execute();
    }

    /**
     * Runs the fetch off the main thread and hands the result to the callback on the main thread.
     * The non-stale path returns the stored bundle, so it also counts as success.
     */
    public class FetchDataTask extends AsyncTask<Void, Void, Championship> {

        UpdateCallback updateCallback;
        Context context;

        FetchDataTask(Context context, UpdateCallback updateCallback) {
            this.updateCallback = updateCallback;
            this.context = context;
        }

        /**
         * Blocks its background thread on the download for up to 30 seconds. On success the parsed
         * data is saved and stamped before it is returned. Any download, timeout, interruption or
         * gzip failure returns null, and onPostExecute turns that into stored data with isSuccess
         * false.
         */
        @Override
        protected Championship doInBackground(Void... voids) {

            if (isDataStale()) {

                String url = IS_TESTING ?  S3_DATABASE_FILE_URL_TEST : S3_DATABASE_FILE_URL;

                RequestFuture<byte[]> future = RequestFuture.newFuture();
                // The future serves as both the success and the error listener, so a network error
                // surfaces from future.get as ExecutionException.
                DataRequest dataRequest = new DataRequest(Request.Method.GET, url, future, future);
                // The queue's threads are stopped once the request has ended.
                RequestQueue requestQueue = Volley.newRequestQueue(context);
                requestQueue.add(dataRequest);

                Log.e("FTDataManager", "Started GET Request " + new Date().toString());

                try {
                    // Waits for the response on this background thread; after 30 seconds
                    // TimeoutException ends the wait.
                    byte[] response = future.get(30, TimeUnit.SECONDS);

                    Log.e("FTDataManager", "Ended GET Request " + new Date().toString());

                    try {
                        // Lines are split on newline only; parseData removes the remaining
                        // carriage returns.
                        String uncompressedString = decompressGzip(response);

                        if (uncompressedString != null && !uncompressedString.isEmpty()) {
                            String[] lines = uncompressedString.split("\n");
                            // A parse failure returns null here, saveData ignores it, and null is
                            // returned.
                            Championship championship = DataManager.getInstance(context).parseData(lines);
                            saveData(championship, false);
                            return championship;
                        } else {
                            return null;
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // A missing exception message is replaced so the analytics event always
                        // has a label.
                        String extraData = ex.getMessage();
                        if (extraData == null || extraData.isEmpty()) {
                            extraData = "NO_MESSAGE";
                        }
                        // The gzip failure is sent as an analytics event only when the app's
                        // tracker exists.
                        if (LibProApplication.tracker != null) {
                            LibProApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("CUSTOM_EXCEPTION")
                                    .setAction("GZIP_EXCEPTION")
                                    .setLabel(extraData)
                                    .build());
                        }
                        return null;
                    }
                } catch (InterruptedException e) {
                    Log.e("InterruptedException", e.toString());
                    return null;
                } catch (ExecutionException e) {
                    Log.e("ExecutionException", e.toString());
                    return null;
                } catch (TimeoutException e) {
                    Log.e("ExecutionException", e.toString());
                    return null;
                } finally {
                    requestQueue.stop();
                }
            } else {
                try {
                    // The short pause happens only when the data is fresh; an interruption is
                    // printed and the stored data is still returned.
                    Thread.sleep(MILLIS_TO_RETURN_CACHED_DATA);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return buildBundle();
            }
        }

        /**
         * Runs on the main thread once doInBackground has finished. Without a callback the result
         * is only logged.
         */
        @Override
        protected void onPostExecute(Championship championship) {
            super.onPostExecute(championship);

            if (updateCallback != null) {

                // Any non-null result, including the stored bundle from the non-stale path, is
                // reported with isSuccess true. Only a null result is rebuilt from storage and
                // reported as false.
                if (championship == null) {
                    Log.e("FTDataManager", "Returning cached data");
                    updateCallback.onDataLoaded(buildBundle(), false);
                } else {
                    updateCallback.onDataLoaded(championship, true);
                    Log.e("FTDataManager", "UpdateDataCallback success!!!!");
                }
            } else {
                Log.e("FTDataManager", "UpdateDataCallback was null!!!!");
            }
        }
    }

    /**
     * Uses the current time as the reference date.
     */
    public int getCurrentRound() {
        return getCurrentRoundNumber(new Date());
    }

    /**
     * Deserialises the stored games on each call; if none are stored, the bundled data is parsed,
     * saved and returned, which leaves null if that load failed.
     */
    public ArrayList<Game> getGames() {

        ArrayList<Game> loadedPersistedGames = loadPersistedGames();
        if (loadedPersistedGames == null || loadedPersistedGames.size() == 0) {
            loadDefaultData();
            return gamesArray;
        } else {
            gamesArray = loadedPersistedGames;
            return gamesArray;
        }
    }

    /**
     * Returns whatever PreferenceStore holds under DATA_LAST_UPDATED_DATE; the callers here treat
     * null as never updated.
     */
    public Date getLastUpdatedDate() {
        return PreferenceStore.getDate(context, DATA_LAST_UPDATED_DATE);
    }

    public String getNewsUrl() {
        return NEWS_S3_URL;
    }

    /**
     * Reads the bundled history resource, one champion per line as year|name|flag key. The flag
     * key is optional and becomes an empty string when absent. Lines with fewer than two fields
     * are skipped. Returns null when the resource is missing or cannot be read.
     */
    public ArrayList<Champion> loadHistory() {

        int historyFileIdentifier;
        try {
            // getIdentifier returns 0 when no such resource exists, which the check below handles.
            historyFileIdentifier = context.getResources().getIdentifier("raw/" + HISTORY_LOCAL_DATABASE, "raw", context.getPackageName());

            if (historyFileIdentifier > 0) {
                InputStream dbInputStream = context.getResources().openRawResource(historyFileIdentifier);
                Writer writer = new StringWriter();
                char[] buffer = new char[1024];

                try {
                    Reader reader = new BufferedReader(new InputStreamReader(dbInputStream, "UTF-8"));
                    int n;
                    while ((n = reader.read(buffer)) != -1) {
                        writer.write(buffer, 0, n);
                    }

                    dbInputStream.close();
                    String[] lines = writer.toString().split("\n");

                    if (lines != null && lines.length > 0) {

                        ArrayList<Champion> champions = new ArrayList<Champion>();
                        for (int i = 0; i < lines.length; i++) {

                            String lineData = lines[i].replace("\r", "");
                            lineData = lineData.replace("\t", "");
                            // Without a limit, split drops trailing empty fields, so "year|name|"
                            // yields two values and the flag key becomes "".
                            String[] values = lineData.split(Pattern.quote("|"));

                            if (values.length >= 2) {

                                String championYear = values[0];
                                String championName = values[1];
                                String championFlagKey = values.length > 2 ? values[2] : "";

                                Champion champion = new Champion();
                                champion.year = championYear;
                                champion.championName = championName;
                                champion.championFlagKey = championFlagKey;

                                champions.add(champion);
                            }
                        }
                        return champions;
                    }

                } catch (Exception e) {
                    dbInputStream.close();
                    e.printStackTrace();
                    Log.e("DataManager", "Unknown exception reading file db");
                }
            } else {
                Log.e("DataManager", "DB file not found!");
            }
        } catch (Exception e) {
            Log.e("DataManager", "Unknown exception getting file identifier");
        }
        return null;
    }

    /**
     * True when any one of games, table rows or rounds is missing or empty; top scorers are not
     * checked.
     */
    public Boolean isCacheEmpty() {
        ArrayList<Game> loadedPersistedGames = loadPersistedGames();
        ArrayList<ClassificationRow> loadedPersistedClassifications = loadPersistedClassifications();
        ArrayList<Round> loadedPersistedRounds = loadPersistedRounds();
        return (loadedPersistedGames == null || loadedPersistedGames.size() == 0)
                || (loadedPersistedClassifications == null || loadedPersistedClassifications.size() == 0)
                || (loadedPersistedRounds == null || loadedPersistedRounds.size() == 0);
    }

    /**
     * Reads the bundled resource as UTF-8, parses it with parseData and saves the result without
     * stamping the update time. A missing resource or read failure is only logged, leaving the
     * fields unchanged.
     */
    public void loadDefaultData() {

        int dbRawFileIdentifier;
        try {
            // getIdentifier returns 0 when the resource is absent, so only a positive id is
            // opened.
            dbRawFileIdentifier = context.getResources().getIdentifier("raw/" + DEFAULT_LOCAL_DATABASE, "raw", context.getPackageName());

            if (dbRawFileIdentifier > 0) {
                InputStream dbInputStream = context.getResources().openRawResource(dbRawFileIdentifier);
                Writer writer = new StringWriter();
                char[] buffer = new char[1024];

                try {
                    Reader reader = new BufferedReader(new InputStreamReader(dbInputStream, "UTF-8"));
                    int n;
                    while ((n = reader.read(buffer)) != -1) {
                        writer.write(buffer, 0, n);
                    }

                    dbInputStream.close();
                    String[] lines = writer.toString().split("\n");
                    Championship championship = parseData(lines);
                    // A null result from parseData is ignored by saveData, so a broken bundled
                    // file changes nothing.
                    saveData(championship, true);
                } catch (Exception e) {
                    dbInputStream.close();
                    e.printStackTrace();
                    Log.e("DataManager", "Unknown exception reading file db");
                }
            } else {
                Log.e("DataManager", "DB file not found!");
            }
        } catch (Exception e) {
            Log.e("DataManager", "Unknown exception getting file identifier");
        }
    }

    /**
     * Same fallback as getGames: with no stored rounds, the bundled data is loaded and the field
     * that saveData filled is returned.
     */
    public ArrayList<Round> getRounds() {
        ArrayList<Round> loadedPersistedRounds = loadPersistedRounds();

        if (loadedPersistedRounds == null || loadedPersistedRounds.size() == 0) {
            loadDefaultData();
            return roundsArray;
        } else {
            roundsArray = loadedPersistedRounds;
            return roundsArray;
        }
    }

    /**
     * Whole seconds since markUpdated, computed from the stored date each call.
     */
    public long getSecondsSinceUpdate() {
        Date lastUpdatedDate = getLastUpdatedDate();
        // Long.MAX_VALUE stands for never updated, so any threshold comparison treats the data as
        // old.
        long seconds = Long.MAX_VALUE;

        if (lastUpdatedDate != null) {
            Date now = new Date();
            long millis = now.getTime() - lastUpdatedDate.getTime();
            seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        }

        return seconds;
    }

    /**
     * Stamps the current time; isDataStale and getSecondsSinceUpdate measure from it.
     */
    public void markUpdated() {
        PreferenceStore.putDate(context, DATA_LAST_UPDATED_DATE, new Date());
    }

    public static final String PERSISTED_GAMES_ARRAY = "PERSISTED_GAMES_ARRAY";
    public static final String PERSISTED_CLASSIFICATIONS_ARRAY = "PERSISTED_CLASSIFICATIONS_ARRAY";

    /**
     * Reads only the stored JSON, with no fallback to the bundled data, so it returns null when
     * nothing is stored.
     */
    public ArrayList<TopScorer> getTopScorers() {
        topScorersArray = loadPersistedTopScorers();
        return topScorersArray;
    }
}
