/* Stand-in for the MCSDK ad mediation SDK (not served by any registry): callbacks of a full-screen or banner ad. */
package com.mcsdk.core.api;

public interface MCAdListener {
    void onAdLoaded(MCAdInfo adInfo);

    void onAdLoadFailed(MCError error);

    void onAdClicked(MCAdInfo adInfo);

    void onAdDisplayed(MCAdInfo adInfo);

    void onAdHidden(MCAdInfo adInfo);

    void onAdDisplayFailed(MCAdInfo adInfo, MCError error);
}
