/* Stand-in for the TopOn (AnyThink) ad SDK (not served by any registry here): GDPR level, and the custom map logged. */
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ATSDK {
    private static final String TAG = "ATSDK";
    /** EU members plus Iceland, Liechtenstein and Norway. */
    private static final List<String> EEA_COUNTRIES = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO");
    /** Level reported until setGDPRUploadDataLevel is called. */
    private static final int LEVEL_UNKNOWN = 2;

    private static int gdprLevel = LEVEL_UNKNOWN;

    /** True when the default locale's country is in the EEA. */
    public static boolean isEUTraffic(Context context) {
        String country = Locale.getDefault().getCountry();
        boolean eu = EEA_COUNTRIES.contains(country.toUpperCase(Locale.ROOT));
        Log.i(TAG, "isEUTraffic country=" + country + " result=" + eu);
        return eu;
    }

    /** No dialog here: posts the level currently stored. */
    public static void showGdprAuth(Context context, final ATGDPRAuthCallback callback) {
        final int level = gdprLevel;
        Log.i(TAG, "showGdprAuth level=" + level);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAuthResult(level);
            }
        });
    }

    public static void setGDPRUploadDataLevel(Context context, int level) {
        Log.i(TAG, "setGDPRUploadDataLevel " + level);
        gdprLevel = level;
    }

    public static void initCustomMap(Map<String, Object> map) {
        Log.i(TAG, "initCustomMap " + map);
    }
}
