/*
 * Callbacks the game receives for a rewarded video, from load through show, reward and close.
 * MyRewardListenerImpl wraps an implementation of this interface, logging each call before passing
 * it on.
 */
package com.jp.commonsdk.base.listener;

/**
 * Game-side callbacks of a rewarded video ad.
 */
public interface MyRewardListener {

    void onRewardedVideoAdOpenFailed(String errorCode);

    /**
     * talnenixEventPosition may arrive as null from an adapter; MyRewardListenerImpl then puts in
     * the position stored for the show.
     */
    void onRewarded(String rewardExtra, String talnenixEventPosition);

    void onRewardedVideoAdLeftApplication();

    //"1" 激励成功, "0" 激励失败
    void onRewardedVideoAdClosed(String offerExtra);

    void onRewardedVideoAdFailedToLoad(String errorCode);

    void onRewardedVideoCampaignLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted(String offerExtra);

    void onRewardedVideoCompleted();

    void onRewardedVideoClickAd(String offerExtra);

    void onRewardedReadyAd();
}
