/*
 * Stand-in for the MCSDK ad mediation SDK (not served by any registry): details of a filled ad,
 * computed from the ad unit id, the format and the app id given to MCSDK.init.
 */
package com.mcsdk.core.api;

public class MCAdInfo {
    static final String MEDIATION_NAME = "MCSDK";

    private final String adUnitId;
    private final MCAdFormat format;
    private final MCNativeAd nativeAd;

    public MCAdInfo(String adUnitId, MCAdFormat format, MCNativeAd nativeAd) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.nativeAd = nativeAd;
    }

    public String getMediationName() {
        return MEDIATION_NAME;
    }

    public String getMediationPlacementId() {
        return adUnitId;
    }

    public String getNetworkPlacementId() {
        return MCSDK.appId + "_" + adUnitId;
    }

    public String getNetworkFirmName() {
        return "mcsdk";
    }

    /** 0.00 to 49.99, fixed per ad unit id. */
    public double getEcpm() {
        return Math.floorMod(adUnitId.hashCode(), 5000) / 100.0;
    }

    public String getCurrency() {
        return "USD";
    }

    public MCAdFormat getFormat() {
        return format;
    }

    /** Null for every format but native. */
    public MCNativeAd getNativeAd() {
        return nativeAd;
    }
}
