/*
 * Tests DataManager against the LibProApplication named in the manifest and the bundled raw
 * championship file: start-up version and migration flags, parsing and caching of games, table and
 * top scorers, round lookup by date, recent results, flag URLs, game lookup, staleness and name
 * translation. Each test first calls AppTestSupport.resetApp and then fetches the DataManager
 * instance for the app.
 */
package com.fennomex.gams.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.fennomex.gams.AppTestSupport;
import com.fennomex.gams.LibProApplication;
import com.fennomex.gams.R;
import com.fennomex.gams.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The data layer as the app runs it: the Application from the manifest and the bundled file.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private Application app;
    private DataManager dataManager;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
        dataManager = DataManager.getInstance(app);
    }

    /**
     * Wall-clock time in the Brazil/East zone; month is 1-based and shifted because Calendar
     * months start at 0, and clear() zeroes minutes' seconds and milliseconds so the instant is
     * exact, e.g. brazilTime(2020, 3, 5, 12) is noon on 5 March 2020 there.
     */
    private static Date brazilTime(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Brazil/East"));
        calendar.clear();
        calendar.set(year, month - 1, day, hour, 0);
        return calendar.getTime();
    }

    @Test
    public void startSavesTheVersionAndRunsEachMigrationOnce() {
        assertTrue(app instanceof LibProApplication);
        SharedPreferences preferences = PreferenceStore.getPreferences(app);
        // Start-up must have stored the current version under CurrentVersion and set all four
        // migration flags.
        assertEquals(21, preferences.getInt("CurrentVersion", 0));
        for (String flag : new String[]{"Version2018Update", "Version2019Update", "Version2020Update", "VersionCode10Update"}) {
            assertTrue(flag, preferences.getBoolean(flag, false));
        }

        // Runs onCreate again over an empty persisted games array; the value must come back as the
        // same "[]", showing the set flags keep the migrations from running a second time.
        PreferenceStore.putString(app, DataManager.PERSISTED_GAMES_ARRAY, "[]");
        app.onCreate();
        assertEquals("[]", preferences.getString(DataManager.PERSISTED_GAMES_ARRAY, null));
    }

    @Test
    public void loadDefaultDataStoresTheBundledChampionship() {
        // The cache starts empty after resetApp; loadDefaultData fills it from the bundled file,
        // whose contents give the counts below.
        assertTrue(dataManager.isCacheEmpty());
        dataManager.loadDefaultData();

        assertFalse(dataManager.isCacheEmpty());
        assertEquals(26, dataManager.getGames().size());
        assertEquals(8, dataManager.getClassifications().size());
        assertEquals(4, dataManager.getTopScorers().size());
        assertEquals(13, dataManager.getRounds().size());

        // The first game shows a team key resolved to its team object, here FLAMENGO to the name
        // Flamengo, along with its score and venue.
        Game first = dataManager.getGames().get(0);
        assertEquals("FLAMENGO", first.team1Key);
        assertEquals("Flamengo", first.team1.name);
        assertEquals(2, first.pointsTeam1);
        assertEquals("Maracanã", first.placeName);
        ClassificationRow leader = dataManager.getClassifications().get(0);
        assertEquals("A", leader.group);
        assertEquals(13, leader.pontos);
    }

    @Test
    public void parseDataKeepsLinesWithAnEmptyOrMissingLastFieldAndOddDatesComeLast() throws Exception {
        // Drops the trailing "-" from two lines: one game line then ends in an empty last field,
        // and one scorer line loses its last field entirely.
        String bundled = new String(app.getResources().openRawResource(R.raw.default_libertadores_games).readAllBytes(), StandardCharsets.UTF_8);
        String[] lines = bundled.replace("|Maracanã|-\n", "|Maracanã|\n")
                .replace("|Grêmio|ATACANTE|-", "|Grêmio|ATACANTE").split("\n");
        Championship championship = dataManager.parseData(lines);

        assertNotNull(championship);
        assertEquals(26, championship.gamesArray.size());
        // The empty last field is kept as an empty string rather than dropping the line.
        assertEquals("", championship.gamesArray.get(0).extraData);
        assertEquals(8, championship.classificationsArray.size());
        assertEquals("Diego Souza", championship.topScorersArray.get(3).name);
        // The scorer line without its last field still parses, with photo left null.
        assertNull(championship.topScorersArray.get(3).photo);

        Game unscheduled = new Game();
        unscheduled.date = "A definir";
        // A date that does not parse becomes Long.MAX_VALUE, the latest possible instant, so
        // ordering by date puts it after every real date.
        assertEquals(new Date(Long.MAX_VALUE), unscheduled.getDateAsDate());
    }

    @Test
    public void currentRoundFollowsTheRoundDates() {
        // round 3: 4-6 March 2020; round 4: 18-20 March; round 5: 1-3 April; round 13 ends 24 July
        assertEquals(3, dataManager.getCurrentRoundNumber(brazilTime(2020, 3, 5, 12)));
        // 25 March falls after round 4 ends on 20 March and before round 5 starts on 1 April;
        // between rounds the next one counts as current.
        assertEquals(5, dataManager.getCurrentRoundNumber(brazilTime(2020, 3, 25, 12)));
        // Before the first round the answer is 1, and after the last one ends it stays at 13.
        assertEquals(1, dataManager.getCurrentRoundNumber(brazilTime(2020, 1, 1, 12)));
        assertEquals(13, dataManager.getCurrentRoundNumber(brazilTime(2021, 1, 1, 12)));
    }

    @Test
    public void lastFiveResultsRunOldestToNewestAndSkipUnplayedGames() {
        // The map holds one list per requested key; Flamengo's reads oldest first and leaves
        // unplayed games out rather than counting them.
        ArrayList<DataManager.MatchResult> flamengo = dataManager.getLastFiveResults("FLAMENGO", "PALMEIRAS").get("FLAMENGO");
        assertEquals(Arrays.asList(DataManager.MatchResult.MatchResultWon, DataManager.MatchResult.MatchResultTied,
                DataManager.MatchResult.MatchResultWon, DataManager.MatchResult.MatchResultWon,
                DataManager.MatchResult.MatchResultTied), flamengo);
    }

    @Test
    public void flagUrlsFallBackToTheGenericFlagAndReloadSomeTeams() {
        String prefix = DataManager.AMAZON_RESOURCES_PREFIX;
        // A true second argument or an empty key gives the generic flag; FLAMENGO gets a "?v=2"
        // query, while SANTOS keeps the plain key plus ".png".
        assertEquals(prefix + "genericteam.png", DataManager.getFlagUrl("FLAMENGO", true));
        assertEquals(prefix + "genericteam.png", DataManager.getFlagUrl("", false));
        assertEquals(prefix + "FLAMENGO.png?v=2", DataManager.getFlagUrl("FLAMENGO", false));
        assertEquals(prefix + "SANTOS.png", DataManager.getFlagUrl("SANTOS", false));
    }

    @Test
    public void findGameNeedsTheTeamsInTheirOrder() {
        assertNotNull(dataManager.findGame(1, "FLAMENGO", "PALMEIRAS"));
        // The match needs team1 and team2 in the stored order; swapped keys find nothing.
        assertNull(dataManager.findGame(1, "PALMEIRAS", "FLAMENGO"));
    }

    @Test
    public void dataIsStaleWhenNeverUpdatedOrFiveSecondsOld() {
        // With no stored update date the data is stale; markUpdated makes it fresh, and a date
        // 5000 ms back makes it stale again, so the limit is at most five seconds.
        assertTrue(dataManager.isDataStale());
        dataManager.markUpdated();
        assertFalse(dataManager.isDataStale());
        PreferenceStore.putDate(app, DataManager.DATA_LAST_UPDATED_DATE, new Date(System.currentTimeMillis() - 5000));
        assertTrue(dataManager.isDataStale());
    }

    @Test
    public void loadHistoryReadsTheBundledChampions() {
        ArrayList<Champion> champions = dataManager.loadHistory();
        assertEquals(4, champions.size());
        assertEquals("2017", champions.get(0).year);
        assertEquals("Grêmio", champions.get(0).championName);
        assertEquals("GREMIO", champions.get(0).championFlagKey);
    }

    @Test
    @Config(qualifiers = "es")
    public void namesAreTranslatedInSpanish() {
        assertEquals("Octavos de Final", DataManager.translateRoundName("Oitavas de final"));
        assertEquals("Ganador Jogo 1", DataManager.translateMatchLabel("Vencedor Jogo 1"));
    }

    @Test
    public void namesStayAsTheyAreInPortuguese() {
        assertEquals("Oitavas de final", DataManager.translateRoundName("Oitavas de final"));
    }
}
