package com.jp.commonsdk.base.utils;

import android.app.Activity;

public class CommonUtils {

    /**
     * Ends the game: finishes the activity and its task, then ends the process.
     */
    public static void exitApp(Activity activity) {
        LogUtils.e("CommonUtils", "exitApp");
        activity.finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
