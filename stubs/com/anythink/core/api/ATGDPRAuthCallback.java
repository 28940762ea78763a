/* Stand-in for the TopOn (AnyThink) ad SDK (not served by any registry here): result of the GDPR dialog. */
package com.anythink.core.api;

public interface ATGDPRAuthCallback {
    void onAuthResult(int level);

    void onPageLoadFail();
}
