/*
 * Mutable holder for the details of one ad event that adapters fill in and pass to AdListener
 * callbacks. Every String getter maps null or empty to "", so callers never receive null even
 * after a setter stored null. No getter alters its value except getMediationName, which
 * lower-cases it.
 */
package com.jp.upsdkplugin.adapt.base;

import android.text.TextUtils;

/**
 * =====================================
 * 广告信息
 * ====================================
 */
public class AdInfo {
    String mediationName = "";
    String adSourceId = "";
    String mediationPlacementId = "";
    String networkPlacementId = "";
    /**
     * Defaults to 0.0 and is returned unchanged, so an unset value cannot be told apart from a
     * real zero.
     */
    double ecpm;
    String currency = "";
    String networkName = "";
    String format = "";

    /**
     * Lower-cased on read, so "MCSDK" is returned as "mcsdk"; comparisons against this value
     * should use lower case.
     */
    public String getMediationName() {
        if (!TextUtils.isEmpty(mediationName)) {
            return mediationName.toLowerCase();
        }
        return "";
    }

    /**
     * Stores the value as given, including null; the getter hides null as "".
     */
    public void setMediationName(String mediationName) {
        this.mediationName = mediationName;
    }

    public String getAdSourceId() {
        if (!TextUtils.isEmpty(adSourceId)) {
            return adSourceId;
        }
        return "";
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public String getMediationPlacementId() {
        if (!TextUtils.isEmpty(mediationPlacementId)) {
            return mediationPlacementId;
        }
        return "";
    }

    public void setMediationPlacementId(String mediationPlacementId) {
        this.mediationPlacementId = mediationPlacementId;
    }

    public String getNetworkPlacementId() {
        if (!TextUtils.isEmpty(networkPlacementId)) {
            return networkPlacementId;

        }
        return "";
    }

    public void setNetworkPlacementId(String networkPlacementId) {
        this.networkPlacementId = networkPlacementId;
    }

    /**
     * No rounding or currency conversion happens here; read it together with getCurrency.
     */
    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public String getCurrency() {
        if (!TextUtils.isEmpty(currency)) {
            return currency;
        }
        return "";
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getNetworkName() {
        if (!TextUtils.isEmpty(networkName)) {
            return networkName;
        }
        return "";
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getFormat() {
        if (!TextUtils.isEmpty(format)) {
            return format;
        }
        return "";
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
