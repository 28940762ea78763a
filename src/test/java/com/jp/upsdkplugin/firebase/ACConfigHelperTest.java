/*
 * Checks that the running ad revenue total is logged to Firebase Analytics as total_ads_revenue
 * once it reaches the configured threshold, and that the total then starts again from zero.
 */
package com.jp.upsdkplugin.firebase;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.talnenix.testsupport.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ACConfigHelperTest {

    private long totals() {
        return SdkTestSupport.logs("FirebaseAnalytics").stream().filter(m -> m.startsWith("logEvent total_ads_revenue")).count();
    }

    @Test
    public void theRunningRevenueIsLoggedEachTimeItReachesTheThresholdThenStartsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkTestSupport.reloadConfig();
        // The threshold is set after the reload and read in by initFBConfig, so it holds for the
        // calls below.
        SdkTestSupport.setConfig(FBConfig.KEY_REVENUE_THRESHOLD, "0.01");
        FBConfig.INSTANCE.initFBConfig();

        // With this threshold, 6.0 alone stays under it and 6.0 + 6.0 reaches it. After a log the
        // total starts again, so the third 6.0 logs nothing, while 6.0 + 5.0 reaches it and logs a
        // second time.
        ACConfigHelperKt.onAdShowPaidAc(app, 6.0, "USD", "Interstitial", "mcsdk");
        assertEquals(0, totals());
        ACConfigHelperKt.onAdShowPaidAc(app, 6.0, "USD", "Interstitial", "mcsdk");
        assertEquals(1, totals());
        ACConfigHelperKt.onAdShowPaidAc(app, 6.0, "USD", "Interstitial", "mcsdk");
        assertEquals(1, totals());
        ACConfigHelperKt.onAdShowPaidAc(app, 5.0, "USD", "Interstitial", "mcsdk");
        assertEquals(2, totals());
    }
}
