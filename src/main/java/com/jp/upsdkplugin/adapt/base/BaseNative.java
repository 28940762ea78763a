/*
 * Contract for a native ad that loads, reports readiness, and returns a View from show for the
 * caller to place.
 */
package com.jp.upsdkplugin.adapt.base;

import android.view.View;

import java.util.Map;

/**
 * =====================================
 *Native广告接口
 * ====================================
 */
public interface BaseNative {

    void load();

    void setAdListener(AdListener listener);

    View show();

    void destroy();

    boolean isAdReady();

    /**
     * Extra key-value data for the adapter, set separately from load and show.
     */
    void setLocalExtra(Map<String, Object> map);
}
