/* Stand-in for the Adjust IMEI add-on (not served by any registry):
   only logs that IMEI reading was asked for. */
package com.adjust.sdk.imei;

import android.util.Log;

public class AdjustImei {
    public static void readImei() {
        Log.i("AdjustImei", "readImei: IMEI reading turned on");
    }
}
