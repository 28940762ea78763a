/* Stand-in for the AlxAd SDK (not served by any registry here): only the GDPR consent setters, which log what they get. */
package com.alxad.api;

import android.util.Log;

public class AlxAdSDK {
    private static final String TAG = "AlxAdSDK";

    public static void setSubjectToGDPR(boolean subject) {
        Log.i(TAG, "setSubjectToGDPR " + subject);
    }

    public static void setUserConsent(String consent) {
        Log.i(TAG, "setUserConsent " + consent);
    }
}
