// Stand-in for the vendor ad SDK (com.nornera, not served here): loads an ad's content into its view.
package com.nornera.android.ads.core;

import com.nornera.android.ads.AdError;
import com.nornera.android.ads.private_.AdContent;

public class ContentLoader {

    public interface Listener {

        void onClicked();

        void onFailed(AdError adError);

        void onLoaded(AdContent adContent);

        void onClosed();

        boolean onImpression(AdContent adContent);

        void onShown();
    }
}
