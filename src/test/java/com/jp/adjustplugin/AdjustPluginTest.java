/*
 * Robolectric tests of AdjustPlugin's start-up from the basic config, with use_adjust and debug
 * set in setUp. A non-empty token starts Adjust in sandbox mode, and the tracked event and revenue
 * appear in the Adjust log. An empty token makes init stop before its final log line.
 */
package com.jp.adjustplugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.talnenix.testsupport.SdkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdjustPluginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        //安装时系统授予的权限
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Runs before the setConfig calls below, so each test starts from a reloaded config with
        // those two values on top.
        SdkTestSupport.reloadConfig();
        SdkTestSupport.setConfig("use_adjust", "true");
        // The first test expects the sandbox-mode log line under this debug setting.
        SdkTestSupport.setConfig("debug", "true");
    }

    @Test
    public void startsAdjustInTheSandboxAndTracks() throws Exception {
        SdkTestSupport.setConfig("adjust_token", "abc123def456");
        // use_adjust alone starts it; the game's main activity class name may be absent
        SdkTestSupport.setConfig("base_game_main_activity_class_name", null);
        AdjustPlugin.init(app);
        AdjustPlugin.trackEvent("evt123");
        AdjustPlugin.trackRevenue("rev456", 0.25, "USD");

        assertTrue(SdkTestSupport.logged("Adjust", "Adjust is running in Sandbox mode"));
        // Polled rather than asserted at once, because the queued event is logged after init and
        // trackEvent return.
        SdkTestSupport.waitFor("event queued", () -> SdkTestSupport.logged("Adjust", "(event'evt123')"));
        // The 0.25 revenue shows up in the log with five decimals and its currency, followed by
        // the token.
        SdkTestSupport.waitFor("revenue queued", () -> SdkTestSupport.logged("Adjust", "(event(0.25000 USD, 'rev456'))"));
    }

    @Test
    public void anEmptyTokenStartsNothing() throws Exception {
        SdkTestSupport.setConfig("adjust_token", "");
        AdjustPlugin.init(app);
        // Together with the next assert, this shows that init logged its early return and never
        // reached its end log line.
        assertTrue(SdkTestSupport.logged("AdjustPlugin", "adjustToken is null return"));
        assertFalse(SdkTestSupport.logged("AdjustPlugin", "adjust end"));
    }
}
