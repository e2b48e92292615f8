package com.fennomex.gams;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennomex.gams.ads.InterstitialAdManager;
import com.fennomex.gams.data.DataManager;
import com.fennomex.gams.model.cache.FullGameManager;
import com.fennomex.gams.narration.NarrationManager;
import com.fennomex.gams.navigation.NavigationState;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Helpers for tests that run the app: Robolectric keeps static state between tests, so the
 * app's singletons are dropped first; background work is waited for while the main looper runs.
 */
public class AppTestSupport {

    public static void resetApp() throws Exception {
        for (Class<?> singleton : new Class<?>[]{DataManager.class, FullGameManager.class,
                NarrationManager.class, InterstitialAdManager.class}) {
            Field field = singleton.getDeclaredField("_instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        NavigationState.setCurrentSection(NavigationState.Section.FragmentMatches);
    }

    /**
     * Runs the main looper until the condition holds, for at most 20 s.
     */
    public static void settleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    public static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The texts of the visible TextViews under the view, in order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Taps the first shown row of the list whose tag is of the given type.
     */
    public static Object tapRow(ListView list, Class<?> tagType) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (tagType.isInstance(row.getTag())) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return row.getTag();
            }
        }
        throw new AssertionError("no row with a " + tagType.getSimpleName());
    }
}
