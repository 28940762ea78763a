/* Stand-in for the Umeng push SDK (served, but its push service and native libraries are Android-only): registering
   posts a device token made from the package name and a random UUID; with no push server here,
   no message ever arrives, so the handlers are only logged. */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        Log.i(TAG, "setResourcePackageName " + packageName);
    }

    public void register(final IUmengRegisterCallback callback) {
        final String deviceToken = context.getPackageName() + "-" + UUID.randomUUID();
        Log.i(TAG, "register deviceToken=" + deviceToken);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        Log.i(TAG, "setMessageHandler " + handler);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        Log.i(TAG, "setNotificationClickHandler " + handler);
    }
}
