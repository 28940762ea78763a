/*
 * Callbacks for one ad's lifecycle: load and display failures report code and message strings,
 * while click, display and hide carry the AdInfo.
 */
package com.jp.upsdkplugin.adapt.base;

/**
 * =====================================
 *广告回调
 * ====================================
 */
public interface AdListener {
    void onAdLoaded();

    void onAdLoadFailed(String code, String message);

    void onAdClicked(AdInfo ad);

    void onAdDisplayed(AdInfo ad);

    void onAdDisplayFailed(String code, String message);

    void onAdHidden(AdInfo ad);

}
