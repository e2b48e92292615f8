/*
 * Pairs the closeable layout shown by the fullscreen fragment with an optional handler and
 * forwards attach, start and back-press calls to it. Each call does nothing when the handler is
 * null, and back presses are then reported as not handled.
 */
package com.nornera.android.ads.private_;

import android.app.Activity;

import com.nornera.android.ads.views.CloseableLayout;

public class FullscreenAdController
{
    private CloseableLayout closeableLayout;

    FullscreenAdHandler handler;

    public FullscreenAdController(CloseableLayout closeableLayout, FullscreenAdHandler handler)
    {
        this.closeableLayout = closeableLayout;
        this.handler = handler;
    }

    public CloseableLayout getCloseableLayout()
    {
        return closeableLayout;
    }

    public void attach(Activity activity)
    {
        if(handler != null)
        {
            handler.attach(activity);
        }
    }

    public void start()
    {
        if(handler != null)
        {
            handler.start();
        }
    }

    public boolean handleBackPress()
    {
        return handler != null && handler.handleBackPress();
    }

    /**
     * Callbacks that the fullscreen fragment drives through the controller.
     */
    public interface FullscreenAdHandler
    {
        void start();

        void attach(Activity activity);

        boolean handleBackPress();
    }
}
