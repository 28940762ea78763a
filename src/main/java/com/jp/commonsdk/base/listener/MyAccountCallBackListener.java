package com.jp.commonsdk.base.listener;

/**
 * Account events of a login platform adapter.
 */
public interface MyAccountCallBackListener {

    void onAccountInvalid();

    void onAccountLoginCancel();

    void onAccountLogin();
}
