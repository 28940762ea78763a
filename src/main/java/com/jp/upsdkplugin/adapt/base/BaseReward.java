/*
 * Contract for a rewarded ad: load, check isAdReady, then show with per-call extra data. Events
 * reach the caller through RewardAdListener.
 */
package com.jp.upsdkplugin.adapt.base;

import android.app.Activity;

import java.util.Map;

/**
 *激励广告接口
 * ====================================
 */
public interface BaseReward {

    void load();

    /**
     * Takes the reward-specific listener, so one listener gets both the base ad events and the
     * reward events below.
     */
    void setAdListener(RewardAdListener listener);

    boolean isAdReady();

    void show(Activity mActivity, Map<String, Object> localExtra);

    /**
     * Extends AdListener with playback start and completion plus reward success or failure, each
     * carrying the AdInfo of the ad shown.
     */
    public interface RewardAdListener extends AdListener {

        /**
         *Rewarded video was successfully reached
         */
        void onRewardedVideoCompleted(AdInfo adInfo);

        /**
         *  Callback for when the video starts playing.
         */
        void onRewardedVideoStarted(AdInfo ad);

        void onUserRewarded(AdInfo adInfo);

        void onUserRewardFailed(AdInfo adInfo);
    }
}
