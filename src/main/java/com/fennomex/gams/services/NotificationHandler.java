package com.fennomex.gams.services;

import android.content.Context;
import android.content.Intent;

import com.fennomex.gams.LibProApplication;
import com.fennomex.gams.MainActivity;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * Opens MainActivity with the values of an opened push; MainActivity opens its screen.
 */
public class NotificationHandler implements OneSignal.NotificationOpenedHandler {

    private static final String[] PUSH_KEYS = {
            MainActivity.PUSH_NEWS_URL_KEY, MainActivity.PUSH_TEAM1KEY_KEY, MainActivity.PUSH_TEAM2KEY_KEY,
            MainActivity.PUSH_ROUND_KEY, MainActivity.PUSH_TYPE_KEY, MainActivity.PUSH_EXTRA_INFO_KEY
    };

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        Context context = LibProApplication.appContext;
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        JSONObject data = result.notification.payload.additionalData;
        if (data != null) {
            for (String key : PUSH_KEYS) {
                if (data.has(key)) {
                    intent.putExtra(key, data.optString(key));
                }
            }
        }
        context.startActivity(intent);
    }
}
