package com.fennomex.gams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nornera.android.ads.AdError;
import com.nornera.android.ads.NorneRa;
import com.nornera.android.ads.core.AdConfig;
import com.nornera.android.ads.core.AdResponse;
import com.nornera.android.ads.core.Sdk;
import com.nornera.android.ads.fullscreen.FullscreenAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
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
}
