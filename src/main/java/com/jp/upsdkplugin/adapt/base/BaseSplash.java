/*
 * Contract for a splash ad. load reports through SplashLoadCallBack's back and onAdLoaded; show
 * takes an activity, a string, a container view, and a SplashShowCallBack whose close ends the
 * splash.
 */
package com.jp.upsdkplugin.adapt.base;

import android.app.Activity;
import android.view.ViewGroup;

public interface BaseSplash {

    void show(Activity adActivity, String s, ViewGroup mContainerView, SplashShowCallBack dismissCallBack);

    void load(SplashLoadCallBack loadCallBack);

    public interface SplashLoadCallBack{
        void back();
        void onAdLoaded();
    }
    public interface SplashShowCallBack{
        void close();
    }
}
