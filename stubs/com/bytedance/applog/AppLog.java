/* Stand-in for the Bytedance AppLog analytics SDK (not served by any registry):
   keeps the init config, makes an ssid at init and logs every call instead of sending it. */
package com.bytedance.applog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

public class AppLog {
    private static final String TAG = "AppLog";

    private static InitConfig config;
    private static String ssid = "";

    public static void setEncryptAndCompress(boolean enable) {
        log("setEncryptAndCompress " + enable);
    }

    /** No server here, so the observer is never called back. */
    public static void addDataObserver(IDataObserver observer) {
        log("addDataObserver " + observer);
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        ssid = UUID.randomUUID().toString();
        log("init appId=" + initConfig.appId + " channel=" + initConfig.channel
                + " uriConfig=" + initConfig.uriConfig + " abEnable=" + initConfig.abEnable
                + " autoStart=" + initConfig.autoStart + " autoTrack=" + initConfig.autoTrackEnabled
                + " h5Collect=" + initConfig.h5CollectEnable + " logEnable=" + initConfig.logEnable
                + " ssid=" + ssid);
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        log("setHeaderInfo " + header);
    }

    /** The id made at init, "" before init. */
    public static String getSsid() {
        return ssid;
    }

    public static void onEventV3(String event) {
        log("onEventV3 " + event);
    }

    public static void onEventV3(String event, Bundle params) {
        StringBuilder text = new StringBuilder("{");
        for (String key : params.keySet()) {
            if (text.length() > 1) {
                text.append(", ");
            }
            text.append(key).append('=').append(params.get(key));
        }
        log("onEventV3 " + event + " " + text.append('}'));
    }

    public static void onEventV3(String event, JSONObject params) {
        log("onEventV3 " + event + " " + params);
    }

    public static void profileSet(JSONObject profile) {
        log("profileSet " + profile);
    }

    /** Also hands the line to the config's logger when logging is enabled. */
    private static void log(String message) {
        Log.i(TAG, message);
        if (config != null && config.logEnable && config.logger != null) {
            config.logger.log(message, null);
        }
    }
}
