/*
 * Fetches the location SDK configuration from a server and serves the resulting settings. The
 * constructor loads a LocationSdkConfig and builds a LocationSettings view from it. fetch sends
 * defaultProvider through configFetcher; this object supplies the request body in buildRequest and
 * handles the reply in parseResponse or onFailure. A parsed reply updates config, rebuilds the
 * settings view, forwards the server time and request-signing flag to their listeners, saves, and
 * then reports success.
 */
package com.nornera.android.location.private_;

import android.content.Context;

import com.nornera.android.core.AppContext;
import com.nornera.android.core.log.ErrorLogger;
import com.nornera.android.core.log.LogTags;
import com.nornera.android.core.private_.AnalyticsConfigListener;
import com.nornera.android.core.private_.Clock;
import com.nornera.android.core.private_.DataControllerConfig;
import com.nornera.android.core.private_.HttpResponse;
import com.nornera.android.core.private_.JsonMappingException;
import com.nornera.android.core.private_.RequestDispatcher;
import com.nornera.android.core.private_.ResultCallback;
import com.nornera.android.core.private_.Storage;
import com.nornera.android.core.private_.TimedConfig;
import com.nornera.android.core.private_.TransmissionError;
import com.nornera.android.core.private_.TransmissionTask;
import com.nornera.android.core.private_.UploadConfig;
import com.nornera.android.core.private_.WrappedError;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationConfigHandler implements LocationConfigContract {

    private static final String TAG = LogTags.forClass(LocationConfigContract.class);

    RequestDispatcher configFetcher;

    /**
     * Persisted config model that parseResponse fills from JSON; currentConfig is derived from it.
     */
    LocationSdkConfig config;

    private ErrorLogger logger;

    private Clock timeListener;

    /**
     * Settings the getters return; rebuilt from config in the constructor and after each
     * successful parse.
     */
    private LocationSettings currentConfig;

    private AnalyticsConfigListener analyticsListener;

    public LocationConfigHandler(Context context, ErrorLogger logger, Clock timeListener,
            AnalyticsConfigListener analyticsListener) {
        AppContext.initialize(context);

        this.config = new LocationSdkConfig(AppContext.get());

        this.currentConfig = config.buildLocationConfig();

        this.configFetcher = new RequestDispatcher(AppContext.get(), new Storage(), this);

        this.logger = logger;

        this.timeListener = timeListener;

        this.analyticsListener = analyticsListener;
    }

    /**
     * Runs only when the analytics config is present; otherwise the clock is left as is.
     */
    private void pushTimestamp() {
        DataControllerConfig analyticsConfig = currentConfig.getAnalyticsConfig();
        if (analyticsConfig != null) {
            final long timestamp = analyticsConfig.getServerTimestamp();
            timeListener.setServerTime(timestamp);
        }
    }

    private void pushAnalyticsConfig() {
        DataControllerConfig analyticsConfig = currentConfig.getAnalyticsConfig();
        if (analyticsConfig != null) {
            analyticsListener.setRequestSigningEnabled(analyticsConfig.isRequestSigningEnabled());
        }
    }

    @Override
    public TransmissionTask buildRequest(Context context, ResultCallback<TimedConfig> callback) {
        // The app id is optional in the body; a null id just omits the app_id key.
        String appId = com.nornera.android.core.util.AppInfo.getAppId(context);

        JSONObject requestData = new JSONObject();

        DeviceDataProfile deviceProfile = DeviceDataProfileFactory.create(context);

        try {
            if (appId != null) {
                requestData.put("app_id", appId);
            }

            deviceProfile.collectJson(requestData);

        } catch (JSONException | JsonMappingException e) {
            callback.onError(new TransmissionError(e.getMessage()));
            return null;
        }

        // getBytes with no charset uses the platform default encoding.
        return new TransmissionTask(requestData.toString()
                .getBytes(),
                1);
    }

    @Override
    public void reset() {
        // Stops the dispatcher before clearing the stored config. currentConfig is not rebuilt
        // here, so the getters keep the settings built earlier until the next parse.
        configFetcher.stop();

        config.clear(AppContext.get());
    }

    @Override
    public void onResponse(Context context, HttpResponse httpResponse) {

    }

    @Override
    public void parseResponse(Context context, byte[] data, ResultCallback<TimedConfig> callback) {
        try {
            // The body is decoded with the platform default charset before JSON parsing.
            JSONObject response = new JSONObject(new String(data));

            config.parseFromJSON(response);

            // Stamped with the local clock right after a successful parse, before the settings are
            // rebuilt and saved.
            config.lastUpdateTimestamp = System.currentTimeMillis();

            currentConfig = config.buildLocationConfig();

            // Listeners are pushed after currentConfig is rebuilt, since both read the new
            // analytics config from it.
            pushTimestamp();
            pushAnalyticsConfig();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd - HH:mm:ss z", Locale.US);
            sdf.setTimeZone(TimeZone.getDefault());

            // Persisted before the callback is told of success.
            config.save(context);

            if (callback != null) {
                callback.onSuccess(config);
            }

        } catch (JSONException | JsonMappingException e) {
            // Any parse or mapping error ends here, where it is logged and passed to the callback.
            this.onFailure(e, callback);
        }
    }

    @Override
    public void onFailure(Throwable throwable, ResultCallback<TimedConfig> callback) {
        // Always logged, even when there is no callback to notify.
        logger.logError(TAG, throwable, LogSources.LOCATION, false);

        if (callback != null) {
            callback.onError(new WrappedError(throwable));
        }
    }

    @Override
    public boolean fetch(ResultCallback<TimedConfig> callback) {
        // The boolean comes straight from configFetcher.dispatch.
        return configFetcher.dispatch(AppContext.get(), defaultProvider, this, callback);
    }

    @Override
    public String getName() {
        return "LocationConfigHandler";
    }

    @Override
    public ScanSettings getScanConfig() {
        return currentConfig.getScanSettings();
    }

    @Override
    public ServiceSettings getServiceConfig() {
        return currentConfig.getServiceSettings();
    }

    @Override
    public UploadConfig getUaConfig() {
        return currentConfig.getUaConfig();
    }

    @Override
    public VmSettings getVmConfig() {
        return currentConfig.getVmSettings();
    }

    @Override
    public DataControllerConfig getAnalyticsConfig() {
        return currentConfig.getAnalyticsConfig();
    }
}
