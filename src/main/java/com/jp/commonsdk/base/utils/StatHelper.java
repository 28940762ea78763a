package com.jp.commonsdk.base.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Analytics events through the overseas Finder plugin, called by name so the modules work
 * without it.
 */
public class StatHelper {

    private static final String TAG = "StatHelper";

    public static void finderGlobalOnEventV3(Context context, String eventKey, String eventJsonArrayStr) {
        try {
            Method method = Class.forName("com.jp.findergp.FinderPlugin")
                    .getMethod("onEventV3", Context.class, String.class, String.class);
            method.invoke(null, context.getApplicationContext(), eventKey, eventJsonArrayStr);
        } catch (Throwable e) {
            LogUtils.e(TAG, "finderGlobalOnEventV3 没有集成finder:" + e);
        }
    }
}
