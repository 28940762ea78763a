package com.jp.commonsdk.base.listener;

/**
 * Game-side callbacks of a banner, interstitial or native ad. The String arguments carry the
 * offer JSON of the ad where one exists.
 */
public interface MyAdListener {

    void onAdLoaded();

    void onAdFailedToLoad(String code);

    void onAdOpened(String offerExtra);

    void onAdLeftApplication();

    void onAdClosed();

    void onClick(String code, String offerExtra);

    void onRequestAd();

    void onReadyAd();

    void onShowFailed(String msg);

    void onShowSuccess(String offerExtra);
}
