/* Stand-in for the SolarEngine analytics SDK (not served by the registries reachable here):
   told the initialize result, 0 for success. */
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int status);
}
