package com.jp.commonsdk.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device and app information. The JPID is this SDK's own device id: made once and kept.
 */
public class CommonDeviceUtil {

    private static final String SP_KEY_JPID = "talnenix_jpid";

    /**
     * Makes sure the JPID exists before any report or setting request needs it.
     */
    public static void initCommonDeviceInfo(Context context) {
        getJPID(context);
    }

    public static synchronized String getJPID(Context context) {
        String jpid = SpUtils.getStrValueFromSP(context, SP_KEY_JPID);
        if (StringUtils.isEmpty(jpid)) {
            jpid = createUuid();
            SpUtils.setParam(context, SP_KEY_JPID, jpid);
        }
        return jpid;
    }

    public static String createUuid() {
        return UUID.randomUUID().toString();
    }

    public static long getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAndroidID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * The Google advertising id through Play services' AdvertisingIdClient when the game ships it;
     * "" otherwise. It blocks, so callers keep it off the main thread where they can.
     */
    public static String getGAID(Context context) {
        try {
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            Object id = info.getClass().getMethod("getId").invoke(info);
            return id == null ? "" : id.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
