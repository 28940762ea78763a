/*
 * Decorates the game's MyAdListener for one unit and ad type. Every callback first passes through
 * forward, which logs the ad type, unit name, callback name and any value, and then reports
 * whether a game listener exists. The callback is passed on, unchanged, only when that listener is
 * non-null. So a null game listener still gets every event logged.
 */
package com.jp.commonsdk.base.listenerImpl;

import android.app.Activity;

import com.jp.commonsdk.base.listener.MyAdListener;
import com.jp.commonsdk.base.utils.LogUtils;

/**
 * What AdManager hands an adapter in place of the game's listener: every callback is logged with
 * the unit it belongs to and passed on to the game's listener (when there is one).
 */
public class MyAdListenerImpl implements MyAdListener {

    private static final String TAG = "MyAdListenerImpl";
    /**
     * Unit name and ad type are used only to label the log lines.
     */
    private final String mUnitName;
    private final String mAdType;
    /**
     * May be null; every forward call checks it before the listener is used.
     */
    private final MyAdListener mListener;

    public MyAdListenerImpl(Activity activity, String talnenixUnitName, String adType, MyAdListener listener) {
        mUnitName = talnenixUnitName;
        mAdType = adType;
        mListener = listener;
    }

    /**
     * Logs first, so events are recorded even without a listener. A null value leaves no trailing
     * text; for example, onShowFailed("timeout") on unit inter_main logs "<type> inter_main
     * onShowFailed timeout".
     */
    private boolean forward(String callback, String value) {
        LogUtils.i(TAG, mAdType + " " + mUnitName + " " + callback + (value == null ? "" : " " + value));
        return mListener != null;
    }

    @Override
    public void onAdLoaded() {
        if (forward("onAdLoaded", null)) {
            mListener.onAdLoaded();
        }
    }

    @Override
    public void onAdFailedToLoad(String code) {
        if (forward("onAdFailedToLoad", code)) {
            mListener.onAdFailedToLoad(code);
        }
    }

    @Override
    public void onAdOpened(String offerExtra) {
        if (forward("onAdOpened", offerExtra)) {
            mListener.onAdOpened(offerExtra);
        }
    }

    @Override
    public void onAdLeftApplication() {
        if (forward("onAdLeftApplication", null)) {
            mListener.onAdLeftApplication();
        }
    }

    @Override
    public void onAdClosed() {
        if (forward("onAdClosed", null)) {
            mListener.onAdClosed();
        }
    }

    @Override
    public void onClick(String code, String offerExtra) {
        // Only offerExtra is logged, but both code and offerExtra are passed on.
        if (forward("onClick", offerExtra)) {
            mListener.onClick(code, offerExtra);
        }
    }

    @Override
    public void onRequestAd() {
        if (forward("onRequestAd", null)) {
            mListener.onRequestAd();
        }
    }

    @Override
    public void onReadyAd() {
        if (forward("onReadyAd", null)) {
            mListener.onReadyAd();
        }
    }

    @Override
    public void onShowFailed(String msg) {
        if (forward("onShowFailed", msg)) {
            mListener.onShowFailed(msg);
        }
    }

    @Override
    public void onShowSuccess(String offerExtra) {
        if (forward("onShowSuccess", offerExtra)) {
            mListener.onShowSuccess(offerExtra);
        }
    }
}
