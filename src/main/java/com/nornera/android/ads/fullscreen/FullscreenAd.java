/*
 * Shows one fullscreen ad at a time by moving through four states: ready, loading, loaded and
 * finished. Every loadAd overload ends in loadAd(AdRequest), which posts its work through
 * ThreadUtils. That work checks the SDK version and initialization, then in the ready state hands
 * an AdLoadTask to the RequestLoader from ServiceLocator. On success the content is kept and a
 * FullscreenAdView is built and loaded from it, and that view's loaded callback moves the state to
 * loaded. show() starts AdActivity with a bundle from FullscreenAdFragment's host, which passes
 * this object to the fragment through the same RequestLoader, and then marks the ad finished. The
 * onAd* methods are empty hooks for subclasses.
 */
package com.nornera.android.ads.fullscreen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.pm.ActivityInfo;

import com.nornera.android.ads.AdActivity;
import com.nornera.android.ads.AdError;
import com.nornera.android.ads.AdRequest;
import com.nornera.android.ads.core.AdConfig;
import com.nornera.android.ads.core.AdLoadTask;
import com.nornera.android.ads.core.AdResponse;
import com.nornera.android.ads.core.RequestLoader;
import com.nornera.android.ads.core.Sdk;
import com.nornera.android.ads.private_.AdContent;
import com.nornera.android.ads.private_.AdRequestParams;
import com.nornera.android.ads.private_.ServiceLocator;
import com.nornera.android.core.profile.UserProfile;
import com.nornera.android.ads.util.ImpressionTracker;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.util.OrientationHelper;
import com.nornera.android.core.util.ThreadUtils;
import com.nornera.android.core.util.Validator;

/**
 * Represents an in-app fullscreen ad that can be obtained programmatically.
 *
 * @see AdRequest
 * @see FullscreenAdListener
 */
public class FullscreenAd<T extends AdResponse>
{
  /**
   * State values kept in the state field; no code here sets the state back to STATE_READY.
   */
  private static final int STATE_READY = 0;
  private static final int STATE_LOADING = 1;
  private static final int STATE_LOADED = 2;
  private static final int STATE_FINISHED = 3;

  /**
   * Sent in AdRequestParams on each load; loadAd(String) sets only the AdRequest's ad unit id and
   * leaves this field as it is.
   */
  public String placementId;
  /**
   * Set from each successful response and may be null; onFailure passes its current value to the
   * impression tracker, even when no load has succeeded yet.
   */
  public AdContent nativeAd;
    /**
     * The view showing the ad.
     */
    private FullscreenAdView fullscreenAdView;

    /**
     * The orientation sent with the ad request.
     */
    int orientation;

    /**
     * Starts as SCREEN_ORIENTATION_UNSPECIFIED and is filled by orientationHelper on the first
     * ready-state load, unless setRequestedOrientation set it first; the fragment compares it to
     * Configuration.ORIENTATION_LANDSCAPE.
     */
    int requestedOrientation;

    private OrientationHelper orientationHelper;

    private RequestLoader requestLoader;
    private ImpressionTracker impressionTracker;

    private AdConfig adConfig;
    int state;

    /**
     * Context used to create the FullscreenAdView.
     */
    private final MutableContextWrapper contextWrapper;

    /**
     * The context is required and is wrapped so applyOrientation can later move the view's base
     * context onto the hosting Activity.
     */
    public FullscreenAd(Context context, String placementId, AdConfig adConfig)
    {
        Validator.notNull(context, "Context");

        this.contextWrapper = new MutableContextWrapper(context);

        this.orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        // If the SDK is not initialized, the ad starts finished: a later loadAd fails with
        // INTERNAL_ERROR, or with INVALID_REQUEST if the SDK has since been initialized.
        this.state = Sdk.INSTANCE.isInitialized() ? STATE_READY : STATE_FINISHED;
        this.placementId = placementId;
        this.adConfig = adConfig;
        this.orientationHelper = ServiceLocator.getOrientationHelper();
        this.requestLoader = ServiceLocator.getRequestLoader();
        this.impressionTracker = new ImpressionTracker();
    }

