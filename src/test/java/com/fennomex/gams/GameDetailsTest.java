/*
 * Drives the game-details screen end to end under Robolectric against a local DataServer. Each
 * test resets app state, copies the served data into a fresh temporary folder and starts the
 * server on that copy, then starts MainActivity, steps back to a round, taps its first game and
 * builds GameDetailsActivity from the intent the tap produced. Tests edit the served copy before
 * starting MainActivity to feed changed or broken data to the first download, or after the first
 * open to check what polling and caching pick up. The helpers page and header turn views into
 * ordered text lists, which assertions compare whole or joined with '|'.
 */
package com.fennomex.gams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.fennomex.gams.controls.PagerSlidingTabStrip;
import com.fennomex.gams.data.Championship;
import com.fennomex.gams.data.ClassificationRow;
import com.fennomex.gams.data.DataManager;
import com.fennomex.gams.data.Game;
import com.fennomex.gams.utils.AppUtils;
import com.fennomex.gams.utils.PreferenceStore;
import com.google.android.material.navigation.NavigationView;

import dataserver.DataServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The game-details screen, opened by tapping a game in the running app, against the data-server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GameDetailsTest {

    /**
     * Prefix, relative to the served folder, of the championship data files that the tests edit.
     */
    private static final String DATA = "championships/libertadores-2020/data/";

    /**
     * A new folder for every test, so edits to the served files never carry over into the next
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The copy the server reads on each request, so an edit here is what the app gets on its next
     * download.
     */
    private File served;
    private DataServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // App state is reset before the server starts, and the server runs before any test builds
        // MainActivity, which starts downloading on creation.
        AppTestSupport.resetApp();
        served = AppTestSupport.copyServerData(folder.getRoot());
        server = DataServer.start(served);
    }

    /**
     * Kept out of setUp so a test can edit served files before the first download happens.
     */
    private void startMain() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs create, start and resume; the 1500 ms settle lets the first download and
        // its refresh finish.
        AppTestSupport.settle(1500);
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.finishBackgroundWork();
        server.stop();
    }

    /**
     * Steps back to the round in the matches list and taps its first game.
     */
    private GameDetailsActivity openFirstGameOfRound(int round) throws Exception {
        // Compares the round button with the upper-cased string resource named "round" plus the
        // number, so round 1 looks up "round1". Only the previous button is pressed, so the round
        // asked for must be at or before the shown one.
        while (!((android.widget.Button) main.findViewById(R.id.roundButton)).getText().toString()
                .equals(AppUtils.getStringByName("round" + round).toUpperCase())) {
            main.findViewById(R.id.previousRoundButton).performClick();
            AppTestSupport.settle(100);
        }
        AppTestSupport.settle(200);
        // The started activity is only recorded, so the test takes the recorded intent and builds
        // the details screen itself; the 2500 ms settle covers its first downloads.
        AppTestSupport.tapRow(main.findViewById(R.id.gameslist), Game.class);
        Intent intent = shadowOf(main).getNextStartedActivity();
        GameDetailsActivity details = Robolectric.buildActivity(GameDetailsActivity.class, intent).setup().get();
        AppTestSupport.settle(2500);
        return details;
    }

    /**
     * Shows the page and waits until it shows the text.
     */
    private static List<String> page(GameDetailsActivity details, int index, String waitFor) throws Exception {
        // Reads the pager child at the same index as the page it selected.
        ViewPager pager = details.findViewById(R.id.pager);
        pager.setCurrentItem(index);
        // Waits on the page's texts joined with '|', so the wait ends once any text, or a run of
        // neighbouring texts, contains waitFor.
        AppTestSupport.settleUntil(() -> String.join("|", AppTestSupport.texts(pager.getChildAt(index))).contains(waitFor));
        return AppTestSupport.texts(pager.getChildAt(index));
    }

    /**
     * Holds, in order, the first team, both scores, the second team and the "date - time | place"
     * line, so index 1 is the first team's score and index 4 the place line.
     */
    private static List<String> header(GameDetailsActivity details) {
        return AppTestSupport.texts(details.findViewById(R.id.toplayout));
    }

    @Test
    public void headerTabsComparisonLineUpsAndEventsShowTheServedGame() throws Exception {
        startMain();
        GameDetailsActivity details = openFirstGameOfRound(1);

        // Five texts: the first team, its score 2, the other score 1, the second team, and the
        // date, time and place line.
        assertEquals(List.of("Flamengo", "2", "1", "Palmeiras", "Qua 05/02 - 19:15 | Maracanã"), header(details));
        LinearLayout tabs = (LinearLayout) ((PagerSlidingTabStrip) details.findViewById(R.id.pager_tabs)).getChildAt(0);
        assertEquals(List.of("Comparação", "Escalações", "Tempo real", "Lances"), AppTestSupport.texts(tabs));
        boolean opened = false;
        // The flag is OR-ed over every Analytics log message, so a single matching hit is enough;
        // the label is the two team keys joined by '-'.
        for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("Analytics")) {
            opened |= hit.msg.contains("action=OPENED_GAME_DETAIL_UNIQUE, label=FLAMENGO-PALMEIRAS");
        }
        assertTrue(opened);

        String comparison = String.join("|", page(details, 0, "Posição"));
        // The comparison page starts with the five letters of recent results, then rows of first
        // team's value, label and second team's value, such as 1º, Posição, 2º.
        assertTrue(comparison, comparison.startsWith("V|E|V|V|E|"));
        assertTrue(comparison, comparison.contains("1º|Posição|2º|13|Pontos|10"));

        // The strip's first child is the layout that holds the tabs, so clicking its second child
        // must move the pager to item 1 and mark that tab selected.
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) details.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        String lineUps = String.join("|", page(details, 1, "FORMAÇÃO"));
        assertTrue(lineUps, lineUps.contains("FORMAÇÃO|4-2-3-1|4-4-2|TÉCNICOS|Jorge Jesus|Vanderlei Luxemburgo|TITULARES|Diego Alves"));
        assertTrue(lineUps, lineUps.contains("RESERVAS|Vitinho|A|A|Willian"));

        // Index 3 is the fourth tab; its page lists goals, then cards, then substitutions, each
        // with a player, an icon letter and the minute.
        String events = String.join("|", page(details, 3, "GOLS"));
        assertTrue(events, events.contains("GOLS|Gabriel B.|A|23' - 1ºT|Luiz A.|A|05' - 2ºT"));
        assertTrue(events, events.contains("CARTÕES|Rodrigo C.|Z|44' do 2º tempo|Felipe M.|V|30' do 1º tempo"));
        assertTrue(events, events.contains("SUBSTITUIÇÕES|Gerson|Vitinho|42' do 2º tempo|Dudu|Willian|20' do 2º tempo"));
    }

    @Test
    public void anUnknownPlaceShowsItsString() throws Exception {
        // Replaces only the place field of the first round's game with "-" before the first
        // download, so the header shows the unknown-place string.
        AppTestSupport.edit(served, DATA + "simplegamedata", "|Flamengo|2|-1|PALMEIRAS|Palmeiras|1|-1|Maracanã|", "|Flamengo|2|-1|PALMEIRAS|Palmeiras|1|-1|-|");
        startMain();
        GameDetailsActivity details = openFirstGameOfRound(1);
        assertEquals("Qua 05/02 - 19:15 | Local desconhecido", header(details).get(4));
    }

    @Test
    public void narrationListsNewestFirstAndANewGoalOnTopUpdatesTheScore() throws Exception {
        startMain();
        GameDetailsActivity details = openFirstGameOfRound(11);
        assertEquals(List.of("Flamengo", "1", "1", "Danubio", "Qua 24/06 - 19:15 | Maracanã"), header(details));
        // Newest entry first, each entry a minute, its action label when one is set, and the text:
        // the 38' entry has an empty action, so it gives two texts, while the 33' and 12' entries
        // give three.
        assertEquals(List.of("38'", "Pressão do Flamengo.", "33'", "Gol Contra", "Rodrigo Caio desvia contra o próprio gol.",
                "12'", "Gol", "Gabriel Barbosa marca de cabeça."), page(details, 2, "Gabriel Barbosa marca"));

        // Adds a fourth entry with action "Gol" after the entry whose action is empty, and raises
        // the first team's score in the game row from 1 to 2.
        AppTestSupport.edit(served, DATA + "11/FLAMENGO-DANUBIO-NARRATION", "\"AcaoImportante\":\"\"}",
                "\"AcaoImportante\":\"\"},\n{\"Id\":\"4\",\"Periodo\":\"Segundo tempo\",\"Momento\":\"45:00\",\"Descricao\":\"Virada!\",\"AcaoImportante\":\"Gol\"}");
        AppTestSupport.edit(served, DATA + "simplegamedata", "|Flamengo|1|-1|DANUBIO|Danubio|1|", "|Flamengo|2|-1|DANUBIO|Danubio|1|");
        // the narration polls again once 15 s have passed since its last answer
        AppTestSupport.settle(15500);
        // Advances the main looper a further 20 s so that the scheduled narration poll fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        AppTestSupport.settleUntil(() -> header(details).get(1).equals("2"));

        assertEquals(List.of("Flamengo", "2", "1", "Danubio", "Qua 24/06 - 19:15 | Maracanã"), header(details));
        // Index 2 is the text of the new top entry, after its minute and its "Gol" label.
        assertEquals("Virada!", page(details, 2, "Virada!").get(2));
    }

    @Test
    public void aNewestNarrationEntryWithoutAnImportantActionIsListed() throws Exception {
        // Removes the action key from every entry that has an empty one, so those entries carry no
        // action at all.
        AppTestSupport.edit(served, DATA + "11/FLAMENGO-DANUBIO-NARRATION", ",\"AcaoImportante\":\"\"}", "}");
        startMain();
        GameDetailsActivity details = openFirstGameOfRound(11);

        // The entry with no action key is still listed first, and it leaves the header score at 1.
        assertEquals(List.of("38'", "Pressão do Flamengo."), page(details, 2, "Gabriel Barbosa marca").subList(0, 2));
        assertEquals("1", header(details).get(1));
    }

    @Test
    public void aStoredStandingsRowWithoutGroupOrTeamLeavesStandingsAndComparisonShown() throws Exception {
        startMain();
        DataManager data = DataManager.getInstance(main);
        // Builds a stored championship from the loaded data plus a blank standings row at index 0,
        // which has no group and no team.
        Championship stored = new Championship();
        stored.gamesArray = data.getGames();
        stored.classificationsArray = data.getClassifications();
        stored.classificationsArray.add(0, new ClassificationRow());
        stored.topScorersArray = data.getTopScorers();
        stored.rounds = data.getRounds();
        // The second argument is passed as true; afterwards both the standings list and the
        // comparison page must still render.
        data.saveData(stored, true);

        NavigationView navigation = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.menuitem_classification));
        AppTestSupport.settle(300);
        ListView standings = main.findViewById(R.id.classificationList);
        // Rows exist only as laid-out child views, and the 1600dp screen height makes room for at
        // least 10 of them.
        AppTestSupport.settleUntil(() -> standings.getChildCount() >= 10);
        assertEquals("GRUPO A", AppTestSupport.texts(standings).get(0));

        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.menuitem_games));
        AppTestSupport.settle(300);
        // Back in the matches section, the helper steps back again from the shown round to round
        // 1.
        String comparison = String.join("|", page(openFirstGameOfRound(1), 0, "Posição"));
        assertTrue(comparison, comparison.contains("1º|Posição|2º|13|Pontos|10"));
    }

    @Test
    public void downloadsStopTheirRequestThreads() throws Exception {
        startMain();
        GameDetailsActivity details = openFirstGameOfRound(11);
        // Opening the narration page and then the news list starts requests on both screens before
        // background work is finished.
        page(details, 2, "Gabriel Barbosa marca");
        NavigationView navigation = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.menuitem_news));
        AppTestSupport.settle(300);
        ListView news = main.findViewById(R.id.all_list);
        AppTestSupport.settleUntil(() -> news.getChildCount() > 0);
        AppTestSupport.finishBackgroundWork();

        // Waits until every live Volley thread has ended; comparing with an empty list prints
        // their names if any are left.
        AppTestSupport.settleUntil(() -> requestThreads().isEmpty());
        assertEquals(List.of(), requestThreads());
    }

    /**
     * Collects the simple class names of live threads whose classes belong to the
     * com.android.volley package.
     */
    private static List<String> requestThreads() {
        List<String> names = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getClass().getName().startsWith("com.android.volley.")) {
                names.add(thread.getClass().getSimpleName());
            }
        }
        return names;
    }

    @Test
    public void aBrokenNarrationIsReportedAndShowsTheEmptyView() throws Exception {
        // Opens the narration list with "{" instead of "[", so parsing the JSON fails.
        AppTestSupport.edit(served, DATA + "11/FLAMENGO-DANUBIO-NARRATION", "\"Narracoes\":[", "\"Narracoes\":{");
        startMain();
        GameDetailsActivity details = openFirstGameOfRound(11);

        ((ViewPager) details.findViewById(R.id.pager)).setCurrentItem(2);
        AppTestSupport.settleUntil(() -> narrationFailureReported());

        assertTrue(narrationFailureReported());
        assertEquals(List.of("Narração indisponível. Toque para tentar de novo."), page(details, 2, "Narração"));
    }

    /**
     * True once any Analytics log message carries the custom exception category with the narration
     * JSON action.
     */
    private static boolean narrationFailureReported() {
        for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("Analytics")) {
            if (hit.msg.contains("category=CUSTOM_EXCEPTION, action=NARRATION_JSON_EXCEPTION")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aSecondOpenWithinFifteenSecondsUsesTheCachedDetails() throws Exception {
        startMain();
        openFirstGameOfRound(1);
        // After the first open has stored the details, the served formation changes from 4-2-3-1
        // to 3-5-2.
        AppTestSupport.edit(served, DATA + "1/FLAMENGO-PALMEIRAS", "|4-2-3-1|", "|3-5-2|");

        // Moves one round on, so that the helper has to step back to round 1 before it taps the
        // game again.
        main.findViewById(R.id.nextRoundButton).performClick();
        GameDetailsActivity again = openFirstGameOfRound(1);
        page(again, 1, "FORMAÇÃO");
        // the screen's own refresh of the details has ended by then
        AppTestSupport.settle(3000);
        // The old formation 4-2-3-1 is still shown, so the second open within 15 s did not apply
        // the edited file.
        assertTrue(page(again, 1, "FORMAÇÃO").contains("4-2-3-1"));
    }

    @Test
    public void aBrokenDetailsBodyKeepsTheCachedCopy() throws Exception {
        startMain();
        openFirstGameOfRound(1);
        // Replaces the marker at the start of the details body, so the body no longer parses.
        AppTestSupport.edit(served, DATA + "1/FLAMENGO-PALMEIRAS", "DETALHES|1|", "BROKEN|");
        // Backdates the stored update time by 60 s, past the 15 s window, so the second open
        // downloads the broken body; the cached formation must stay on screen.
        PreferenceStore.putDate(main, "A_1_FLAMENGO_PALMEIRAS_LASTUPDATED", new Date(System.currentTimeMillis() - 60000));

        main.findViewById(R.id.nextRoundButton).performClick();
        GameDetailsActivity again = openFirstGameOfRound(1);
        page(again, 1, "FORMAÇÃO");
        // the screen's own refresh of the details has ended by then
        AppTestSupport.settle(3000);
        assertTrue(page(again, 1, "FORMAÇÃO").contains("4-2-3-1"));
    }
}
