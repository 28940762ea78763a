/* Stand-in for the Tencent Bugly SDK (its served AAR needs Android-only native libraries):
   options given to Bugly.init. */
package com.tencent.bugly;

public class BuglyStrategy {
    String appChannel;

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }
}
