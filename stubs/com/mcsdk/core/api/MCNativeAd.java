/* Stand-in for the MCSDK ad mediation SDK (not served by any registry): a self-rendered native ad whose texts come from the ad unit id. */
package com.mcsdk.core.api;

public class MCNativeAd {
    private final String adUnitId;

    public MCNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Always false: the caller builds the view with an MCNativeAdViewBinder. */
    public boolean isTemplateNativeAd() {
        return false;
    }

    public String getTitle() {
        return "Ad " + adUnitId;
    }

    public String getBody() {
        return "Sponsored content for " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }
}
