/* Stand-in for the Tencent Bugly SDK (its served AAR needs Android-only native libraries): keeps the
   app id and strategy for Beta's upgrade check, and runs that check at init when
   Beta.autoCheckUpgrade is on. */
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.beta.Beta;

public class Bugly {
    private static final String TAG = "Bugly";

    private static String appId;
    private static BuglyStrategy strategy;

    public static void init(Context context, String id, boolean debug, BuglyStrategy buglyStrategy) {
        appId = id;
        strategy = buglyStrategy;
        Log.i(TAG, "init appId=" + id + " debug=" + debug + " channel=" + getAppChannel()
                + " autoCheckUpgrade=" + Beta.autoCheckUpgrade);
        if (Beta.autoCheckUpgrade) {
            Beta.checkUpgrade();
        }
    }

    /** Null before init. */
    public static String getAppId() {
        return appId;
    }

    /** The strategy's channel; null before init or when no strategy was given. */
    public static String getAppChannel() {
        return strategy == null ? null : strategy.appChannel;
    }
}
