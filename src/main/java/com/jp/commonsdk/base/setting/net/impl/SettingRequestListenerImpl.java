package com.jp.commonsdk.base.setting.net.impl;

import com.jp.commonsdk.base.setting.SettingEntity;

/**
 * Answer of a setting request, called on the main thread.
 */
public abstract class SettingRequestListenerImpl {

    /**
     * @param httpStatusCode the HTTP status of the answer
     * @param settingEntity  the setting the backend sent, already cached
     */
    public abstract void onSuccess(int httpStatusCode, SettingEntity settingEntity);

    /**
     * @param msg why there is no setting: the backend's message, or the network error
     */
    public abstract void onFaile(String msg);
}
