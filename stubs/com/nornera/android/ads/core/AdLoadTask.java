// Stand-in for the vendor ad SDK (com.nornera, not served here): one ad request and its outcome.
package com.nornera.android.ads.core;

import android.content.Context;

import com.nornera.android.ads.AdError;
import com.nornera.android.ads.private_.AdRequestParams;

public abstract class AdLoadTask<T extends AdResponse> {

    protected final Context context;
    protected final AdRequestParams request;
    protected final AdConfig config;

    public AdLoadTask(Context context, AdRequestParams request, AdConfig config) {
        this.context = context;
        this.request = request;
        this.config = config;
    }

    public abstract void onFailure(AdError adError);

    public abstract void onSuccess(T response);
}
