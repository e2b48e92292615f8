package com.fennomex.gams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.fennomex.gams.data.ClassificationRow;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The drawer's other sections, reached from the running app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DrawerSectionsTest {

    private MainActivity activity;

    @After
    public void tearDown() throws Exception {
        AppTestSupport.finishBackgroundWork();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle(300);
    }

    private void open(int menuItemId) throws Exception {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(navigation.getMenu().findItem(menuItemId));
        AppTestSupport.settle(300);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void standingsShowAHeaderPerGroupWithItsRowsInOrderAndARowTapToastsTheAlias() throws Exception {
        open(R.id.menuitem_classification);
        ListView standings = activity.findViewById(R.id.classificationList);
        AppTestSupport.settleUntil(() -> standings.getChildCount() >= 10);

        List<String> texts = AppTestSupport.texts(standings);
        String joined = String.join("|", texts);
        assertTrue(joined, joined.matches(".*GRUPO A\\|1\\|Flamengo.*\\|2\\|Palmeiras.*\\|3\\|Talleres.*\\|4\\|Danubio.*GRUPO B\\|1\\|Grêmio.*\\|4\\|Defensa y Justicia.*"));

        ClassificationRow tapped = (ClassificationRow) AppTestSupport.tapRow(standings, ClassificationRow.class);
        assertEquals("FLAMENGO", tapped.teamKey);
        assertEquals("Mengão", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachSectionShowsItsViewAgainWhenTheViewIsRecreated() throws Exception {
        for (int section : new int[]{R.id.menuitem_games, R.id.menuitem_classification, R.id.menuitem_artillery,
                R.id.menuitem_news, R.id.menuitem_history, R.id.menuitem_settings}) {
            open(section);
            FragmentManager fragments = activity.getFragmentManager();
            Fragment shown = fragments.findFragmentById(R.id.container);
            View view = shown.getView();
            fragments.beginTransaction().detach(shown).commit();
            fragments.executePendingTransactions();
            fragments.beginTransaction().attach(shown).commit();
            fragments.executePendingTransactions();

            assertSame(view, shown.getView());
            assertSame(activity.findViewById(R.id.container), view.getParent());
        }
    }

    @Test
    public void topScorersAreOrderedByGoalsThenName() throws Exception {
        open(R.id.menuitem_artillery);
        ListView scorers = activity.findViewById(R.id.artilleryList);
        AppTestSupport.settleUntil(() -> scorers.getChildCount() == 4);

        String joined = String.join("|", AppTestSupport.texts(scorers));
        assertTrue(joined, joined.matches("1\\|Gabriel Barbosa\\|7\\|3\\|Luiz Adriano\\|5\\|2\\|Rafael Borré\\|5\\|4\\|Diego Souza\\|3"));
    }

    @Test
    public void historyListsTheNewestYearFirst() throws Exception {
        open(R.id.menuitem_history);
        ListView history = activity.findViewById(R.id.historyList);
        AppTestSupport.settleUntil(() -> history.getChildCount() == 4);

        assertEquals(List.of("2019", "Flamengo", "2018", "River Plate", "2017", "Grêmio", "2016", "Atlético Nacional"),
                AppTestSupport.texts(history));
    }

    @Test
    public void settingsButtonsFireTheirIntents() throws Exception {
        open(R.id.menuitem_settings);

        activity.findViewById(R.id.btnSuggestions).performClick();
        Intent email = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:suggestions@cupapp.example"), email.getData());
        assertEquals("Sugestão para o app da copa", email.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Compartilhar com", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Acompanhe a copa com este app!", share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.btnRate).performClick();
        assertEquals(Uri.parse("market://details?id=com.fennomex.gams"), nextStarted().getData());

        activity.findViewById(R.id.btnPrivacyPolicy).performClick();
        Intent privacy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse("https://cupapp.example/privacy"), privacy.getData());
    }

    private boolean tagSentAfterLogoTaps(int taps) throws Exception {
        open(R.id.menuitem_settings);
        for (int i = 0; i < taps; i++) {
            activity.findViewById(R.id.libprologo).performClick();
        }
        ShadowLog.clear();
        open(R.id.menuitem_games);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSignal")) {
            if (item.msg.equals("sendTag testingPushNotifications=true")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void seventeenLogoTapsTagTheDeviceAsPushTester() throws Exception {
        assertTrue(tagSentAfterLogoTaps(17));
        assertTrue(ShadowToast.showedToast("testing..."));
    }

    @Test
    public void sixteenLogoTapsDoNot() throws Exception {
        assertFalse(tagSentAfterLogoTaps(16));
    }

    @Test
    public void storeLinksOpenTheStoreAppOrElseTheStoreWebPage() throws Exception {
        open(R.id.menuitem_rate);
        assertEquals(Uri.parse("market://details?id=com.fennomex.gams"), nextStarted().getData());
        open(R.id.menuitem_libertadores);
        assertEquals(Uri.parse("market://details?id=com.example.cupapp"), nextStarted().getData());

        // no store app: only a browser answers
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.cupapp")), browser);
        open(R.id.menuitem_libertadores);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.cupapp"), nextStarted().getData());
    }
}
