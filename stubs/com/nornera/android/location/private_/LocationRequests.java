// Stand-in for the vendor ad SDK (com.nornera, not served here): the request for the location settings.
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.HttpRequest;

public class LocationRequests {

    public static HttpRequest configRequest() {
        return HttpRequest.post("https://location.nornera.example/config");
    }
}
