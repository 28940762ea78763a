/* Stand-in for the MCSDK ad mediation SDK (not served by any registry): native ad callbacks. */
package com.mcsdk.nativead.api;

import com.mcsdk.core.api.MCAdInfo;
import com.mcsdk.core.api.MCError;
import com.mcsdk.core.api.MCNativeAdView;

public interface MCNativeAdListener {
    /** adView is null for self-rendered ads; the caller renders them with MCNativeAdLoader.render. */
    void onAdLoaded(MCNativeAdView adView, MCAdInfo adInfo);

    void onAdLoadFailed(MCError error);

    void onAdClicked(MCAdInfo adInfo);

    void onAdDisplayed(MCAdInfo adInfo);

    void onAdHidden(MCAdInfo adInfo);
}
