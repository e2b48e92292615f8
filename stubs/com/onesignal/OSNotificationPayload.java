// Stand-in for the OneSignal push SDK 3.x: what a push carries.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
