// Stand-in for the vendor ad SDK (com.nornera, not served here): makes the fragment an SDK screen shows.
package com.nornera.android.core.util;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

public interface FragmentFactory {

    Fragment create(Activity activity, Bundle args);
}
