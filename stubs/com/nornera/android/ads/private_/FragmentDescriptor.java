// Stand-in for the vendor ad SDK (com.nornera, not served here): the fragment, theme and arguments of an
// SDK screen.
package com.nornera.android.ads.private_;

import android.os.Bundle;

import com.nornera.android.core.util.FragmentFactory;

public class FragmentDescriptor {

    public final FragmentFactory factory;
    public final int theme;
    public final Bundle args;

    public FragmentDescriptor(FragmentFactory factory, int theme) {
        this(factory, theme, null);
    }

    public FragmentDescriptor(FragmentFactory factory, int theme, Bundle args) {
        this.factory = factory;
        this.theme = theme;
        this.args = args;
    }
}
