/*
 * Static factory that turns an ad unit id into an MCSDK-backed implementation of the matching
 * Base* ad interface. Every method returns null when the id is null or empty, so callers must
 * null-check before calling load.
 */
package com.jp.upsdkplugin.adapt;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.jp.upsdkplugin.R;
import com.jp.upsdkplugin.adapt.base.BaseBanner;
import com.jp.upsdkplugin.adapt.base.BaseInterstitial;
import com.jp.upsdkplugin.adapt.base.BaseNative;
import com.jp.upsdkplugin.adapt.base.BaseReward;
import com.jp.upsdkplugin.adapt.mcsdk.AdMcBanner;
import com.jp.upsdkplugin.adapt.mcsdk.AdMcFullScreen;
import com.jp.upsdkplugin.adapt.mcsdk.AdMcNative;
import com.jp.upsdkplugin.adapt.mcsdk.AdMcReward;

/**
 * =====================================
 * 广告适配器工厂
 * ====================================
 */
public class AdAdapterFactory {

    /**
     * The banner is built for the given id and placed in the given container.
     */
    public static BaseBanner createBanner(Activity mActivity, String adUnitId, FrameLayout container) {
        if (TextUtils.isEmpty(adUnitId)) {
            return null;
        }

        return new AdMcBanner(mActivity, adUnitId, container);
    }

    /**
     * The native ad is built for the given id with the mc_native_l layout.
     */
    public static BaseNative createNative(Activity mActivity, String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return null;
        }
        return new AdMcNative(mActivity, adUnitId, R.layout.mc_native_l);
    }

    public static BaseInterstitial createInterstitial(Activity mActivity, String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return null;
        }
        return new AdMcFullScreen(mActivity, adUnitId);

    }

    public static BaseReward createReward(Activity mActivity, String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return null;
        }
        return new AdMcReward(mActivity, adUnitId);
    }
}
