/* Stand-in for the Bytedance AppLog analytics SDK (not served by any registry):
   the on-screen event picker, which has no screen here and only logs what it is made for. */
package com.bytedance.applog.picker;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.InitConfig;

public class Picker {
    public Picker(Context context, InitConfig config) {
        Log.i("Picker", "Picker " + context.getPackageName() + " appId=" + config.getAppId());
    }
}
