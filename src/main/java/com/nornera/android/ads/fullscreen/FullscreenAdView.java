package com.nornera.android.ads.fullscreen;

import android.content.Context;

import com.nornera.android.ads.AdError;
import com.nornera.android.ads.R;
import com.nornera.android.ads.core.AdContentView;
import com.nornera.android.ads.core.ContentLoader;
import com.nornera.android.ads.private_.AdContent;
import com.nornera.android.ads.private_.ViewabilityTracker;

/**
 * A View for fullscreen ads.
 *
 * You can specify a {@link FullscreenAdListener} to handle load and error events.
 *
 * @see FullscreenAd
 */
public class FullscreenAdView extends AdContentView
{

  /**
   * Empty default listener, so the callbacks below can be delivered before setAdListener is ever
   * called.
   */
  private FullscreenAdListener interstitialAdViewListener = new FullscreenAdListener()
  {
  };

  /**
   * Tracks the viewability of the loaded ad.
   */
  protected ViewabilityTracker viewabilityTracker;

    /**
     * Constructs a FullscreenAdView with the specified Context.
     *
     * @param context The context in which this ad will be displayed.
     */
    public FullscreenAdView(Context context)
    {
        super(context);

        setBackgroundResource(R.color.ilm_black_translucent);
        setCloseEnabled(true);

        // Each view starts with its own tracker. Subclasses may swap it with setViewabilityTracker
        // before loading.
        viewabilityTracker = new ViewabilityTracker();
    }


  /**
   * The listener field is read when each event fires, not when this method is called. A listener
   * set after this call still receives later events.
   */
  public void loadFrom(AdContent adContent)
  {
    loadFrom(adContent, new ContentLoader.Listener()
    {
      @Override
      public void onClicked()
      {
        interstitialAdViewListener.onClicked(FullscreenAdView.this);
      }

      @Override
      public void onFailed(AdError adError)
      {
          interstitialAdViewListener.onFailed(FullscreenAdView.this, adError);
      }

      @Override
      public void onLoaded(AdContent adContent)
      {
        // Tracking starts before the listener hears onLoaded, so anything reacting to the load
        // already finds the view tracked.
        viewabilityTracker.startTracking(adContent, FullscreenAdView.this);
        interstitialAdViewListener.onLoaded(FullscreenAdView.this);
      }

      @Override
      public void onClosed()
      {
        interstitialAdViewListener.onClosed(FullscreenAdView.this);
      }

      @Override
      public boolean onImpression(AdContent adContent)
      {
        // The tracker decides whether this impression counts, and its answer goes back to the
        // content loader.
        return viewabilityTracker.registerImpression(adContent);
      }

      @Override
      public void onShown()
      {
        interstitialAdViewListener.onShown();
      }
    });
  }

  @Override
    public void destroy()
    {
        // The tracker is released while the view is still intact, before the superclass tears it
        // down.
        viewabilityTracker.release();
        super.destroy();
    }

    protected FullscreenAdListener getInterstitialAdViewListener()
    {
        return interstitialAdViewListener;
    }

    protected ViewabilityTracker getViewabilityTracker()
    {
        return viewabilityTracker;
    }

    /**
     * Set this listener to get notified of when ads are loaded, clicked, closed or failed to load.
     *
     * @param listener The {@link FullscreenAdListener} to be associated with this view.
     */
    public void setAdListener(FullscreenAdListener listener)
    {
        this.interstitialAdViewListener = listener;
    }

    protected void setViewabilityTracker(ViewabilityTracker viewabilityTracker)
    {
        this.viewabilityTracker = viewabilityTracker;
    }

}
