/*
 * Finds the default browser user agent string once and caches it in a static field for every later
 * call. On API 17 and up it asks WebSettings directly. On older systems it first calls a hidden
 * WebSettings constructor by reflection, and if that throws, it builds a WebView on the UI thread
 * while the caller waits.
 */
package com.nornera.android.core.private_;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nornera.android.core.util.ThreadUtils;
import com.nornera.android.core.util.ValueHolder;

import java.lang.reflect.Constructor;

public final class UserAgentProvider
{

    private static String userAgent;

    private UserAgentProvider()
    {
    }

    /**
     * Synchronized on the class, so concurrent first callers compute the value only once; the lock
     * stays held for the whole wait on the UI thread.
     */
    public synchronized static String getUserAgent(final Context context)
    {
        if (userAgent == null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                userAgent = UserAgentHelper.getDefaultUserAgent(context);
            } else
            {
                try
                {
                    Constructor<WebSettings> constructor = WebSettings.class
                            .getDeclaredConstructor(Context.class, WebView.class);
                    // The finally block below resets the flag whether newInstance succeeds or
                    // throws.
                    constructor.setAccessible(true);
                    try
                    {
                        userAgent = constructor.newInstance(context, null).getUserAgentString();
                    } finally
                    {
                        constructor.setAccessible(false);
                    }
                } catch (Exception e)
                {
                    //reflection failed, fall back to a WebView instance
                    //must run in UI thread
                    final ValueHolder<Boolean> holder = new ValueHolder<>(true);
                    ThreadUtils.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            userAgent = new WebView(context).getSettings().getUserAgentString();
                            synchronized (holder)
                            {
                                holder.set(false);
                                holder.notifyAll();
                            }
                        }
                    });

                    synchronized (holder)
                    {
                        // Loops on the flag, so both a spurious wakeup and a notify that comes
                        // before the wait end correctly. The flag starts true and only the UI
                        // runnable sets it false; an interrupt is swallowed and the wait goes on.
                        while (holder.get())
                        {
                            try
                            {
                                holder.wait();
                            } catch (InterruptedException ignored)
                            {
                            }
                        }
                    }

                }
            }
        }

        return userAgent;
    }

    /**
     * Kept in its own class so that the call to the API 17 method is reached only behind the
     * version check above.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static class UserAgentHelper
    {
        static String getDefaultUserAgent(Context context)
        {
            return WebSettings.getDefaultUserAgent(context);
        }
    }
}
