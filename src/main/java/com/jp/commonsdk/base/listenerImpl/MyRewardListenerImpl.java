/*
 * Decorates the game's MyRewardListener for one rewarded unit. Each callback is logged through
 * forward and passed on when a game listener exists. The event position is set by setEventPosition
 * before a show. When the adapter's onRewarded brings no position, onRewarded uses the stored one
 * instead, so the game always receives the position it asked for.
 */
package com.jp.commonsdk.base.listenerImpl;

import android.app.Activity;

import com.jp.commonsdk.base.listener.MyRewardListener;
import com.jp.commonsdk.base.utils.LogUtils;

/**
 * What AdManager hands an adapter in place of the game's reward listener: every callback is
 * logged with its unit and passed on. The event position of the show is kept, and onRewarded
 * carries it when the adapter gives none.
 */
public class MyRewardListenerImpl implements MyRewardListener {

    private static final String TAG = "MyRewardListenerImpl";
    private final String mUnitName;
    private final MyRewardListener mListener;
    /**
     * Mutable, unlike the other fields. It holds the position of the latest show and stays null
     * until setEventPosition is called.
     */
    private String mEventPosition;

    public MyRewardListenerImpl(Activity activity, String talnenixUnitName, MyRewardListener listener) {
        mUnitName = talnenixUnitName;
        mListener = listener;
    }

    /**
     * Must be called before the show for onRewarded to fall back to the right position; a later
     * call replaces the earlier value.
     */
    public void setEventPosition(String eventPosition) {
        mEventPosition = eventPosition;
    }

    /**
     * Logs under the fixed "rewardvideo" label with the unit name, then reports whether a game
     * listener exists; a null listener only silences the passing-on, not the log.
     */
    private boolean forward(String callback, String value) {
        LogUtils.i(TAG, "rewardvideo " + mUnitName + " " + callback + (value == null ? "" : " " + value));
        return mListener != null;
    }

    @Override
    public void onRewardedVideoAdOpenFailed(String errorCode) {
        if (forward("onRewardedVideoAdOpenFailed", errorCode)) {
            mListener.onRewardedVideoAdOpenFailed(errorCode);
        }
    }

    @Override
    public void onRewarded(String rewardExtra, String talnenixEventPosition) {
        // Only null triggers the fallback; an empty string from the adapter is kept. For example,
        // with setEventPosition("level_end") and an adapter passing null, the game receives
        // "level_end".
        String position = talnenixEventPosition == null ? mEventPosition : talnenixEventPosition;
        // String concatenation logs a null reward or position as "null", but the original values
        // are what get passed on.
        if (forward("onRewarded", rewardExtra + " " + position)) {
            mListener.onRewarded(rewardExtra, position);
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        if (forward("onRewardedVideoAdLeftApplication", null)) {
            mListener.onRewardedVideoAdLeftApplication();
        }
    }

    @Override
    public void onRewardedVideoAdClosed(String offerExtra) {
        if (forward("onRewardedVideoAdClosed", offerExtra)) {
            // offerExtra is passed on unchanged; its "1"/"0" reward meaning is defined in
            // MyRewardListener.
            mListener.onRewardedVideoAdClosed(offerExtra);
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(String errorCode) {
        if (forward("onRewardedVideoAdFailedToLoad", errorCode)) {
            mListener.onRewardedVideoAdFailedToLoad(errorCode);
        }
    }

    @Override
    public void onRewardedVideoCampaignLoaded() {
        if (forward("onRewardedVideoCampaignLoaded", null)) {
            mListener.onRewardedVideoCampaignLoaded();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        if (forward("onRewardedVideoAdOpened", null)) {
            mListener.onRewardedVideoAdOpened();
        }
    }

    @Override
    public void onRewardedVideoStarted(String offerExtra) {
        if (forward("onRewardedVideoStarted", offerExtra)) {
            mListener.onRewardedVideoStarted(offerExtra);
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        if (forward("onRewardedVideoCompleted", null)) {
            mListener.onRewardedVideoCompleted();
        }
    }

    @Override
    public void onRewardedVideoClickAd(String offerExtra) {
        if (forward("onRewardedVideoClickAd", offerExtra)) {
            mListener.onRewardedVideoClickAd(offerExtra);
        }
    }

    @Override
    public void onRewardedReadyAd() {
        if (forward("onRewardedReadyAd", null)) {
            mListener.onRewardedReadyAd();
        }
    }
}
