// Stand-in for the OneSignal push SDK 3.x: an opened push.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
