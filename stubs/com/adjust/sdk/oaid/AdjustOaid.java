/* Stand-in for the Adjust OAID add-on (not served by the registries reachable here):
   only logs that OAID reading was asked for. */
package com.adjust.sdk.oaid;

import android.util.Log;

public class AdjustOaid {
    public static void readOaid() {
        Log.i("AdjustOaid", "readOaid: OAID reading turned on");
    }
}
