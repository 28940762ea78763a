package com.jp.commonsdk.base.show;

/**
 * Answer of ShowADController's strategy. Both callbacks do nothing here; callers override the
 * ones they need, or pass it as is and read the strategy's return value.
 */
public class ShowAdListenerImpl {

    public void onShowSuccess(String talnenixShowAdReason) {
    }

    public void onShowFail(String talnenixShowAdFailReason) {
    }
}
