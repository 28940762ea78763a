package com.jp.upsdkplugin.firebase

import android.content.Context
import android.os.Bundle
import com.anythink.core.api.ATAdInfo
import com.google.firebase.analytics.FirebaseAnalytics
import com.jp.commonsdk.base.utils.LogUtils
import com.jp.commonsdk.base.utils.SpUtils
import com.jp.upsdkplugin.UpSdkUtils
import com.jp.upsdkplugin.adapt.base.AdInfo

/*
 * Ad revenue and clicks to Firebase Analytics: one event per paid impression and per click, and
 * a total-revenue event each time the kept running revenue reaches FBConfig's threshold.
 */
private const val TAG = "ACConfigHelper"
private const val SP_KEY_TOTAL_REVENUE = "ac_total_ad_revenue"
const val EVENT_AD_SHOW_PAID = "ad_show_paid"
const val EVENT_AD_CLICK = "ad_click"
const val EVENT_TOTAL_ADS_REVENUE = "total_ads_revenue"

private fun logEvent(context: Context, name: String, params: Bundle) {
    LogUtils.i(TAG, "logEvent $name $params")
    FirebaseAnalytics.getInstance(context).logEvent(name, params)
}

private fun adParams(network: String?, format: String?) = Bundle().apply {
    putString("ad_network", network ?: "")
    putString("ad_format", format ?: "")
}

/**
 * Adds this impression's revenue (eCPM / 1000) to the kept total; once the total reaches the
 * threshold it is logged as one event and counting starts again from 0.
 */
fun onAdShowPaidAc(context: Context, ecpm: Double, currency: String?, format: String?, network: String?) {
    val threshold = FBConfig.revenueThreshold
    if (threshold <= 0) {
        return
    }
    var total = SpUtils.getStrValueFromSP(context, SP_KEY_TOTAL_REVENUE).toDoubleOrNull() ?: 0.0
    total += ecpm / 1000.0
    if (total >= threshold) {
        logEvent(context, EVENT_TOTAL_ADS_REVENUE, adParams(network, format).apply {
            putDouble("value", total)
            putString("currency", currency ?: "")
        })
        total = 0.0
    }
    SpUtils.setParam(context, SP_KEY_TOTAL_REVENUE, total.toString())
}

private fun onAdShowPaid(context: Context, ecpm: Double, currency: String?, network: String?, format: String?) {
    logEvent(context, EVENT_AD_SHOW_PAID, adParams(network, format).apply {
        putDouble("value", ecpm / 1000.0)
        putString("currency", currency ?: "")
    })
}

fun onAdShowPaid(context: Context, adInfo: AdInfo) {
    onAdShowPaid(context, adInfo.ecpm, adInfo.currency, adInfo.networkName, adInfo.format)
}

fun onAdShowPaid(context: Context, adInfo: ATAdInfo) {
    onAdShowPaid(context, adInfo.ecpm, adInfo.currency, UpSdkUtils.parseToNetworkName(adInfo.networkFirmId), adInfo.topOnAdFormat)
}

fun onAdClick(context: Context, adInfo: AdInfo) {
    logEvent(context, EVENT_AD_CLICK, adParams(adInfo.networkName, adInfo.format))
}

fun onAdClick(context: Context, adInfo: ATAdInfo) {
    logEvent(context, EVENT_AD_CLICK, adParams(UpSdkUtils.parseToNetworkName(adInfo.networkFirmId), adInfo.topOnAdFormat))
}
