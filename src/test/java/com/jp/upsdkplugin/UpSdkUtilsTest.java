/*
 * Checks how UpSdkUtils turns an ad info into offer JSON: the price as number and text, the
 * placement and the source. It also checks that missing arguments leave keys out, and that a null
 * info gives an empty string.
 */
package com.jp.upsdkplugin;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.anythink.core.api.ATAdInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpSdkUtilsTest {

    @Test
    public void offerJsonCarriesThePriceTextWithoutTrailingZeros() throws Throwable {
        // Only zeros after the point are dropped: 1.50 gives "1.5", while the integer zeros of
        // 100.0 stay as "100".
        assertEquals("1.5", UpSdkUtils.INSTANCE.getString(1.50));
        assertEquals("2", UpSdkUtils.INSTANCE.getString(2.0));
        assertEquals("100", UpSdkUtils.INSTANCE.getString(100.0));

        ATAdInfo info = new ATAdInfo("placement_a", "Native");
        JSONObject offer = new JSONObject(UpSdkUtils.INSTANCE.getOfferJson(info, "shop", "Reward"));
        assertEquals(info.getAdsourceId(), offer.getString("AdSourceId"));
        assertEquals(info.getNetworkPlacementId(), offer.getString("From"));
        assertEquals(info.getEcpm(), offer.getDouble("price_int"), 0);
        assertEquals(UpSdkUtils.INSTANCE.getString(info.getEcpm()), offer.getString("price_string"));
        assertEquals("shop", offer.getString("Come"));

        // The array form wraps one offer; with a null placement the "Come" key is left out, not
        // set to null.
        JSONArray array = new JSONArray(UpSdkUtils.INSTANCE.getOfferJsonArray(info, null, null));
        assertEquals(1, array.length());
        assertEquals(false, array.getJSONObject(0).has("Come"));

        assertEquals("", UpSdkUtils.INSTANCE.getOfferJson(null, null, null));
        assertEquals("", UpSdkUtils.INSTANCE.getOfferJsonArray(null, null, null));
    }
}
