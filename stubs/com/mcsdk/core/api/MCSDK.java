/* Stand-in for the MCSDK ad mediation SDK (not served by any registry): entry point that keeps the app id for the ads it fills. */
package com.mcsdk.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MCSDK {
    private static final String TAG = "MCSDK";
    private static final String VERSION_NAME = "1.0.0-stub";

    static String appId;

    public static void setLogDebug(boolean debug) {
        Log.i(TAG, "setLogDebug " + debug);
    }

    public static void setCustomRule(Map<String, Object> rule) {
        Log.i(TAG, "setCustomRule " + rule);
    }

    public static void setLocalStrategyAssetPath(Context context, String path) {
        Log.i(TAG, "setLocalStrategyAssetPath " + path);
    }

    /** Posts the result: the "MCSDK" mediation succeeds when both ids are given, else it fails. */
    public static void init(Context context, String id, String key, final MCInitListener listener) {
        appId = id;
        Log.i(TAG, "init appId=" + id + " appKey=" + key);
        final List<String> success = new ArrayList<>();
        final Map<String, String> failed = new HashMap<>();
        final String errorMsg;
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key)) {
            errorMsg = "appId or appKey is empty";
            failed.put(MCAdInfo.MEDIATION_NAME, errorMsg);
        } else {
            errorMsg = "";
            success.add(MCAdInfo.MEDIATION_NAME);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onMediationInitFinished(new MCInitResult(errorMsg, success, failed));
            }
        });
    }

    public static String getSDKVersionName() {
        return VERSION_NAME;
    }
}
