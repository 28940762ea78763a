/* Stand-in for the Adjust OAID add-on (not served by any registry):
   only logs that OAID reading was asked for. */
package com.adjust.sdk.oaid;

import android.util.Log;

public class AdjustOaid {
    public static void readOaid() {
        Log.i("AdjustOaid", "readOaid: OAID reading turned on");
    }
}
