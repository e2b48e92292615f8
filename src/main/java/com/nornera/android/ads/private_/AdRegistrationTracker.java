/*
 * Sends the ad's registration urls through the request service and reports success or failure to
 * the ad event handler and an optional callback. recordTimestamp forwards a time to the event
 * handler without sending anything. Only the ad is saved and restored, and equality and hashing
 * rest on it alone.
 */
package com.nornera.android.ads.private_;

import android.os.Bundle;

import com.nornera.android.core.private_.ResultCallback;
import com.nornera.android.core.private_.TransmissionError;
import com.nornera.android.core.private_.UnexpectedError;

public class AdRegistrationTracker
{

    private static final String TAG = com.nornera.android.core.log.LogTags.forClass(AdRegistrationTracker.class);

    private Advertisement ad;

    private AdEventHandler adEventHandler;

    private com.nornera.android.core.log.ErrorLogger logger;

    private com.nornera.android.ads.core.AdRequestService registrationService;

    public AdRegistrationTracker(Advertisement ad)
    {
        this.ad = ad;
        this.logger = Dependencies.getErrorLogger();
        this.adEventHandler = Dependencies.getAdEventHandler();
        this.registrationService = Dependencies.getAdRequestService();
    }

    /**
     * Sends the ad's registration request.
     */
    public void register(long elapsed)
    {
        // The value passed as elapsed becomes the timestamp that reaches onRegistered unchanged.
        register(elapsed, null);
    }

    public void register(final long timestamp, final ResultCallback<Void> callback)
    {
        try
        {
            // A null registration url set fails at once: the event handler and callback get a
            // TransmissionError, and nothing is sent or logged.
            if (ad.getRegistrationUrls() == null)
            {
                TransmissionError error = new TransmissionError("Ad has no registration URLs");
                adEventHandler.onRegistrationFailed(ad, error);
                if (callback != null)
                {
                    callback.onError(error);
                }
                return;
            }
            registrationService.sendRequest(ad.getRegistrationUrls(), new ResultCallback<Void>()
            {
                @Override
                public void onSuccess(Void response)
                {
                    // The timestamp is the caller's value, not the time provider's current time.
                    adEventHandler.onRegistered(ad, timestamp);
                    if (callback != null)
                    {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onError(TransmissionError error)
                {
                    // Only UnexpectedError is logged; every error still reaches the event handler
                    // and callback.
                    if (error instanceof UnexpectedError)
                    {
                        logger.logError(TAG, error, com.nornera.android.ads.core.LogCategory.ADS);
                    }
                    adEventHandler.onRegistrationFailed(ad, error);
                    if (callback != null)
                    {
                        callback.onError(error);
                    }
                }
            });
        }
        catch (Throwable t)
        {
            // Synchronous throws are logged and passed to the callback as UnexpectedError; the
            // event handler is not notified on this path.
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
        savedInstanceState.putSerializable("Advertisement", ad);
    }

    public void recordTimestamp(long timestamp)
    {
        adEventHandler.onTimeRecorded(ad, timestamp);
    }

    /**
     * Restore the state of this {@link AdRegistrationTracker}.
     */
    public void restoreState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey("Advertisement"))
            {
                // A stored null replaces the current ad.
                this.ad = (Advertisement) savedInstanceState.getSerializable("Advertisement");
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
        if (o == null || AdRegistrationTracker.class != o.getClass())
        {
            return false;
        }

        AdRegistrationTracker that = (AdRegistrationTracker) o;

        // Only the ad is compared, so trackers for equal ads are equal regardless of their
        // collaborators.
        if (ad != null ? !ad.equals(that.ad) : that.ad != null)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        return ad != null ? ad.hashCode() : 0;
    }

    @Override
    public String toString()
    {
        return "{" +
                "ad: " + ad +
                '}';
    }
}
