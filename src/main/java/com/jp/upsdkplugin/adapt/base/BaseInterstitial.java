/*
 * Contract for a full-screen ad: load, check isAdReady, then show on an activity with extra
 * placement data.
 */
package com.jp.upsdkplugin.adapt.base;

import android.app.Activity;

import java.util.Map;

/**
 *
 *插屏广告接口
 * ====================================
 */
public interface BaseInterstitial {

    void load();

    void setAdListener(AdListener listener);

    boolean isAdReady();

    void show(Activity mActivity, Map<String, Object> posMap);

}
