package com.jp.coresdk.utils;

import android.util.Log;

/**
 * Lifecycle log of the core module.
 */
public class YLog {

    private static final String TAG = "YLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
