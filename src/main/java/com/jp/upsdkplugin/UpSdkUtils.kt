package com.jp.upsdkplugin

import com.anythink.core.api.ATAdInfo
import org.json.JSONArray
import org.json.JSONObject

object UpSdkUtils {
    /**
     * Returns one JSON object as a string, or "" when info is null or building it throws. Come and
     * AdType appear only when their arguments are non-null.
     */
    fun getOfferJson(info: ATAdInfo?, come: String? = null, adType: String? = null): String {
        try {
            info?.let {
                it.topOnAdFormat
                return JSONObject().apply {
                    put("AdSourceId", it.adsourceId)
                    put("From", it.networkPlacementId)
                    put("price_int", it.ecpm)
                    put("price_string", getString(it.ecpm))
                    put("currency", it.currency)
                    if (come != null) {
                        put("Come", come)
                    }
                    if (adType != null) {
                        put("AdType", adType)
                    }
                }.toString()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Same fields as getOfferJson, wrapped as the only element of a JSON array. Also returns "" on
     * null info or failure.
     */
    fun getOfferJsonArray(info: ATAdInfo?, come: String? = null, adType: String? = null): String {
        try {
            info?.let {
                return JSONArray().apply {
                    put(JSONObject().apply {
                        put("AdSourceId", it.adsourceId)
                        put("From", it.networkPlacementId)
                        put("price_int", it.ecpm)
                        put("price_string", getString(it.ecpm))
                        put("currency", it.currency)
                        if (come != null) {
                            put("Come", come)
                        }
                        if (adType != null) {
                            put("AdType", adType)
                        }
                    })
                }.toString()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return ""
    }

    // Drops trailing zeros and a then-trailing decimal point, e.g. "1.50" -> "1.5", "2.0" -> "2".
    @Throws(Throwable::class)
    fun getString(value: Double): String {
        var double = value.toString()
        // Strings with no point, such as "NaN" or "Infinity", pass through unchanged.
        if (double.indexOf(".") > 0) {
            // Because of the end anchor, the lazy quantifier still removes every trailing zero,
            // e.g. "3.200" -> "3.2".
            double = double.replace("0+?$".toRegex(), "")
            double = double.replace("[.]$".toRegex(), "")
        }
        return double
    }
}
