package com.jp.upsdkplugin.base;

/**
 * Basic config keys of the UpSDK plugin.
 */
public class ContansKey {

    //拼的banner的高度 单位dp
    public static final String UP_AD_NATIVE_BANNER_HEIGHT = "up_ad_native_banner_height";
}
