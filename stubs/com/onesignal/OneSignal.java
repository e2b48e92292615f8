// Stand-in for the OneSignal push SDK 3.x (not served here). It keeps the app's settings and its
// opened-push handler, logs the tags it is sent under the tag "OneSignal", and receives no pushes
// of its own: notificationOpened hands a push opened on this device to the app's handler.
package com.onesignal;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static Builder settings;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
    }

    public static void sendTag(String key, String value) {
        Log.i("OneSignal", "sendTag " + key + "=" + value);
    }

    /**
     * A push with this additional data was opened: the handler given at init receives it.
     */
    public static void notificationOpened(JSONObject additionalData) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = additionalData;
        settings.openedHandler.notificationOpened(result);
    }

    public static class Builder {

        private final Context context;
        private OSInFocusDisplayOption displayOption;
        private boolean unsubscribeWhenDisabled;
        private NotificationOpenedHandler openedHandler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenDisabled = set;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public void init() {
            settings = this;
        }
    }
}
