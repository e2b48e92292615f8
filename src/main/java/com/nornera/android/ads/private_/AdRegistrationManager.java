/*
 * Sends impression requests for an ad's primary impression url and any additional ones, skipping
 * each url whose request is in flight or has succeeded. A map from url to RegistrationState,
 * filled with UNREGISTERED at construction, is the shared state. registerUrl moves a url to
 * REGISTERING before sending, and the callbacks move it to REGISTERED or FAILURE, so a later
 * register call retries only failed or unregistered urls. Only the primary url reports to the ad
 * event handler and decides the return value.
 */
package com.nornera.android.ads.private_;

import android.content.Context;

import com.nornera.android.core.private_.ResultCallback;
import com.nornera.android.core.private_.TransmissionError;
import com.nornera.android.core.private_.UnexpectedError;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AdRegistrationManager
{

    private static final String TAG = com.nornera.android.core.log.LogTags.forClass(AdRegistrationManager.class);

    private Advertisement ad;

    private AdEventHandler adEventHandler;

    private com.nornera.android.core.log.ErrorLogger logger;

    private com.nornera.android.ads.core.AdRequestService registrationService;

    /**
     * Keys are the impression urls; null additional urls never become keys.
     */
    Map<String, RegistrationState> registrationStates;


    public AdRegistrationManager(Advertisement ad)
    {
        this.ad = ad;
        this.logger = Dependencies.getErrorLogger();
        this.adEventHandler = Dependencies.getAdEventHandler();
        this.registrationService = Dependencies.getAdRequestService();
        registrationStates = new HashMap<String, RegistrationState>();
        initStates();
    }

    /**
     * Check if url is registered. If it is not, update states and try to register.
     *
     * @param url The url to register.
     * @return false if url is already registered or registering / true if url wasn't already registered.
     */
    private boolean registerUrl(Context context, final String url, ResultCallback<Void> callback)
    {
        // Any other state, FAILURE or an absent entry included, lets the request go out.
        if (registrationStates.get(url) == RegistrationState.REGISTERED ||
                registrationStates.get(url) == RegistrationState.REGISTERING)
        {
            return false;
        }
        else
        {
            // Marked before sending, so a register call made before the callback arrives sees
            // REGISTERING and skips the url.
            registrationStates.put(url, RegistrationState.REGISTERING);
            registrationService.sendRequest(url, callback);
            return true;
        }
    }

    /**
     * At start, we init all states with UNREGISTERED so we can attempt to register them later.
     */
    private void initStates()
    {
        // The primary goes in first; an additional url equal to it shares the same key and is
        // treated as the primary by the loop in register.
        registrationStates.put(ad.getImpressionUrl(), RegistrationState.UNREGISTERED);
        Set<String> additionalUrls = ad.getAdditionalImpressionUrls();
        if (additionalUrls != null && !additionalUrls.isEmpty())
        {
            for (String url : additionalUrls)
            {
                if (url != null)
                {
                    registrationStates.put(url, RegistrationState.UNREGISTERED);
                }
            }
        }
    }

    /**
     * Registers the ad's primary and additional urls.
     *
     * @return true if the registration of the primary url was started, false otherwise
     */
    public boolean register(Context context)
    {
        try
        {
            final String url = ad.getImpressionUrl();
            //Attempt to register primary url
            boolean registrationStarted = registerUrl(context, url, new ResultCallback<Void>()
            {
                @Override
                public void onError(TransmissionError error)
                {
                    if (error instanceof UnexpectedError)
                    {
                        logger.logError(TAG, error, com.nornera.android.ads.core.LogCategory.ADS);
                    }
                    // FAILURE lets the next register call send this url again.
                    registrationStates.put(url, RegistrationState.FAILURE);
                    adEventHandler.onImpressionFailed(ad, error);
                }

                @Override
                public void onSuccess(Void response)
                {
                    registrationStates.put(url, RegistrationState.REGISTERED);
                    adEventHandler.onImpressionRegistered(ad, Dependencies.getTimeProvider().now());
                }
            });

            //Attempt to register additional urls
            for (String progressUrl : registrationStates.keySet())
            {
                // Skips the primary; additional urls' callbacks only update their state, with no
                // events or logging.
                if (!progressUrl.equals(ad.getImpressionUrl()))
                {
                    final String finalProgressUrl = progressUrl;
                    registerUrl(context, finalProgressUrl, new ResultCallback<Void>()
                    {
                        @Override
                        public void onError(TransmissionError error)
                        {
                            registrationStates.put(finalProgressUrl, RegistrationState.FAILURE);
                        }

                        @Override
                        public void onSuccess(Void response)
                        {
                            registrationStates.put(finalProgressUrl, RegistrationState.REGISTERED);
                        }
                    });
                }
            }

            return registrationStarted;
        }
        catch (Throwable t)
        {
            // Any Throwable from either step lands here; the primary is marked FAILURE so a later
            // register call tries it again, and false is returned.
            registrationStates.put(ad.getImpressionUrl(), RegistrationState.FAILURE);
            logger.logError(TAG, t, com.nornera.android.ads.core.LogCategory.ADS);
            return false;
        }
    }

}
