/* Stand-in for the Umeng push SDK (served, but its push service and native libraries are Android-only):
   handles a tap on a push notification that carries a custom action. */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
        Log.i("UmengNotificationClickHandler", "dealWithCustomAction title=" + msg.title + " text=" + msg.text);
    }
}