    /**
     * Sets the orientation sent with the ad request. Values lower than 5 are raised to 5.
     */
    public void setOrientation(int orientation)
    {
        // Example: 3 becomes 5, while 7 is kept as 7.
        this.orientation =
                (orientation < 5) ? 5
                        : orientation;
    }

    /**
     * Requires createAdView to have run; the view was built with contextWrapper, which is why the
     * cast holds, and only the view's base context changes.
     */
    protected void applyOrientation(Activity activity)
    {
        final MutableContextWrapper contextWrapper = (MutableContextWrapper) this.getAdView()
                .getContext();
        contextWrapper.setBaseContext(activity);
    }

    /**
     * Invoked when a response with ad content was received.
     */
    public void onAdContentLoaded(T contentLoaded) {

    }

    /**
     * Invoked when the fragment showing the ad has created its view.
     */
    public void onAdViewCreated()
    {

    }

    /**
     * Invoked when the ad is loaded and ready to be shown.
     */
    public void onAdLoaded()
    {

    }

    /**
     * Invoked when the ad is clicked by the user.
     */
    public void onAdClicked()
    {

    }

    /**
     * Invoked when the ad is closed.
     */

    public void onAdClosed()
    {

    }

    /**
     * Invoked when an ad fails to load.
     *
     * @param adError The cause as a {@link AdError}.
     */

    public void onAdFailed(AdError adError)
    {
    }

    /**
     * Invoked when the ad is shown.
     */
    public void onAdShown()
    {

    }

    /**
     * Loads an Ad via server request, and prepares it for showing.
     */
  public void loadAd()
  {
    // The cast selects the String overload, which adds the saved user profile; a bare null would
    // match both the String and AdRequest overloads.
    loadAd((String) null);
  }

