/*
 * Contract for a banner ad that the host loads, then attaches through getView, then detaches and
 * destroys.
 */
package com.jp.upsdkplugin.adapt.base;

import android.view.View;

/**
 * =====================================
 *应用内Banner广告接口
 * ====================================
 */
public interface BaseBanner {

    void load();

    void setAdListener(AdListener listener);

    View getView();

    void removeFromParent();

    void destroy();
}
