// Stand-in for the vendor ad SDK (com.nornera, not served here): describes an SDK screen when it can open.
package com.nornera.android.ads.private_;

import android.content.Context;

public abstract class FragmentDescriptorFactory {

    public abstract FragmentDescriptor createDescriptor();

    public abstract boolean canOpen(Context context);

    public FragmentDescriptor build() {
        return createDescriptor();
    }
}
