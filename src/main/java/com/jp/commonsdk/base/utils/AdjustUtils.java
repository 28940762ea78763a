/*
 * Forwards event and revenue tracking to an optional plugin class, looked up by reflection on
 * every call, so callers build and run whether or not the plugin is linked in.
 */
package com.jp.commonsdk.base.utils;

import java.lang.reflect.Method;

/**
 * Adjust tracking through the Adjust plugin, called by name so the modules work without it. An
 * empty token is skipped.
 */
public class AdjustUtils {

    private static final String TAG = "AdjustUtils";
    private static final String ADJUST_PLUGIN = "com.jp.adjustplugin.AdjustPlugin";

    public static void trackEventReflect(String eventToken) {
        // An empty token returns before any class lookup, so nothing reaches the plugin.
        if (StringUtils.isEmpty(eventToken)) {
            LogUtils.e(TAG, "trackEventReflect token is empty return");
            return;
        }
        try {
            // Passing null as the receiver to invoke means the plugin method must be static.
            Method method = Class.forName(ADJUST_PLUGIN).getMethod("trackEvent", String.class);
            method.invoke(null, eventToken);
        } catch (Throwable e) {
            LogUtils.e(TAG, "trackEventReflect 没有集成adjust:" + e);
        }
    }

    public static void trackRevenueReflect(String eventToken, double value, String currency) {
        if (StringUtils.isEmpty(eventToken)) {
            LogUtils.e(TAG, "trackRevenueReflect token is empty return");
            return;
        }
        try {
            // getMethod matches parameter types exactly, so the primitive double.class is needed;
            // invoke unboxes value back to a double.
            Method method = Class.forName(ADJUST_PLUGIN).getMethod("trackRevenue", String.class, double.class, String.class);
            method.invoke(null, eventToken, value, currency);
        } catch (Throwable e) {
            LogUtils.e(TAG, "trackRevenueReflect 没有集成adjust:" + e);
        }
    }
}
