// Stand-in for the vendor ad SDK (com.nornera, not served here): the view that renders an ad's content; no
// content renders here, so loading reports AdError.NO_FILL.
package com.nornera.android.ads.core;

import android.app.Activity;
import android.content.Context;

import com.nornera.android.ads.AdError;
import com.nornera.android.ads.private_.AdContent;
import com.nornera.android.ads.views.CloseableLayout;

public class AdContentView extends CloseableLayout {

    private Activity activity;

    public AdContentView(Context context) {
        super(context);
    }

    public void loadFrom(AdContent adContent, ContentLoader.Listener listener) {
        listener.onFailed(AdError.NO_FILL);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void pause(boolean closing) {
    }

    public void resume() {
    }

    public void destroy() {
        activity = null;
    }
}
