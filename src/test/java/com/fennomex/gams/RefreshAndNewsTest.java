/*
 * Checks data refresh and the news screen under Robolectric against a local DataServer. Each test
 * gets a fresh temporary copy of the served data, which it may edit before or after starting
 * MainActivity. start() builds the activity and settles 1500 ms so the first download can finish;
 * the refresh tests read its toast and the refresh button's animation, and the news tests select
 * the news section and read the list rows as text. tearDown finishes background work before
 * stopping the server, so a test that stops the server must start it again.
 */
package com.fennomex.gams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.fennomex.gams.rss.NewsListItemDTO;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Refresh from the data-server stand-in, and the news screen, in the running app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class RefreshAndNewsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The copy the server reads on each request; edits change what the next download returns.
     */
    private File served;
    private DataServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        served = AppTestSupport.copyServerData(folder.getRoot());
        server = DataServer.start(served);
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.finishBackgroundWork();
        server.stop();
    }

    private void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle(1500);
    }

    /**
     * The refresh menu item's action view, whose animation is what shows the spinner.
     */
    private View refreshButton() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_refresh).getActionView();
    }

    private List<String> games() {
        return AppTestSupport.texts(activity.findViewById(R.id.gameslist));
    }

    @Test
    public void refreshShowsTheScoreTheServerChanged() throws Exception {
        start();
        // The first start downloads at once and reports success in a toast.
        AppTestSupport.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Dados atualizados", ShadowToast.getTextOfLatestToast());
        // Sets scores in the served game row that the app has not fetched yet.
        AppTestSupport.edit(served, "championships/libertadores-2020/data/simplegamedata",
                "|2|FLAMENGO|Flamengo|-1|-1|PALMEIRAS|Palmeiras|-1|", "|9|FLAMENGO|Flamengo|3|-1|PALMEIRAS|Palmeiras|0|");
        // Before the next download no score text sits between the two team names, so the second
        // name directly follows the first.
        assertTrue(games().toString(), games().indexOf("Palmeiras") == games().indexOf("Flamengo") + 1);

        // the stored data counts as fresh for 5 s
        AppTestSupport.settle(5000);
        // Clears the earlier toast, so the wait below ends on the toast from this refresh.
        ShadowToast.reset();
        refreshButton().performClick();
        AppTestSupport.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null && games().contains("3"));

        assertEquals("Dados atualizados", ShadowToast.getTextOfLatestToast());
        List<String> texts = games();
        assertTrue(texts.toString(), texts.containsAll(List.of("Flamengo", "3", "0", "Palmeiras")));
        // The spinner animation is cleared once the refresh ends.
        assertNull(refreshButton().getAnimation());
    }

    @Test
    public void refreshWithTheServerDownKeepsTheStoredData() throws Exception {
        // Stopping the server before the first start makes that download fail, while the stored
        // games stay listed.
        server.stop();
        start();
        AppTestSupport.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Dados não atualizados", ShadowToast.getTextOfLatestToast());
        assertTrue(games().containsAll(List.of("Flamengo", "Palmeiras", "Maracanã")));
        assertNull(refreshButton().getAnimation());
        // Restarted because tearDown stops the server again.
        server = DataServer.start(served);
    }

    /**
     * Starts the app, selects the news section and waits until the list has laid out rows.
     */
    private ListView openNews() throws Exception {
        start();
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(navigation.getMenu().findItem(R.id.menuitem_news));
        AppTestSupport.settle(100);
        ListView news = activity.findViewById(R.id.all_list);
        AppTestSupport.settleUntil(() -> news.getChildCount() > 0);
        return news;
    }

    @Test
    public void newsListsTheServedItemsNewestFirstWithTodaysTime() throws Exception {
        Date now = new Date();
        // Writes the current time in the RSS date format with the US locale, so the feed's one
        // dated item becomes today's.
        String pubDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(now);
        AppTestSupport.edit(served, "teams/LIBERTADORES", "Mon, 04 May 2020 18:00:00 +0000", pubDate);

        ListView news = openNews();
        // Today's items show "hoje," and the local hour and minute, formatted with the default
        // locale.
        String today = "hoje, " + new SimpleDateFormat("HH:mm").format(now);
        // Three texts for each item, its time, title and summary or source, sorted newest first,
        // so today's item leads.
        assertEquals(List.of(today, "Sorteio define os confrontos das oitavas", "Os confrontos foram definidos nesta segunda.",
                        "07 Feb, 02:00", "Grêmio e Santos empatam em Porto Alegre", "Rádio Copa",
                        "06 Feb, 01:10", "Flamengo vence e lidera o grupo A", "Com dois gols no segundo tempo, o Flamengo assumiu a liderança."),
                AppTestSupport.texts(news));
    }

    @Test
    public void newsItemsWithoutADateComeLast() throws Exception {
        // Removes that item's whole pubDate element, so it has no date.
        AppTestSupport.edit(served, "teams/LIBERTADORES", "<pubDate>Mon, 04 May 2020 18:00:00 +0000</pubDate>", "");

        List<String> texts = AppTestSupport.texts(openNews());
        int gremio = texts.indexOf("Grêmio e Santos empatam em Porto Alegre");
        int flamengo = texts.indexOf("Flamengo vence e lidera o grupo A");
        int draw = texts.indexOf("Sorteio define os confrontos das oitavas");
        // The undated item sorts after both dated items, which keep their newest-first order.
        assertTrue(texts.toString(), gremio >= 0 && gremio < flamengo && flamengo < draw);
    }

    @Test
    public void tappingANewsItemOpensItsPage() throws Exception {
        ListView news = openNews();
        // tapRow returns the item behind the tapped row, and the started WebActivity must get its
        // link and the app-list origin.
        NewsListItemDTO item = (NewsListItemDTO) AppTestSupport.tapRow(news, NewsListItemDTO.class);

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(item.link, page.getStringExtra(WebActivity.EXTRA_URL));
        assertEquals(WebActivity.NEWS_ORIGIN_APP_LIST, page.getStringExtra(WebActivity.NEWS_ORIGIN_TYPE));
    }

    @Test
    public void newsWithoutNetworkShowsTheEmptyText() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(navigation.getMenu().findItem(R.id.menuitem_news));
        AppTestSupport.settle(300);

        // With no connection the news screen shows the custom empty text, hides the first-load
        // text and keeps the list empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.customEmptyText).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingFirstTimeText).getVisibility());
        assertEquals(0, ((ListView) activity.findViewById(R.id.all_list)).getCount());
    }
}
