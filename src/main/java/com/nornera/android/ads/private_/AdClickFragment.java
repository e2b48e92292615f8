/*
 * Opens an ad's click target from a fullscreen fragment and tracks the click and the user's
 * return. A descriptor factory puts the ad and its click URLs into the fragment arguments.
 * onCreate builds an AdClickTracker and an AdClickHandler from them, and after recreation restores
 * their state and the firstResume flag. On the first resume the handler performs the click, and
 * the fragment closes unless the opened URL creates a calendar event. Any later resume reports the
 * return to the app and closes. onSaveInstanceState writes the same bundle keys that onCreate
 * reads.
 */
package com.nornera.android.ads.private_;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.nornera.android.ads.R;
import com.nornera.android.ads.core.AdClickUrls;
import com.nornera.android.core.log.LogTags;
import com.nornera.android.core.util.FragmentFactory;

public class AdClickFragment extends BaseAdFragment
{

    private static final String logTag = LogTags.forClass(AdClickFragment.class);

    /**
     * True until the first onResume has performed the click; it is saved so a recreated fragment
     * does not click again.
     */
    protected boolean firstResume;

    private AdClickHandler adClickPerformer;

    protected AdClickTracker adClickManager;

    /**
     * Arguments are stored under "ad" and "ad_click_url", the keys onCreate reads back.
     */
    public static FragmentDescriptorFactory newFactory(final Advertisement ad, final AdClickUrls adClickUrl)
    {
        return new FragmentDescriptorFactory()
        {
            @Override
            public FragmentDescriptor createDescriptor()
            {
                Bundle args = new Bundle();
                args.putSerializable("ad", ad);
                args.putSerializable("ad_click_url", adClickUrl);
                return new FragmentDescriptor(createFragmentFactory(), R.style.Theme_NorneRa_NoActionBar_Fullscreen, args);
            }

            @Override
            public boolean canOpen(Context context)
            {
                // The fragment opens only when both values exist and the handler reports that the
                // click can be performed in this context.
                return ad != null && adClickUrl != null && AdClickHandler.canPerformClick(context, ad, adClickUrl);
            }
        };
    }

    /**
     * A null URL counts as not a calendar event; otherwise the URL type resolver decides.
     */
    private boolean isCreateCalendarEvent(String url)
    {
        if(url == null)
        {
            return false;
        }

        if(UrlTypeResolver.resolve(url) == UrlType.CREATE_CALENDAR_EVENT)
        {
            return true;
        }

        return false;
    }

    private static FragmentFactory createFragmentFactory()
    {
        return new FragmentFactory()
        {
            @Override
            public Fragment create(Activity activity, Bundle args)
            {
                return createAdClickFragment(activity, args);
            }

            public BaseAdFragment createAdClickFragment(Activity activity, Bundle args)
            {
                BaseAdFragment fragment = new AdClickFragment();
                fragment.setArguments(args);
                return fragment;
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            Advertisement ad = (Advertisement) getArguments().get("ad");
            AdClickUrls adClickUrl = (AdClickUrls) getArguments().get("ad_click_url");

            firstResume = true;

            // An existing tracker is kept rather than replaced.
            if(adClickManager == null)
            {
                adClickManager = new AdClickTracker(ad, adClickUrl);
            }

            // A new handler is made on every create, and its saved state is restored below when
            // there is one.
            adClickPerformer = AdClickHandler.getFactory().create(ad, adClickUrl);

            if(savedInstanceState != null)
            {
                // Restores whether the next resume is the first one of this fragment
                firstResume = savedInstanceState.getBoolean("firstResume", firstResume);

                // Restores data controllers state
                Bundle adClickManagerState = savedInstanceState.getBundle("adClickManager");
                adClickManager.restoreState(adClickManagerState);

                Bundle adClickPerformerState = savedInstanceState.getBundle("adClickPerformer");
                adClickPerformer.restoreState(adClickPerformerState);

            }
        }
        catch(Throwable throwable)
        {
            handleError(logTag, throwable);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        try
        {
            // A missing tracker means onCreate threw before assigning it, so the fragment closes
            // instead of working without one.
            if(adClickManager == null || shouldClose())
            {
                close();
                return;
            }

            if(firstResume)
            {
                firstResume = false;

                // Redirects user to click url
                boolean clickPerformed = adClickPerformer.performClick(getActivity());

                // The default is to close, including when the click could not be performed. After
                // a calendar event URL the fragment stays open, so the next resume, on the user's
                // return, reports backToApplication.
                boolean close = true;
                if(clickPerformed)
                {
                    adClickManager.registerClick(getActivity());
                    close = !isCreateCalendarEvent(adClickPerformer.getLastOpenUrl());
                }

                if(close)
                {
                    close();
                }
            }
            else // Not the first resume
            {
                // The user has come back from the click target, so the return is reported before
                // closing.
                adClickManager.backToApplication(getActivity());
                close();
            }
        }
        catch(Throwable throwable)
        {
            handleError(logTag, throwable);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate)
    {
        try
        {
            if(adClickManager != null)
            {
                Bundle adClickManagerState = new Bundle();
                adClickManager.saveState(adClickManagerState);
                outstate.putBundle("adClickManager", adClickManagerState);
            }

            if(adClickPerformer != null)
            {
                Bundle adClickPerformerState = new Bundle();
                adClickPerformer.saveState(adClickPerformerState);
                outstate.putBundle("adClickPerformer", adClickPerformerState);
            }

            // Saved even when the tracker and handler are null, so the first-resume flag survives
            // recreation.
            outstate.putBoolean("firstResume", firstResume);
        }
        catch(Throwable throwable)
        {
            handleError(logTag, throwable);
        }

        super.onSaveInstanceState(outstate);
    }

}
