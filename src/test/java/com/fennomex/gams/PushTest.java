/*
 * Exercises how opened pushes reach the screens: open() hands the push's additional data to
 * OneSignal.notificationOpened and returns the intent the app's handler started, which must target
 * MainActivity. Each test then builds MainActivity from that intent, or delivers it to a running
 * one, and checks which activity MainActivity starts next and which navigation section it selects.
 * App state is reset before each test, so no push handled earlier counts.
 */
package com.fennomex.gams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.fennomex.gams.data.Game;
import com.fennomex.gams.navigation.NavigationState;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opened pushes reach the app's handler through the push stand-in, which starts MainActivity;
 * MainActivity opens the push's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void tearDown() throws Exception {
        AppTestSupport.finishBackgroundWork();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
    }

    /**
     * The intent that the app's push handler starts for a push with this data.
     */
    private static Intent open(String additionalData) throws Exception {
        // The handler starts its activity from the application context, so the intent is read from
        // the application's shadow.
        OneSignal.notificationOpened(new JSONObject(additionalData));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Round 1 with these two keys, in this order, names a game the app holds; swapping the keys
     * gives a game it does not hold.
     */
    private static final String GOAL_PUSH = "{\"round\":\"1\",\"team1Key\":\"FLAMENGO\",\"team2Key\":\"PALMEIRAS\",\"type\":\"GOAL\"}";

    @Test
    public void aMatchPushOpensTheGameOnItsEventsTab() throws Exception {
        // The activity opens the game's details as soon as it is set up, and it keeps the matches
        // section.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open(GOAL_PUSH)).setup().get();

        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDetailsActivity.class.getName(), details.getComponent().getClassName());
        Game game = new Gson().fromJson(details.getStringExtra("GAME_DETAILS_EXTRA"), Game.class);
        assertEquals("FLAMENGO", game.team1Key);
        assertEquals(1, game.round);
        assertEquals(NavigationState.Section.FragmentMatches, NavigationState.getCurrentSection());

        GameDetailsActivity screen = Robolectric.buildActivity(GameDetailsActivity.class, details).setup().get();
        // Item 3 is the fourth tab, the events page, which is the tab a goal push lands on.
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aNewsPushOpensItsPageAndNewsComesFirst() throws Exception {
        // A push with a URL starts WebActivity with that URL and origin "push", and switches the
        // section to news.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open("{\"url\":\"https://news.example/articles/1\"}")).setup().get();

        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.example/articles/1", page.getStringExtra(WebActivity.EXTRA_URL));
        assertEquals("push", page.getStringExtra(WebActivity.NEWS_ORIGIN_TYPE));
        assertEquals(NavigationState.Section.FragmentNews, NavigationState.getCurrentSection());
    }

    @Test
    public void theSamePushIsHandledOnce() throws Exception {
        Intent push = open(GOAL_PUSH);
        MainActivity first = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        shadowOf(first).getNextStartedActivity();

        // A second MainActivity built from the same intent starts nothing, because the push was
        // already handled by the first one.
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        assertNull(shadowOf(recreated).getNextStartedActivity());
    }

    @Test
    public void aMatchPushForAnUnknownGameLeavesTheMatches() throws Exception {
        // No round 1 game has these keys in this order, so nothing starts and the matches section
        // stays.
        Intent push = open("{\"round\":\"1\",\"team1Key\":\"PALMEIRAS\",\"team2Key\":\"FLAMENGO\",\"type\":\"GOAL\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();

        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(NavigationState.Section.FragmentMatches, NavigationState.getCurrentSection());
    }

    @Test
    public void aPushWhileTheAppRunsOpensItsScreen() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // A push delivered through onNewIntent to an activity already running opens details, and
        // the push's "type" extra is passed along.
        controller.newIntent(open(GOAL_PUSH));
        Intent details = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GameDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("GOAL", details.getStringExtra("type"));
    }
}
