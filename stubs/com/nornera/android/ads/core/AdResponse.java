// Stand-in for the vendor ad SDK (com.nornera, not served here): the server's answer to an ad request.
package com.nornera.android.ads.core;

import com.nornera.android.ads.private_.AdContent;

public interface AdResponse {

    AdContent getAdContent();
}
