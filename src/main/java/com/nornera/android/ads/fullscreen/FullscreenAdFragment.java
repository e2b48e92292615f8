/*
 * Shows the FullscreenAd's prepared view inside the ad activity. createHost returns a host whose
 * createBundle stores the ad in the RequestLoader and picks a theme, plus an activity class for
 * video, from the content type. The fragment, made by the factory, reads that ad back in onAttach
 * and clears it in onDestroy. hasAttachedAd gates setup: there must be an ad whose view has no
 * parent yet. onCreateView points the view's listener at the ad's hooks and closes the fragment on
 * close or failure; lifecycle calls are passed to the view, and errors go to handleError.
 */
package com.nornera.android.ads.fullscreen;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornera.android.ads.AdError;
import com.nornera.android.ads.R;
import com.nornera.android.ads.VideoAdActivity;
import com.nornera.android.ads.core.Sdk;
import com.nornera.android.ads.private_.AdActivityBundle;
import com.nornera.android.ads.private_.AdActivityHost;
import com.nornera.android.ads.private_.AdContent;
import com.nornera.android.ads.private_.BaseAdFragment;
import com.nornera.android.ads.private_.ServiceLocator;
import com.nornera.android.core.log.LogTags;
import com.nornera.android.core.util.FragmentFactory;

public class FullscreenAdFragment extends BaseAdFragment {

    public static final String TAG = LogTags.forClass(FullscreenAdFragment.class);

    private FullscreenAd fullscreenAd;
    private FullscreenAdView adView;

    public static AdActivityHost createHost(FullscreenAd fullscreenAd) {
        return new FullscreenAdFragmentHost(fullscreenAd);
    }

    /**
     * Content that keeps its orientation leaves the activity as it is; orientation values other
     * than 0, 1 and 2 also change nothing.
     */
    private void applyOrientation(Activity activity) {
        AdContent content = this.fullscreenAd.getAdContent();
        if (content.keepsOrientation()) {
            return;
        }
        switch (content.getOrientation()) {
            // Value 0 locks landscape only when the ad's requested orientation equals
            // ORIENTATION_LANDSCAPE; otherwise it falls through to portrait.
            case 0:
                // AUTO
                if (fullscreenAd.getRequestedOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;

                }
                // Otherwise falls through to portrait
            case 1:
                // PORTRAIT
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case 2:
                // LANDSCAPE
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
        }
    }

    /**
     * The factory sets the host's bundle as the fragment's arguments.
     */
    private static FragmentFactory createFactory() {
        return new FragmentFactory() {
            @Override
            public Fragment create(Activity activity, Bundle bundle) {
                return createFragment(activity, bundle);
            }

            public BaseAdFragment createFragment(Activity activity, Bundle bundle) {

                FullscreenAdFragment adFragment = new FullscreenAdFragment();
                adFragment.setArguments(bundle);
                return adFragment;

            }
        };
    }

    /**
     * A view that already has a parent is treated as not attached, so a view already placed in a
     * layout is not set up a second time.
     */
    private boolean hasAttachedAd() {
        return this.fullscreenAd != null && this.fullscreenAd.getAdView() != null &&
                this.fullscreenAd.getAdView().getParent() == null;
    }

    @Override
    public boolean onBackPressed() {
        // The view gets the back press first; only if it does not use it does the ad's onAdClosed
        // hook run.
        if (adView != null && adView.onBackPressed()) {
            return true;
        }
        if (fullscreenAd != null) {
            fullscreenAd.onAdClosed();
        }
        return super.onBackPressed();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The SDK is initialized before the RequestLoader is read, since this fragment may be
            // created by the system.
            Sdk.INSTANCE.init(activity.getApplicationContext());

            fullscreenAd = ServiceLocator
                    .getRequestLoader()
                    .getFullscreenAd();

            if (hasAttachedAd()) {
                applyOrientation(activity);
                // The activity's orientation is applied before the view's context is moved onto
                // the activity.
                fullscreenAd.applyOrientation(activity);
            }
        } catch (Throwable error) {
            handleError(TAG, error);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Closes right away when no usable ad was found in onAttach.
            if (!hasAttachedAd()) {
                close();
            }
        } catch (Throwable error) {
            handleError(TAG, error);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        try {
            if (hasAttachedAd()) {
                adView = fullscreenAd.getAdView();
                // Replaces the loading-phase listener that FullscreenAd set, so from here on the
                // fragment handles close and failure events.
                adView.setActivity(getActivity());

                adView.setAdListener(new FullscreenAdListener() {

                    @Override
                    public void onShown() {
                        fullscreenAd.onAdShown();
                    }

                    @Override
                    public void onClosed(FullscreenAdView ad) {
                        fullscreenAd.onAdClosed();
                        FullscreenAdFragment.this.close();
                    }

                    @Override
                    public void onFailed(FullscreenAdView ad, AdError adError) {
                        fullscreenAd.onAdFailed(adError);
                        FullscreenAdFragment.this.close();
                    }

                    @Override
                    public void onClicked(FullscreenAdView ad) {
                        fullscreenAd.onAdClicked();
                    }

                });
                return adView;
            }
        } catch (Throwable error) {
            handleError(TAG, error);
        }
        // Null means no view when no ad is attached or setup threw.
        return null;
    }

    @Override
    public void onDestroy() {
        // Clears the ad handed over by createBundle so the RequestLoader does not keep it after
        // the fragment is gone.
        ServiceLocator
                .getRequestLoader()
                .setFullscreenAd(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        try {
            if (adView != null) {
                adView.destroy();
            }
            // Both references are cleared even when adView was null, and super still runs if
            // destroy throws.
            adView = null;
            fullscreenAd = null;
        } catch (Throwable e) {
            handleError(TAG, e);
        } finally {
            super.onDestroyView();
        }
    }

    @Override
    public void onPause() {
        try {
            if (adView != null) {
                // isClosing() tells the view whether this pause is part of closing.
                adView.pause(isClosing());
            }
        } catch (Throwable e) {
            handleError(TAG, e);

        } finally {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Throwable e) {
            handleError(TAG, e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (fullscreenAd != null) {
            fullscreenAd.onAdViewCreated();
        }
    }

    private static class FullscreenAdFragmentHost extends AdActivityHost {

        private FullscreenAd fullscreenAd;

        FullscreenAdFragmentHost(FullscreenAd fullscreenAd) {
            this.fullscreenAd = fullscreenAd;
        }

        @Override
        public AdActivityBundle createBundle() {
            // Must run before the activity builds the fragment, because onAttach reads the ad from
            // the RequestLoader.
            ServiceLocator
                    .getRequestLoader()
                    .setFullscreenAd(fullscreenAd);
            AdActivityBundle adActivityBundle = null;
            String type = fullscreenAd.getAdContent().getType();

            // Only "display" and "video" are handled; any other type returns a null bundle.
            switch (type) {
                case "display":
                    adActivityBundle = new AdActivityBundle(FullscreenAdFragment.createFactory(),
                            R.style.Theme_NorneRa_NoActionBar_Fullscreen);
                    break;
                case "video":
                    adActivityBundle = new AdActivityBundle(FullscreenAdFragment.createFactory(),
                            R.style.Theme_NorneRa_Video_Fullscreen, null,
                            VideoAdActivity.class);
                    break;
            }
            return adActivityBundle;
        }

        @Override
        public boolean canShow(Context context) {
            // False once show() has marked the ad finished.
            return fullscreenAd != null && fullscreenAd.isShown();
        }
    }
}
