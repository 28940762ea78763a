/*
 * Builds report strings from TopOn ad info, maps network firm ids to names, and fills a
 * self-rendered native banner layout. getOfferJson and getOfferJsonArray write the same fields,
 * the second wrapping the object in a one-element array. Both format the eCPM through getString
 * and return an empty string when info is null or building the JSON throws. bindSelfRenderView
 * both shows the material in the views and stores those views in the passed prepareInfo.
 */
package com.jp.upsdkplugin

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeMaterial
import com.anythink.nativead.api.ATNativePrepareInfo
import com.jp.commonsdk.base.utils.ImageLoaderUtils
import org.json.JSONArray
import org.json.JSONObject

object UpSdkUtils {
    /**
     * The eCPM is written twice: as a number under price_int and as trimmed text under
     * price_string. Come and AdType are added only when non-null, so callers passing neither get
     * just the five ad fields.
     */
    fun getOfferJson(info: ATAdInfo?, come: String? = null, adType: String? = null): String {
        try {
            info?.let {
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
            // org.json rejects a NaN or infinite eCPM with a JSONException; it is printed here and
            // the method falls through to the empty string.
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Produces the same object as getOfferJson inside a single-element array, e.g.
     * [{"AdSourceId":…,"price_string":"12",…}].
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
        var text = value.toString()
        // Only text containing a decimal point after its first character is trimmed.
        if (text.indexOf(".") > 0) {
            // The anchored reluctant pattern still removes every trailing zero: 12.0 becomes "12."
            // here, and the next line drops the dot to give "12".
            text = text.replace("0+?$".toRegex(), "")
            text = text.replace("[.]$".toRegex(), "")
        }
        return text
    }

    /**
     * TopOn's network firm id as a network name, for analytics; an id not listed here is passed
     * on as its number.
     */
    fun parseToNetworkName(firmId: Int): String {
        // For example, firm id 4 is not listed and yields "4".
        return when (firmId) {
            1 -> "facebook"
            2 -> "admob"
            3 -> "inmobi"
            5 -> "applovin"
            6 -> "mintegral"
            8 -> "gdt"
            9 -> "chartboost"
            10 -> "tapjoy"
            11 -> "ironsource"
            12 -> "unityads"
            13 -> "vungle"
            14 -> "adcolony"
            15 -> "pangle"
            22 -> "baidu"
            28 -> "kuaishou"
            29 -> "sigmob"
            else -> firmId.toString()
        }
    }

    /**
     * Fills the topon_native_banner_ad views from the ad's material (the icon through
     * ImageLoaderUtils) and hands them to the SDK as the ad's views and click views.
     */
    fun bindSelfRenderView(context: Context, material: ATNativeMaterial, view: View, prepareInfo: ATNativePrepareInfo) {
        // The !! throws if the layout lacks any of the four topon_native_banner ids, so the view
        // must come from that layout.
        val titleView = view.findViewById<TextView>(R.id.topon_native_banner_title)!!
        val descView = view.findViewById<TextView>(R.id.topon_native_banner_desc)!!
        val iconView = view.findViewById<ImageView>(R.id.topon_native_banner_icon)!!
        val ctaView = view.findViewById<TextView>(R.id.topon_native_banner_cta)!!
        titleView.text = material.title
        descView.text = material.descriptionText
        ctaView.text = material.callToActionText
        // With no icon URL the icon view keeps whatever image it already had.
        if (!material.iconImageUrl.isNullOrEmpty()) {
            ImageLoaderUtils.getInstance(context).displayImage(iconView, material.iconImageUrl)
        }
        prepareInfo.titleView = titleView
        prepareInfo.descView = descView
        prepareInfo.iconView = iconView
        prepareInfo.ctaView = ctaView
        // All four filled views are registered as click views, not just the call-to-action.
        prepareInfo.clickViewList = listOf<View>(titleView, descView, iconView, ctaView)
    }
}
