/*
 * Holds the MCSDK app credentials and per-format placement ids in a static nested class.
 */
package com.jp.upsdkplugin.adapt;

/**
 * =====================================
 * 广告id 常量，不同mediation平台的广告id是不一样的
 * ====================================
 */
public class Constants {


    /**
     * 广告配置id
     */
    public static class MCSDK {
        public static final String APP_ID = "YOUR_MCSDK_APP_ID";
        public static final String APP_KEY = "YOUR_MCSDK_APP_KEY";

        public static final String BANNER_MAIN_ID = "kcb339be1645142f";
        public static final String NATIVE_LARGE_ID = "k10e20ec28cd686b";
        public static final String NATIVE_SMALL_ID = "";
        public static final String SPLASH_ID = "kcc1682e8d478076";
        public static final String INTER_ID = "k4d63ec61b8f034b";
        public static final String REWARD_ID = "k44bc892c934d1de";
    }


}
