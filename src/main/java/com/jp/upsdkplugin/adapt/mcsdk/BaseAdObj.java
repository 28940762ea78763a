/*
 * Converts the mcsdk ad info into the plugin's AdInfo by copying the mediation, revenue, currency,
 * network, placement and format fields; every adapter here extends it so it can call from in its
 * callbacks.
 */
package com.jp.upsdkplugin.adapt.mcsdk;

import com.jp.upsdkplugin.adapt.base.AdInfo;
import com.mcsdk.core.api.MCAdInfo;

public class BaseAdObj {
    protected AdInfo from(MCAdInfo adInfo) {
        AdInfo info= new AdInfo();
        info.setMediationName(adInfo.getMediationName());
        info.setEcpm(adInfo.getEcpm());
        info.setCurrency(adInfo.getCurrency());
        info.setNetworkName(adInfo.getNetworkFirmName());
        info.setNetworkPlacementId(adInfo.getNetworkPlacementId());
        info.setMediationPlacementId(adInfo.getMediationPlacementId());
        info.setFormat(adInfo.getFormat().getLabel());
        return info;
    }
}
