/*
 * Base class for the app's fragments: it holds the context that subclasses set in onCreateView and
 * turns refresh start and stop requests into broadcasts that carry only an action string.
 */
package com.fennomex.gams;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BaseFragment extends Fragment {

    protected Context context;

    /**
     * Needs context to be set first, so call it only after onCreateView has run.
     */
    protected void sendBroadcastAction(String action) {
        Log.e("GenericFragment", "Published: " + action);

        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

	public Fragment asFragment() {
		return this;
	}

    protected void startAutoRefresh() {
        sendBroadcastAction(MainActivity.NOTIFIC_START_REFRESH_AUTO);
    }

    protected void stopRefresh() {
        sendBroadcastAction(MainActivity.NOTIFIC_STOP_REFRESH);
    }

}
