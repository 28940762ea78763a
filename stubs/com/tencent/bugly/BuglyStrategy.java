/* Stand-in for the Tencent Bugly SDK (not served by the registries reachable here):
   options given to Bugly.init. */
package com.tencent.bugly;

public class BuglyStrategy {
    String appChannel;

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }
}
