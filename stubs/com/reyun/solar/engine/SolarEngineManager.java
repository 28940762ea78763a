/* Stand-in for the SolarEngine analytics SDK (not served by any registry):
   logs the key it is started with and each ad impression and click it is asked to track. */
package com.reyun.solar.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

/**
 * Singleton that only logs. preInit and both track overloads write their arguments to the log, and
 * initialize posts status 0 to the callback on the main looper whatever key or config it gets.
 */
public class SolarEngineManager {
    private static final String TAG = "SolarEngineManager";
    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context, String appKey) {
        Log.i(TAG, "preInit appKey=" + appKey);
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config,
                           final OnInitializationCallback callback) {
        Log.i(TAG, "initialize appKey=" + appKey + " logEnabled=" + config.logEnabled);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onInitializationCompleted(0);
            }
        });
    }

    /** Ad impression. */
    public void track(String networkName, String mediationName, int adType, String networkAppId,
                      String placementId, double ecpm, String currency, boolean rendered,
                      JSONObject properties) {
        Log.i(TAG, "track impression network=" + networkName + " mediation=" + mediationName
                + " adType=" + adType + " networkAppId=" + networkAppId + " placementId=" + placementId
                + " ecpm=" + ecpm + " currency=" + currency + " rendered=" + rendered
                + " properties=" + properties);
    }

    /** Ad click. */
    public void track(String networkName, String mediationName, int adType, String placementId,
                      JSONObject properties) {
        Log.i(TAG, "track click network=" + networkName + " mediation=" + mediationName
                + " adType=" + adType + " placementId=" + placementId + " properties=" + properties);
    }
}
