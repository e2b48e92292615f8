// Stand-in for the vendor ad SDK (com.nornera, not served here): the base of the SDK's screens: an error or
// a close ends the screen's activity.
package com.nornera.android.ads.private_;

import android.app.Activity;
import android.app.Fragment;
import android.util.Log;

public class BaseAdFragment extends Fragment {

    private boolean closing;

    protected void handleError(String tag, Throwable error) {
        Log.e(tag, "ad screen error", error);
        close();
    }

    public void close() {
        closing = true;
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public boolean shouldClose() {
        return closing;
    }

    public boolean isClosing() {
        return closing || (getActivity() != null && getActivity().isFinishing());
    }

    public boolean onBackPressed() {
        return false;
    }
}
