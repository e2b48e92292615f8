/*
 * Shows a fullscreen ad whose controller is passed through a shared holder from ServiceLocator,
 * not through fragment arguments. The descriptor factory puts the controller into the holder when
 * a descriptor is created, and onAttach reads it back, so the descriptor must be created before
 * the fragment attaches. The controller's layout becomes the fragment view, and start and back
 * presses are forwarded to the controller. onDestroy clears both the field and the holder. When
 * attach found no controller, the fragment closes in onCreate.
 */
package com.nornera.android.ads.private_;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornera.android.ads.R;
import com.nornera.android.core.log.LogTags;
import com.nornera.android.core.util.FragmentFactory;

public class FullscreenAdFragment extends BaseAdFragment
{
    public final static String logTag = LogTags.forClass(FullscreenAdFragment.class);

    protected FullscreenAdController adController;

    public static FragmentDescriptorFactory newFactory(final FullscreenAdController adController)
    {
        return new FullscreenAdFactory(adController);
    }

    private static FragmentFactory createFragmentFactory()
    {
        return new FragmentFactory()
        {
            @Override
            public Fragment create(Activity activity, Bundle args)
            {
                return createFragment(activity, args);
            }

            public BaseAdFragment createFragment(Activity activity, Bundle args)
            {
                FullscreenAdFragment fragment = new FullscreenAdFragment();
                fragment.setArguments(args);
                return fragment;
            }
        };
    }

    @Override
    public boolean onBackPressed()
    {
        try
        {
            if(adController != null)
            {
                // When a controller exists its answer is final, even false; the base handling runs
                // only without a controller or after an error.
                return adController.handleBackPress();
            }
        }
        catch(Throwable throwable)
        {
            handleError(logTag, throwable);
        }

        return super.onBackPressed();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            Context applicationContext = activity.getApplicationContext();

            // The SDK is initialised with the application context before the controller is read
            // from the holder.
            com.nornera.android.ads.core.Sdk.INSTANCE.init(applicationContext);

            adController = ServiceLocator.getFullscreenControllerHolder().getController();

            if(adController != null)
            {
                adController.attach(activity);
            }
        }
        catch(Throwable throwable)
        {
            handleError(logTag, throwable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(adController == null)
        {
            // Attachment found no controller in the holder, so there is nothing to show.
            close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try
        {
            if(adController != null)
            {
                // The controller's own layout instance is returned as the fragment view, after it
                // gets a translucent black background.
                View view = adController.getCloseableLayout();
                if(view != null)
                {
                    view.setBackgroundResource(R.color.ilm_black_translucent);
                }
                return view;
            }
        }
        catch(Throwable throwable)
        {
            handleError(logTag, throwable);
        }

        return null;
    }

    @Override
    public void onDestroy()
    {
        adController = null;
        // Clearing the holder releases the controller, so a later fragment attaching without a new
        // descriptor finds none.
        ServiceLocator.getFullscreenControllerHolder().setController((FullscreenAdController) null);
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        try
        {
            if(adController != null)
            {
                adController.start();
            }
        }
        catch(Throwable throwable)
        {
            handleError(logTag, throwable);
        }
    }

    private static class FullscreenAdFactory extends FragmentDescriptorFactory
    {
        private FullscreenAdController adController;

        FullscreenAdFactory(FullscreenAdController adController)
        {
            this.adController = adController;
        }

        @Override
        public FragmentDescriptor createDescriptor()
        {
            // Stores the controller for onAttach to read; no arguments bundle is passed.
            ServiceLocator.getFullscreenControllerHolder().setController(adController);
            return new FragmentDescriptor(createFragmentFactory(), R.style.Theme_NorneRa_NoActionBar_Fullscreen);
        }

        @Override
        public boolean canOpen(Context context)
        {
            // A controller being present is the only requirement.
            return adController != null;
        }
    }
}
