/* Stand-in for the Umeng push SDK (served, but its push service and native libraries are Android-only):
   builds the notification for a push message; null means the SDK's own default. */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public Notification getNotification(Context context, UMessage msg) {
        Log.i("UmengMessageHandler", "getNotification title=" + msg.title + " text=" + msg.text);
        return null;
    }
}
