/*
 * Exercises the bundled vendor ad SDK under Robolectric. One test starts MainActivity and checks
 * the options it handed to the SDK and the failure an ad request reports. The others drive single
 * SDK classes directly: JSON model parsing, SQL event storage, cell tower validity, the image-save
 * and ad-click fragments and the location timestamp. AppTestSupport.finishBackgroundWork runs
 * after every test.
 */
package com.fennomex.gams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.CellInfoGsm;

import com.nornera.android.ads.AdError;
import com.nornera.android.ads.NorneRa;
import com.nornera.android.ads.core.AdClickUrls;
import com.nornera.android.ads.core.AdConfig;
import com.nornera.android.ads.core.AdResponse;
import com.nornera.android.ads.core.Sdk;
import com.nornera.android.ads.fullscreen.FullscreenAd;
import com.nornera.android.ads.private_.AdClickFragment;
import com.nornera.android.ads.private_.Advertisement;
import com.nornera.android.ads.private_.ImageDownloadFragment;
import com.nornera.android.core.private_.DatabaseHelper;
import com.nornera.android.core.private_.DefaultClock;
import com.nornera.android.core.private_.EventStorage;
import com.nornera.android.core.private_.JsonModel;
import com.nornera.android.core.private_.SharedPrefsCache;
import com.nornera.android.core.private_.SqlEventStorage;
import com.nornera.android.location.private_.CellTowerInfo;
import com.nornera.android.location.private_.LocationReceiverManager;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The app starts the bundled vendor SDK with its ads key; the SDK then takes ad requests, which
 * end in "no ad" here.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorSdkTest {

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after each test, whether it passed or failed.
        AppTestSupport.finishBackgroundWork();
    }

    @Test
    public void mainActivityInitialisesTheSdkWithTheAdsKey() throws Exception {
        // The flag is private, so it is cleared through reflection; with it false, the
        // isInitialized check below proves that this activity start set it, not something earlier
        // in the run.
        Field initialized = Sdk.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(Sdk.INSTANCE, false);
        AppTestSupport.resetApp();

        // setup() takes the activity through create, start and resume, so whatever it does on
        // creation has happened before the asserts.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(activity.getString(R.string.in_loco_app_id), NorneRa.getOptions().getAdsKey());
        assertTrue(NorneRa.getOptions().isLogEnabled());
        assertTrue(Sdk.INSTANCE.isInitialized());

        // The blocking queue hands the error from the callback to the test thread; poll waits up
        // to ten seconds and gives null on timeout, which fails the assert instead of hanging.
        BlockingQueue<AdError> failures = new ArrayBlockingQueue<>(1);
        // Subclassed inline only to capture onAdFailed.
        FullscreenAd<AdResponse> ad = new FullscreenAd<AdResponse>(activity, "placement", new AdConfig()) {
            @Override
            public void onAdFailed(AdError adError) {
                failures.add(adError);
            }
        };
        ad.loadAd();
        // With no ad served the failure must be NO_FILL, and the ad must not count as shown.
        assertEquals(AdError.NO_FILL, failures.poll(10, TimeUnit.SECONDS));
        assertFalse(ad.isShown());
    }

    /**
     * The field is declared as the concrete ArrayList rather than List, which is the case the next
     * test checks JsonModel can fill from a JSON array.
     */
    public static class Tags extends JsonModel {
        @JsonModel.JsonField(name = "tags")
        ArrayList<String> tags;
    }

    @Test
    public void aJsonArrayFillsAFieldOfAConcreteListType() throws Exception {
        Tags parsed = new Tags();
        parsed.parseFromJSON(new JSONObject("{\"tags\":[\"sports\",\"news\"]}"));
        assertEquals(List.of("sports", "news"), parsed.tags);
    }

    @Test
    public void removingExpiredEventsKeepsTheOnesNotYetLoaded() {
        Application app = RuntimeEnvironment.getApplication();
        SqlEventStorage storage = new SqlEventStorage(new DatabaseHelper(app, "events", 1), 100, 1 << 20, new DefaultClock(app));
        HashMap<String, Serializable> values = new HashMap<>();
        values.put("screen", "matches");
        assertEquals(EventStorage.STATUS_OK, storage.addEvent(7, values));

        // The event just added was never loaded, so it must survive the purge and still be
        // returned under type 7 with its single value map.
        storage.removeExpired();
        assertEquals(List.of(values), storage.getAllEvents().get(7).getValues());
    }

    @Test
    public void aCellTowerWithNetworkCodeZeroIsValid() {
        // A network code of "00" is zero as a number; the cell must still be valid, so validity
        // cannot treat a zero MNC as absent.
        CellInfoGsm cell = CellInfoGsmBuilder.newBuilder().setCellIdentity(CellIdentityGsmBuilder.newBuilder()
                .setCid(4021).setLac(310).setMcc("724").setMnc("00").build()).build();
        assertTrue(new CellTowerInfo(cell).isValid());
    }

    @Test
    public void theImageSaveDialogIsAskedOnceWhenItsScreenStartsAgain() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        ImageDownloadFragment save = new ImageDownloadFragment();
        Bundle args = new Bundle();
        args.putString("url", "https://cdn.example/general-resources/flags/FLAMENGO.png");
        save.setArguments(args);
        // commitNow attaches the fragment synchronously, so its start-up has run before the
        // lifecycle cycle below.
        screen.get().getFragmentManager().beginTransaction().add(save, "save").commitNow();

        // Leaving and returning to the screen starts the fragment a second time; the shown-dialog
        // count must stay at one, so it may not ask again.
        screen.pause().stop().restart().start().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aLocationTimestampFromBeforeARebootAllowsTheNextUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A timestamp three days past elapsedRealtime is what a value saved before a reboot looks
        // like, since that clock restarts from zero at boot; commit writes it synchronously, so
        // the manager reads it.
        SharedPrefsCache.getInstance(app).get("com.nornera.android.location.receiver.LocationBroadcastReceiver")
                .putLong("localization_timestamp", SystemClock.elapsedRealtime() + TimeUnit.DAYS.toMillis(3)).commit();
        LocationReceiverManager tracker = new LocationReceiverManager(app, null, null);

        tracker.requestLocationUpdate();
        // Polls up to 100 times at 50 ms, about five seconds, and stops early once the stored
        // timestamp no longer lies in the future.
        for (int i = 0; i < 100 && tracker.loadLocalizationTimestamp(app) > SystemClock.elapsedRealtime(); i++) {
            Thread.sleep(50);
        }
        assertTrue(tracker.loadLocalizationTimestamp(app) <= SystemClock.elapsedRealtime());
    }

    /**
     * A display ad that opens outside the app; the constructor sets fields inherited from
     * Advertisement, which must be Serializable to go into the Bundle below.
     */
    public static class OutsideAd extends Advertisement {
        OutsideAd() {
            type = "display";
            opensOutsideApp = true;
        }
    }

    @Test
    public void anAdClickOnAnOrdinaryLinkClosesItsScreenRightAway() {
        String url = "https://news.example/articles/sorteio-oitavas";
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Makes an ACTION_VIEW of this URL resolve to an activity in the shadow package manager.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        AdClickFragment click = new AdClickFragment();
        Bundle args = new Bundle();
        args.putSerializable("ad", new OutsideAd());
        // No deeplink is given, so the plain URL is the only one to open.
        args.putSerializable("ad_click_url", new AdClickUrls(url, null));
        click.setArguments(args);

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        screen.getFragmentManager().beginTransaction().add(click, "click").commitNow();

        // Right after the fragment is attached, with no looper idling, the started activity must
        // carry the URL as its data and the host screen must already be finishing.
        assertEquals(Uri.parse(url), shadowOf(screen).getNextStartedActivity().getData());
        assertTrue(screen.isFinishing());
    }
}
