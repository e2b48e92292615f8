// Stand-in for the vendor ad SDK (com.nornera, not served here): the page of a notification ad: its content
// shown in the in-app browser.
package com.nornera.android.ads.notification;

import android.net.Uri;

import com.nornera.android.ads.private_.FragmentDescriptorFactory;
import com.nornera.android.ads.private_.MiniBrowserFragment;
import com.nornera.android.ads.private_.NotificationAd;

public class NotificationPage {

    public static FragmentDescriptorFactory newFactory(NotificationAd ad) {
        return MiniBrowserFragment.newFactoryWithAd("data:text/html;charset=utf-8," + Uri.encode(ad.getContent()), ad);
    }
}
