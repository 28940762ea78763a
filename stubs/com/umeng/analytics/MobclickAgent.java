/* Stand-in for the Umeng analytics SDK (served, but its push service and native libraries are Android-only):
   times pages and resumed stretches and logs them instead of sending them. */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private static final Map<String, Long> pageStarts = new HashMap<>();
    private static long resumedAt = -1;

    public static void openActivityDurationTrack(boolean open) {
        Log.i(TAG, "openActivityDurationTrack " + open);
    }

    public static synchronized void onResume(Context context) {
        resumedAt = SystemClock.elapsedRealtime();
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    /** Logs the milliseconds since the last onResume, or -1 when there was none. */
    public static synchronized void onPause(Context context) {
        long duration = resumedAt < 0 ? -1 : SystemClock.elapsedRealtime() - resumedAt;
        resumedAt = -1;
        Log.i(TAG, "onPause " + context.getClass().getName() + " duration=" + duration);
    }

    public static synchronized void onPageStart(String page) {
        pageStarts.put(page, SystemClock.elapsedRealtime());
        Log.i(TAG, "onPageStart " + page);
    }

    /** Logs the milliseconds since onPageStart for the page, or -1 when it was not started. */
    public static synchronized void onPageEnd(String page) {
        Long start = pageStarts.remove(page);
        long duration = start == null ? -1 : SystemClock.elapsedRealtime() - start;
        Log.i(TAG, "onPageEnd " + page + " duration=" + duration);
    }
}
