/*
 * Stand-in for the TopOn (AnyThink) ad SDK (not served by any registry here): details of a filled
 * ad, all computed from the placement id and the format.
 */
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final String format;

    public ATAdInfo(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }

    public String getTopOnAdFormat() {
        return format;
    }

    /** 1 to 50, fixed per placement. */
    public int getNetworkFirmId() {
        return Math.floorMod(placementId.hashCode(), 50) + 1;
    }

    public String getAdsourceId() {
        return String.valueOf(Math.floorMod(placementId.hashCode(), 1000000));
    }

    public String getNetworkPlacementId() {
        return getNetworkFirmId() + "_" + placementId;
    }

    /** 0.00 to 49.99, fixed per placement. */
    public double getEcpm() {
        return Math.floorMod(placementId.hashCode() * 31 + 7, 5000) / 100.0;
    }

    /** Price tier of the eCPM: 1 below 10, 2 below 20, and so on. */
    public int getEcpmLevel() {
        return (int) (getEcpm() / 10) + 1;
    }

    /** Revenue of one impression. */
    public Double getPublisherRevenue() {
        return getEcpm() / 1000;
    }

    public String getCurrency() {
        return "USD";
    }
}
