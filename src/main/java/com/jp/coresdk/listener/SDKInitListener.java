package com.jp.coresdk.listener;

/**
 * Called each time MyApplicationManager finishes starting the ad SDK.
 */
public interface SDKInitListener {

    void initSuccess();
}
