// Stand-in for the vendor ad SDK (com.nornera, not served here): the fragment, theme and activity of an ad
// screen.
package com.nornera.android.ads.private_;

import android.os.Bundle;

import com.nornera.android.ads.AdActivity;
import com.nornera.android.core.util.FragmentFactory;

public class AdActivityBundle {

    public final FragmentFactory factory;
    public final int theme;
    public final Bundle args;
    public final Class<? extends AdActivity> activityClass;

    public AdActivityBundle(FragmentFactory factory, int theme) {
        this(factory, theme, null, AdActivity.class);
    }

    public AdActivityBundle(FragmentFactory factory, int theme, Bundle args, Class<? extends AdActivity> activityClass) {
        this.factory = factory;
        this.theme = theme;
        this.args = args;
        this.activityClass = activityClass;
    }
}
