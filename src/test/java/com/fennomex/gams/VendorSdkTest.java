package com.fennomex.gams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.telephony.CellInfoGsm;

import com.nornera.android.ads.AdError;
import com.nornera.android.ads.NorneRa;
import com.nornera.android.ads.core.AdConfig;
import com.nornera.android.ads.core.AdResponse;
import com.nornera.android.ads.core.Sdk;
import com.nornera.android.ads.fullscreen.FullscreenAd;
import com.nornera.android.core.private_.DatabaseHelper;
import com.nornera.android.core.private_.DefaultClock;
import com.nornera.android.core.private_.EventStorage;
import com.nornera.android.core.private_.JsonModel;
import com.nornera.android.core.private_.SqlEventStorage;
import com.nornera.android.location.private_.CellTowerInfo;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;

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
        AppTestSupport.finishBackgroundWork();
    }

    @Test
    public void mainActivityInitialisesTheSdkWithTheAdsKey() throws Exception {
        Field initialized = Sdk.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(Sdk.INSTANCE, false);
        AppTestSupport.resetApp();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(activity.getString(R.string.in_loco_app_id), NorneRa.getOptions().getAdsKey());
        assertTrue(NorneRa.getOptions().isLogEnabled());
        assertTrue(Sdk.INSTANCE.isInitialized());

        BlockingQueue<AdError> failures = new ArrayBlockingQueue<>(1);
        FullscreenAd<AdResponse> ad = new FullscreenAd<AdResponse>(activity, "placement", new AdConfig()) {
            @Override
            public void onAdFailed(AdError adError) {
                failures.add(adError);
            }
        };
        ad.loadAd();
        assertEquals(AdError.NO_FILL, failures.poll(10, TimeUnit.SECONDS));
        assertFalse(ad.isShown());
    }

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

        storage.removeExpired();
        assertEquals(List.of(values), storage.getAllEvents().get(7).getValues());
    }

    @Test
    public void aCellTowerWithNetworkCodeZeroIsValid() {
        CellInfoGsm cell = CellInfoGsmBuilder.newBuilder().setCellIdentity(CellIdentityGsmBuilder.newBuilder()
                .setCid(4021).setLac(310).setMcc("724").setMnc("00").build()).build();
        assertTrue(new CellTowerInfo(cell).isValid());
    }
}
