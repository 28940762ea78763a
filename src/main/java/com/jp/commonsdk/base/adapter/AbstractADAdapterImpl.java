package com.jp.commonsdk.base.adapter;

import android.app.Activity;

import com.jp.commonsdk.base.listener.MyAdListener;
import com.jp.commonsdk.base.listener.MyRewardListener;

/**
 * What an ad platform adapter offers to AdManager. AdManager finds these methods by name on the
 * adapter class, so an adapter declares each of them itself. Unit ids are third-party ids. Banners
 * come two ways: the platform's own banner (the Activity/String methods) and a banner composed from
 * a native ad (the others).
 */
public abstract class AbstractADAdapterImpl {

    public abstract void initAd(Activity activity, String appId);

    public abstract void onDestory();

    public abstract void initInterstitial(Activity activity, String unitId);

    public abstract void loadInterstitial(String unitId);

    public abstract boolean isReadyInterstitial();

    public abstract void showInterstitial(Activity activity);

    public abstract void closeInterstitial();

    public abstract void destroyInterstitial();

    public abstract void setInterstitialListener(MyAdListener listener);

    public abstract void initReward(Activity activity, String unitId);

    public abstract void loadReward(Activity activity, String unitId);

    public abstract boolean isReady(String unitId);

    public abstract void showReward(Activity activity, String eventPosition);

    public abstract void setRewardListener(MyRewardListener listener);

    public abstract void initNative(Activity activity, String unitId);

    public abstract void loadNative(String unitId);

    public abstract boolean isReadyNative();

    public abstract void showNative(float left, float top, float width, float height);

    public abstract void hideNative();

    public abstract void destroyNative();

    public abstract void setNativeListener(MyAdListener listener);

    /**
     * @param position a Gravity value: top or bottom
     */
    public abstract void initBanner(Activity activity, String unitId, int position);

    public abstract void setBannerAlign(int position);

    public abstract void loadBanner(Activity activity, int orientation, String unitId, String adPlaceId);

    public abstract boolean isReadyBanner();

    public abstract void showBanner();

    public abstract void hideBanner(Activity activity);

    public abstract void destroyBanner();

    public abstract void setBannerListener(MyAdListener listener);

    public abstract void loadBanner(Activity activity, String unitId);

    public abstract boolean isReadyBanner(Activity activity, String unitId);

    public abstract void showBanner(Activity activity, String unitId);

    public abstract void hideBanner(Activity activity, String unitId);

    public abstract void setBannerListener(MyAdListener listener, String placementId);
}
