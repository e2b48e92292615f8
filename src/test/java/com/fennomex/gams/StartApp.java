/*
 * Boots the app under Robolectric with the local DataServer running and prints what the screen
 * then shows: the toolbar title, each visible text in the container's view tree and the latest
 * toast. The server is stopped only at the end, so requests made during the wait still get
 * answers.
 */
package com.fennomex.gams;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import dataserver.DataServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): boots the app as Android does, the manifest's Application and
 * then the launcher MainActivity, with the data-server stand-in running, lets its work settle and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        DataServer server = DataServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // 160 rounds of 50 ms give background work about eight seconds; idling the main looper
        // after each sleep runs what that work posted, which would otherwise stay queued.
        for (int i = 0; i < 160; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("== " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        print(activity.findViewById(R.id.container), "");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        server.stop();
    }

    /**
     * Depth first, and pruned at any view that is not VISIBLE, so text under a hidden group is
     * skipped too; each level adds one space of indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + " ");
            }
        }
    }
}
