package com.nornera.android.ads;

import com.nornera.android.ads.nativeads.NativeAdBuilder;
import com.nornera.android.ads.nativeads.NativeViewBinder;
import com.nornera.android.ads.private_.ViewabilityTracker;

/**
 * Factory to create new instances of {@link AdManager} to work with native ads.
 * Use this class to obtain ads and integrate them into your app.
 *
 * You can specify a listener to handle ads loaded and failed events.
 *
 * @see NativeViewBinder
 * @see AdRequest
 */
public class AdManagerFactory
{

    /**
     * Creates an AdManager to load native ads.
     * @param binder A NativeViewBinder object to which the ads should be bound to.
     * @param adType An AdType to request.

     * @see NativeViewBinder

     * @return An AdManager to load the requested ad.
     */
    public static AdManager createNativeAdManager(NativeViewBinder binder, AdType adType)
    {
        // Delegates with neither a listener nor a viewability tracker, so the AdManager receives
        // null for both.
        return createNativeAdManager(binder, adType, null, null);
    }

    /**
     * Creates an AdManager to load native ads.
     * The listener will be called on error or when the ad for this particular request has loaded.
     * @param binder A NativeViewBinder object to which the ads should be bound to.
     * @param adType An AdType to request.
     * @param listener A {@link AdManagerListener} that will be notified when ads requested are loaded or failed to load.

     * @see NativeViewBinder
     * @see AdManagerListener

     * @return An AdManager to load the requested ad.
     */
    public static AdManager createNativeAdManager(NativeViewBinder binder, AdType adType, AdManagerListener listener)
    {
        return createNativeAdManager(binder, adType, listener, null);
    }


    /**
     * Every other overload funnels into this one. Each call builds a fresh NativeAdBuilder, so
     * managers never share a builder. AdManager takes the tracker before the listener, which is
     * the reverse of this method's parameter order.
     */
    public static AdManager createNativeAdManager(NativeViewBinder binder, AdType adType, AdManagerListener listener, ViewabilityTracker viewabilityTracker)
    {
        NativeAdBuilder builder = new NativeAdBuilder().setViewBinder(binder);
        return new AdManager(builder, adType, viewabilityTracker, listener);
    }


    /**
     * Same as the four-argument overload, with a null listener.
     */
    public static AdManager createNativeAdManager(NativeViewBinder binder, AdType adType, ViewabilityTracker viewabilityTracker)
    {
        return createNativeAdManager(binder, adType, null, viewabilityTracker);
    }
}
