/*
 * Runs one vibration of 20, 50 or 100 ms through the system Vibrator; the three public methods
 * differ only in that duration.
 */
package com.jp.commonsdk.base.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * Haptic feedback of three strengths, told apart by their duration.
 */
public class VibrateUtils {

    public static final long LIGHT_MILLIS = 20;
    public static final long MEDIUM_MILLIS = 50;
    public static final long HEAVY_MILLIS = 100;

    private static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Skipped quietly when the service is missing or the device has no vibrator.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millis);
        }
    }

    public static void lightVibrate(Context context) {
        vibrate(context, LIGHT_MILLIS);
    }

    public static void mediumVibrate(Context context) {
        vibrate(context, MEDIUM_MILLIS);
    }

    public static void heavyVibrate(Context context) {
        vibrate(context, HEAVY_MILLIS);
    }
}
