package com.fennomex.gams;

import android.os.AsyncTask;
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

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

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
     * Lets the app's AsyncTasks finish while the main looper runs. A test that ends with a
     * download waiting for Volley's delivery on the main looper would otherwise leave it blocked
     * on the serial executor, in front of the next test's tasks.
     */
    public static void finishBackgroundWork() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        settleUntil(done::get);
    }

    /**
     * A copy of the data-server stand-in's files that a test may change.
     */
    public static File copyServerData(File target) throws IOException {
        Path source = Paths.get("stubs/server-data");
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path copy = target.toPath().resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(path, copy, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return target;
    }

    /**
     * Changes a served file: replaces the text in it.
     */
    public static void edit(File root, String path, String text, String replacement) throws IOException {
        Path file = root.toPath().resolve(path);
        String content = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        if (!content.contains(text)) {
            throw new AssertionError(path + " lacks " + text);
        }
        Files.write(file, content.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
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
