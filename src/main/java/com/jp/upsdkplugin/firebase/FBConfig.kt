package com.jp.upsdkplugin.firebase

import com.jp.commonsdk.base.utils.LogUtils
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils

/**
 * Firebase ad-revenue config of the UpSDK plugin, read from the basic config at start-up.
 */
object FBConfig {
    private const val TAG = "FBConfig"
    const val KEY_REVENUE_THRESHOLD = "fb_revenue_threshold"

    /**
     * The running ad revenue (in the ads' currency) at which onAdShowPaidAc logs a total-revenue
     * event; 0 or less turns that event off.
     */
    var revenueThreshold = 0.0
        private set

    fun initFBConfig() {
        val value = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(KEY_REVENUE_THRESHOLD)
        revenueThreshold = value?.toDoubleOrNull() ?: 0.0
        LogUtils.i(TAG, "initFBConfig revenueThreshold:$revenueThreshold")
    }
}
