package com.nornera.android.ads.private_;

import com.nornera.android.core.private_.DataControllerConfig;
import com.nornera.android.core.private_.HttpRequest;
import com.nornera.android.core.private_.RequestOptions;

/**
 * Presenters expose their view provider and tracker. defaultOptions is an interface constant,
 * created once when the interface is initialized and shared by every implementation.
 */
public interface AdPresenter extends RequestOptions{
    /**
     * The default {@link HttpRequest} options shared by the implementations of AdPresenter.
     */
    HttpRequest defaultOptions = DefaultRequestOptions.create();

    /**
     * Gets the {@link AdViewProvider} object of this presenter
     * @return the {@link AdViewProvider} object of this presenter
     */
    AdViewProvider getViewProvider();

    /**
     * Gets the {@link DataControllerConfig} tracker of this presenter
     * @return the {@link DataControllerConfig} tracker of this presenter
     */
    DataControllerConfig getTracker();
}
