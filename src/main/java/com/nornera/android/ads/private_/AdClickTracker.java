/*
 * Reports an ad click, and the user's later return to the app, to the server through the shared
 * request service. Each outcome goes to the ad event handler and to an optional caller callback.
 * registerClick stamps lastClickTime before sending; backToApplication requires that stamp, so it
 * must follow a registerClick or a restoreState that carried one, and it sends the time elapsed
 * since the click. Collaborators come from Dependencies at construction, while the ad, click urls
 * and click time go through saveState and restoreState.
 */
package com.nornera.android.ads.private_;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.nornera.android.core.private_.ResultCallback;
import com.nornera.android.core.private_.TransmissionError;
import com.nornera.android.core.private_.UnexpectedError;

public class AdClickTracker
{

    private static final String TAG = com.nornera.android.core.log.LogTags.forClass(AdClickTracker.class);

    private Advertisement ad;

    private com.nornera.android.ads.core.AdClickUrls clickUrls;

    private AdEventHandler eventHandler;

    private com.nornera.android.ads.core.AdRequestService clickService;

    private com.nornera.android.core.log.ErrorLogger logger;

    /**
     * Milliseconds from SystemClock.elapsedRealtime; 0 means no click has been registered.
     */
    long lastClickTime;

    public AdClickTracker(Advertisement ad, com.nornera.android.ads.core.AdClickUrls clickUrls)
    {
        this.ad = ad;
        this.clickUrls = clickUrls;
        this.logger = Dependencies.getErrorLogger();
        this.eventHandler = Dependencies.getAdEventHandler();
        this.clickService = Dependencies.getAdRequestService();
    }

    public com.nornera.android.ads.core.AdClickUrls getClickUrls()
    {
        return clickUrls;
    }

    /**
     * Methods responsible for communicating the click to the server.
     */
    public void registerClick(Context context)
    {
        // Without a callback, results reach only the event handler and the error logger.
        registerClick(context, null);
    }

    public void registerClick(Context context, final ResultCallback<Void> callback)
    {
        try
        {
            // Set before sending, so even a failed or throwing request leaves a nonzero stamp and
            // lets backToApplication proceed.
            lastClickTime = SystemClock.elapsedRealtime();
            clickService.sendRequest(ad.getClickTrackingUrl(), new ResultCallback<Void>()
            {
                @Override
                public void onError(TransmissionError error)
                {
                    // Only UnexpectedError is logged; other transmission errors go just to the
                    // event handler and callback.
                    if (error instanceof UnexpectedError)
                    {
                        logger.logError(TAG, error, com.nornera.android.ads.core.LogCategory.ADS);
                    }
                    eventHandler.onClickFailed(ad, error);
                    if (callback != null)
                    {
                        callback.onError(error);
                    }
                }

                @Override
                public void onSuccess(Void response)
                {
                    // The event gets the time provider's current time, not lastClickTime.
                    eventHandler.onClickRegistered(ad, Dependencies.getTimeProvider().now());
                    if (callback != null)
                    {
                        callback.onSuccess(null);
                    }
                }
            });
        }
        catch (Throwable t)
        {
            // Catches synchronous throws from building or sending the request; the callback gets
            // them wrapped in UnexpectedError, but the event handler is not told, unlike the
            // asynchronous error path.
            logger.logError(TAG, t, com.nornera.android.ads.core.LogCategory.ADS);
            if (callback != null)
            {
                callback.onError(new UnexpectedError(t));
            }
        }
    }

    /**
     * Save the state.
     */
    public void saveState(Bundle savedInstanceState)
    {
        savedInstanceState.putSerializable("ClickedUrls", clickUrls);
        savedInstanceState.putSerializable("Advertisement", ad);
        savedInstanceState.putLong("LastClickTimestamp", lastClickTime);
    }

    /**
     * Notifies the server that the user has returned to our application.
     */
    public void backToApplication(Context context)
    {
        backToApplication(context, null);
    }

    public void backToApplication(Context context, final ResultCallback<Void> callback)
    {
        try
        {
            // With no click recorded, only the callback hears of it through a TransmissionError;
            // no request is sent, no event fires, nothing is logged.
            if (lastClickTime == 0)
            {
                if (callback != null)
                {
                    callback.onError(new TransmissionError("Register a click before attempting to register backToApplication"));
                }
            }
            else
            {
                // Example: a click stamped at 10000 ms and a return at 25500 ms give elapsed
                // 15500, which is sent with the request and passed to onBackToApplication.
                final long elapsed = SystemClock.elapsedRealtime() - lastClickTime;
                clickService.sendTimedRequest(ad.getBackToAppTrackingUrl(), elapsed, new ResultCallback<Void>()
                {
                    @Override
                    public void onSuccess(Void response)
                    {
                        eventHandler.onBackToApplication(ad, elapsed);
                        if (callback != null)
                        {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(TransmissionError error)
                    {
                        if (error instanceof UnexpectedError)
                        {
                            logger.logError(TAG, error, com.nornera.android.ads.core.LogCategory.ADS);
                        }
                        eventHandler.onBackToApplicationFailed(ad, error);
                        if (callback != null)
                        {
                            callback.onError(error);
                        }
                    }
                });
            }
        }
        catch (Throwable t)
        {
            logger.logError(TAG, t, com.nornera.android.ads.core.LogCategory.ADS);
            if (callback != null)
            {
                callback.onError(new UnexpectedError(t));
            }
        }
    }

    /**
     * Restore the state of this {@link AdClickTracker}.
     */

    public void restoreState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey("Advertisement"))
            {
                // Unlike AdClickHandler, a stored null here replaces the current value.
                this.ad = (Advertisement) savedInstanceState.getSerializable("Advertisement");
            }

            if (savedInstanceState.containsKey("ClickedUrls"))
            {
                this.clickUrls = (com.nornera.android.ads.core.AdClickUrls) savedInstanceState.getSerializable("ClickedUrls");
            }

            if (savedInstanceState.containsKey("LastClickTimestamp"))
            {
                this.lastClickTime = savedInstanceState.getLong("LastClickTimestamp");
            }
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Requires the exact class, so a subclass instance is never equal.
        if (o == null || AdClickTracker.class != o.getClass())
        {
            return false;
        }

        AdClickTracker that = (AdClickTracker) o;

        // lastClickTime and the collaborators are not compared, so trackers for equal ads and
        // click urls are equal whatever their click state.
        if (ad != null ? !ad.equals(that.ad) : that.ad != null)
        {
            return false;
        }
        if (clickUrls != null ? !clickUrls.equals(that.clickUrls) : that.clickUrls != null)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Combines the same two fields as equals with the usual multiplier of 31, keeping equal
        // trackers' hashes equal.
        int result = clickUrls != null ? clickUrls.hashCode() : 0;
        result = 31 * result + (ad != null ? ad.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "{" +
                "ad: " + ad +
                ", adClickUrls: " + getClickUrls() +
                '}';
    }
}
