/*
 * Persists small settings in one private SharedPreferences file and reads them back with fixed
 * defaults. setParam picks the typed put by the value's runtime type. Anything else is stored as
 * its toString text, so a Double or other object must be read back with getStrValueFromSP.
 */
package com.jp.commonsdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences of the SDK. setParam stores a value by its type.
 */
public class SpUtils {

    private static final String SP_NAME = "talnenix_sdk_sp";

    private static SharedPreferences getSp(Context context) {
        // Every call reaches the same file through the application context, whatever context the
        // caller passes in.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value is written as a null string, which SharedPreferences treats as removing
            // the key, so getStrValueFromSP gives "" again afterwards.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after this call already sees the value.
        editor.apply();
    }

    /**
     * "" when the key was never stored.
     */
    public static String getStrValueFromSP(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static boolean getBooleanValueFromSP(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    /**
     * 0 when the key was never stored.
     */
    public static int getIntValueFromSP(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }
}
