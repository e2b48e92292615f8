// Stand-in for the vendor ad SDK (com.nornera, not served here): makes the bundle of an ad screen that can
// show.
package com.nornera.android.ads.private_;

import android.content.Context;

public abstract class AdActivityHost {

    public abstract AdActivityBundle createBundle();

    public abstract boolean canShow(Context context);
}
