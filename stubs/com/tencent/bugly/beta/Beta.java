/* Stand-in for the Tencent Bugly upgrade module (a service on its maker's servers):
   there is no update server here, so a check never offers an upgrade. */
package com.tencent.bugly.beta;

import android.util.Log;

import com.tencent.bugly.Bugly;

public class Beta {
    public static boolean autoCheckUpgrade = true;

    public static void checkUpgrade() {
        Log.i("Beta", "checkUpgrade appId=" + Bugly.getAppId() + " channel=" + Bugly.getAppChannel()
                + ": no upgrade offered (no update server here)");
    }
}
