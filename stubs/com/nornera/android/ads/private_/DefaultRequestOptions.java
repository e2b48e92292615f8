// Stand-in for the vendor ad SDK (com.nornera, not served here): the request ad presenters share.
package com.nornera.android.ads.private_;

import com.nornera.android.core.private_.HttpRequest;

public class DefaultRequestOptions {

    public static HttpRequest create() {
        return HttpRequest.post("https://ads.nornera.example/request");
    }
}
