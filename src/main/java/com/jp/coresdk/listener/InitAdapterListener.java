package com.jp.coresdk.listener;

/**
 * Tells the game that the ad adapter is ready, with the app extra (passed through) and the unit
 * extra (the unit's parameters) from the setting in effect.
 */
public interface InitAdapterListener {

    void initSuccess(String appExtra, String unitExtra);

    void initFaile(String errorCode);
}
