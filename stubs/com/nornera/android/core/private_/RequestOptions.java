// Stand-in for the vendor ad SDK (com.nornera, not served here): a configuration that is fetched from the
// SDK's server: its name, its request and how its answer is read.
package com.nornera.android.core.private_;

import android.content.Context;

public interface RequestOptions extends RetryPolicy {

    String getName();

    TransmissionTask buildRequest(Context context, ResultCallback<TimedConfig> callback);

    void parseResponse(Context context, byte[] data, ResultCallback<TimedConfig> callback);

    void reset();

    boolean fetch(ResultCallback<TimedConfig> callback);
}
