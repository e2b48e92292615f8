// Stand-in for the vendor ad SDK (com.nornera, not served here): told how a transmission went.
package com.nornera.android.core.private_;

import android.content.Context;

public interface RetryPolicy {

    void onResponse(Context context, HttpResponse httpResponse);

    void onFailure(Throwable throwable, ResultCallback<TimedConfig> callback);
}