   /**
     * Loads an Ad with the given request, and prepares it for showing.
     */
    public void loadAd(final AdRequest adRequest)
    {
        // State checks and changes run in the posted Runnable, so every hook below is called from
        // there and not on the caller's thread.
        ThreadUtils.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Resets on every call, including calls that are rejected below.
                impressionTracker.reset();

                DevLogger.i(
                        "Loading FullscreenAd" + (adRequest != null ? ". " + adRequest : ""));

                // A version failure ends this instance for good.
                if (!Validator.isValidSDKVersion())
                {
                    DevLogger.w("FullscreenAd.loadAd() failed. Invalid SDK Version");
                    state = STATE_FINISHED;
                    onAdFailed(AdError.INVALID_SDK_VERSION);
                    return;
                }

                // Skipped while loading, so a second call during a load reaches the STATE_LOADING
                // case and only logs.
                if (state != STATE_LOADING && !Sdk.INSTANCE.isInitialized())
                {
                    DevLogger.w("FullscreenAd.loadAd() failed. Invalid sdk state");
                    state = STATE_FINISHED;
                    onAdFailed(AdError.INTERNAL_ERROR);
                    return;
                }

                switch (state)
                {
                    case STATE_READY:

                        state = STATE_LOADING;

                        // A value from setRequestedOrientation before the first load takes
                        // priority over the detected one.
                        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        {
                            requestedOrientation = orientationHelper.getOrientation(contextWrapper);
                        }

                      AdRequestParams request =
                          new AdRequestParams(placementId, adRequest, orientation);

                      AdLoadTask loader = new AdLoadTask<T>(contextWrapper, request, adConfig) {
                      @Override
                      public void onFailure(AdError adError)

                      {
                        // The state stays STATE_LOADING after a failure, so later loadAd calls
                        // reach the already-loading case.
                        impressionTracker.track(nativeAd, false);
                        onAdFailed(adError);
                      }

                      @Override
                      public void onSuccess(T generalResponseAd)
                      {
                        // With null content no hook runs and no view is created.
                        nativeAd = generalResponseAd.getAdContent();

                        if (nativeAd != null) {
                          onAdContentLoaded(generalResponseAd);
                          // The subclass hook sees the response before the view starts loading the
                          // content.
                          createAdView();
                        }
                      }
                    };


                        requestLoader.load(loader);

                        break;

                    case STATE_LOADING:
                        DevLogger.w(
                                "FullscreenAd load error: The FullscreenAd is already loading");
                        break;

                    case STATE_LOADED:
                        DevLogger.w(
                                "FullscreenAd load error: The FullscreenAd is loaded. " +
                                        "Call the show method if you want to open it");
                        // Calls onAdLoaded again so a caller that missed the first call can still
                        // call show.
                        onAdLoaded();
                        break;

                    case STATE_FINISHED:
                        DevLogger.w(
                                "FullscreenAd load error: The FullscreenAd is finished. " +
                                        "Create another FullscreenAd object if you wish to show fullscreen ads");
                        onAdFailed(AdError.INVALID_REQUEST);
                        break;
                }
            }
        });
    }

  /**
   * Loads an Ad via server request, and prepares it for showing.
   */
  public void loadAd(String placementId)
  {
    // If the SDK is not initialized, null is passed on, placementId is ignored, and the posted
    // check fails with INTERNAL_ERROR.
    AdRequest adRequest = null;

    if (Sdk.INSTANCE.isInitialized()) {
      adRequest = new AdRequest();
      adRequest.setUserProfile(UserProfile.getSavedProfile(contextWrapper));

      if (placementId != null) {
        adRequest.setAdUnitId(placementId);
      }

    }
    loadAd(adRequest);
  }

  /**
   * Loads an Ad via server request, and prepares it for showing.
   */
  public void loadAd(String placementId, AdRequest adRequest)
  {

    // A non-null placementId needs a non-null adRequest; with a null placementId the request is
    // passed on unchanged.
    if (placementId != null) {
      adRequest.setAdUnitId(placementId);
    }

    loadAd(adRequest);
  }

    /**
     * @return The FullscreenAdView created.
     */
    public FullscreenAdView getAdView()
    {
        return fullscreenAdView;
    }

    /**
     * Takes effect only if called before the first ready-state load fills the value.
     */
    public void setRequestedOrientation(int requestedOrientation)
    {
        this.requestedOrientation = requestedOrientation;
    }

    public void show()
    {
        ThreadUtils.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (state == STATE_LOADED)
                {
                    try
                    {
                        AdActivity.startActivity(contextWrapper,
                                FullscreenAdFragment
                                        .createHost(FullscreenAd.this)
                                        .createBundle());
                        // Finished right after the activity starts, so a second show or load is
                        // refused; ActivityNotFoundException leaves the state loaded.
                        state = STATE_FINISHED;
                        return;
                    }
                    catch (ActivityNotFoundException e)
                    {
                        DevLogger.e(
                                "FullscreenAd show error: Missing " + AdActivity.class.getName());
                    }
                }
                else if (state == STATE_FINISHED)
                {
                    DevLogger.w("FullscreenAd show error: The FullscreenAd is finished. Create "
                            + "another FullscreenAd object if you wish to show fullscreen ads");
                }
                else
                {
                    DevLogger.w("FullscreenAd show error: The FullscreenAd needs to be "
                            + "loaded before trying to show it");
                }
                // Reached by every path that did not return, including a failed activity start.
                onAdFailed(AdError.INVALID_REQUEST);
            }
        });
    }

    public boolean isShown()
    {
        // True only between loading and show(); the host's canShow depends on this.
        return state == STATE_LOADED;
    }

    public AdContent getAdContent()
    {
        return nativeAd;
    }

    public int getRequestedOrientation()
    {
        return requestedOrientation;
    }

    private void createAdView()
    {
        // The fragment later replaces this listener in onCreateView, so these callbacks cover only
        // the loading of the content.
        fullscreenAdView = new FullscreenAdView(contextWrapper);

        fullscreenAdView.setAdListener(new FullscreenAdListener()
        {
            @Override
            public void onFailed(FullscreenAdView ad, AdError error)
            {
                impressionTracker.track(nativeAd, false);
                onAdFailed(error);
            }

            @Override
            public void onLoaded(FullscreenAdView ad)
            {
                // The state is set before the hook, so onAdLoaded can call show directly.
                state = STATE_LOADED;
                impressionTracker.track(nativeAd, true);
                onAdLoaded();
            }
        });

        fullscreenAdView.loadFrom(nativeAd);
    }

}
