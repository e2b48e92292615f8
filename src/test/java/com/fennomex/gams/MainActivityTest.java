/*
 * Checks MainActivity under Robolectric with no DataServer running, so every game shown comes from
 * data the app already holds. setUp resets app state and tearDown finishes background work;
 * start() builds the activity and waits until the games list lays out rows. The helpers read the
 * list's texts and the round button's label, and click presses a view several times with one
 * settle at the end. Tests cover the first and later starts, round navigation and the picker,
 * opening a game's details, the refresh spinner, back handling and the banner.
 */
package com.fennomex.gams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fennomex.gams.data.Game;
import com.fennomex.gams.navigation.NavigationState;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen as Android starts it: the matches of the current round, round navigation,
 * refresh, back and the banner.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @After
    public void tearDown() throws Exception {
        AppTestSupport.finishBackgroundWork();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
    }

    private void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rows exist only once the list has laid out child views, so the wait is on the child
        // count.
        AppTestSupport.settleUntil(() -> games().getChildCount() > 0);
    }

    private ListView games() {
        return activity.findViewById(R.id.gameslist);
    }

    private String roundShown() {
        return ((Button) activity.findViewById(R.id.roundButton)).getText().toString();
    }

    /**
     * Every press happens before a single 200 ms settle, so extra presses past the first or last
     * round show whether the buttons stop there.
     */
    private void click(int id, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
        AppTestSupport.settle(200);
    }

    @Test
    public void firstStartLoadsTheBundledGamesOfTheCurrentRound() throws Exception {
        // Built directly instead of through start(), so the progress dialog shown on a first start
        // can be caught before it closes.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertNotNull(progress);
        AppTestSupport.settleUntil(() -> games().getChildCount() > 0 && !progress.isShowing());
        assertFalse(progress.isShowing());

        // The shown round is the last one, which the picker test lists as item 12 of 13.
        assertEquals("FINAL - VOLTA", roundShown());
        List<String> texts = AppTestSupport.texts(games());
        assertTrue(texts.toString(), texts.containsAll(List.of("Flamengo", "Palmeiras", "Maracanã", "Grêmio", "Santos", "Arena do Grêmio")));
    }

    @Test
    public void laterStartsUseTheStoredCopyWithoutTheProgressDialog() throws Exception {
        start();
        // Clears the dialog record and the app state; the second start then shows games with no
        // dialog, so the stored copy from the first start outlives resetApp.
        ShadowDialog.reset();
        AppTestSupport.resetApp();

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        AppTestSupport.settleUntil(() -> games().getChildCount() > 0);
        assertTrue(AppTestSupport.texts(games()).containsAll(List.of("Flamengo", "Palmeiras")));
    }

    @Test
    public void roundButtonsStopAtTheFirstAndLastRound() throws Exception {
        start();
        assertEquals("FINAL - VOLTA", roundShown());
        // Next at the last round leaves the label unchanged.
        click(R.id.nextRoundButton, 1);
        assertEquals("FINAL - VOLTA", roundShown());

        // From round 13, twelve presses reach round 1; the remaining three must leave it there.
        click(R.id.previousRoundButton, 15);
        assertEquals("1ª RODADA", roundShown());
        AppTestSupport.settleUntil(() -> AppTestSupport.texts(games()).contains("Maracanã") && AppTestSupport.texts(games()).contains("2"));
        List<String> texts = AppTestSupport.texts(games());
        assertTrue(texts.toString(), texts.containsAll(List.of("2", "1", "Flamengo", "Palmeiras")));
    }

    @Test
    public void roundPickerMarksTheCurrentRoundAndSwitches() throws Exception {
        start();
        click(R.id.roundButton, 1);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(picker).getItems();
        // Thirteen rounds; the current one, at index 12, carries the "(atual)" suffix, and index 7
        // is the round of 16.
        assertEquals(13, items.length);
        assertEquals("Final - volta (atual)", items[12].toString());
        assertEquals("Oitavas", items[7].toString());

        // Choosing index 7 switches the list, and the button then shows the picked label in upper
        // case.
        shadowOf(picker).clickOnItem(7);
        AppTestSupport.settleUntil(() -> AppTestSupport.texts(games()).contains("[4]"));
        assertEquals("OITAVAS", roundShown());
        assertTrue(AppTestSupport.texts(games()).containsAll(List.of("[4]", "[3]", "Talleres", "Danubio")));
    }

    @Test
    public void tappingAGameOpensItsDetails() throws Exception {
        start();
        // tapRow returns the Game behind the tapped row, and the started intent carries that game
        // as Gson JSON under GAME_DETAILS_EXTRA.
        Game tapped = (Game) AppTestSupport.tapRow(games(), Game.class);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailsActivity.class.getName(), started.getComponent().getClassName());
        Game sent = new Gson().fromJson(started.getStringExtra("GAME_DETAILS_EXTRA"), Game.class);
        assertEquals(tapped.team1Key, sent.team1Key);
        assertEquals(tapped.team2Key, sent.team2Key);
        // The game was tapped in the current round, which is round 13.
        assertEquals(13, sent.round);
    }

    @Test
    public void refreshButtonSpinsUntilAStopArrives() throws Exception {
        start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem refresh = toolbar.getMenu().findItem(R.id.action_refresh);
        assertTrue(refresh.isVisible());

        // Clicking the action view starts a spin animation, which stays until the stop-refresh
        // broadcast arrives.
        refresh.getActionView().performClick();
        assertNotNull(refresh.getActionView().getAnimation());

        activity.sendBroadcast(new Intent(MainActivity.NOTIFIC_STOP_REFRESH));
        AppTestSupport.settle(100);
        assertNull(refresh.getActionView().getAnimation());
    }

    @Test
    public void backClosesTheDrawerThenReturnsToMatches() throws Exception {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, and the listener is added afterwards, so it records only what
        // the back press causes.
        drawer.openDrawer(GravityCompat.START, false);
        List<Integer> drawerStates = new ArrayList<>();
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerStates.add(newState);
            }
        });
        activity.onBackPressed();
        // closing animates, and the animation only settles on draw
        assertEquals(List.of(DrawerLayout.STATE_SETTLING), drawerStates);
        // Back with the drawer open only starts closing it and must not finish the activity.
        assertFalse(activity.isFinishing());
        // Closed without animation so that the next back press reaches the section handling.
        drawer.closeDrawer(GravityCompat.START, false);

        NavigationView navigation = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(navigation.getMenu().findItem(R.id.menuitem_classification));
        AppTestSupport.settle(200);
        assertEquals("Classificação", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());

        // Back from any other section returns to the matches section with the "Jogos" title and
        // its games list.
        activity.onBackPressed();
        AppTestSupport.settle(200);
        assertEquals(NavigationState.Section.FragmentMatches, NavigationState.getCurrentSection());
        assertEquals("Jogos", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertNotNull(activity.findViewById(R.id.gameslist));
    }

    @Test
    public void bannerShowsWhenAdsAreAllowed() throws Exception {
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void bannerIsHiddenOffline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so the banner is hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }
}
