/* Stand-in for the SolarEngine analytics SDK (not served by any registry):
   told the initialize result, 0 for success. */
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int status);
}
