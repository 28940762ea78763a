/*
 * Minimal ad contract: load with an app key and report display or load failure through
 * MERCsListener.
 */
package com.jp.upsdkplugin.adapt.base;

public interface BaseMERCs {

    void load(MERCsListener listener, String appKey);

    interface MERCsListener {
        void onDisplayed();

        void onAdLoadFailed();

    }
}
