/*
 * Exercises MyApplicationManager.onCreate and SettingController for each state of the backend and
 * of the cached setting, reading results from log lines, SpUtils and the controller's flags.
 * restartSdk runs before and after every test so that no test sees the earlier test's SDK state.
 * Values stored through SpUtils survive a restart, and cacheSettingOf relies on this to stage the
 * setting an earlier start would have saved. startBackend's argument delays the answer: 0 answers
 * at once, and 1500 makes the answer late enough that the SDK starts without it. Leaving backend
 * null means there is no server at all.
 */
package com.jp.coresdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.setting.net.impl.SettingRequestListenerImpl;
import com.jp.commonsdk.base.setting.SettingEntity;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.upsdkplugin.UpSDKAdApplication;
import com.talnenix.backend.BackendServer;
import com.talnenix.testsupport.SdkTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's start as the application starts it: MyApplicationManager.onCreate, the setting from
 * the backend stand-in, and the ad platform started from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkStartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null in tests that need the backend down; tearDown stops it only when it was started.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.restartSdk();
    }

    @After
    public void tearDown() throws Exception {
        if (backend != null) {
            backend.stop();
        }
        SdkTestSupport.restartSdk();
    }

    private SettingController settings() {
        return SettingController.getInstance();
    }

    /**
     * Counts MC init lines for one app ID; the trailing space in the prefix keeps mc_server_app
     * from also matching a longer ID that starts with it.
     */
    private long mcInits(String appId) {
        return SdkTestSupport.logs("MCSDK").stream().filter(m -> m.startsWith("init appId=" + appId + " ")).count();
    }

    /**
     * Starts the SDK as the app would, then blocks until the setting, from whatever source, has
     * inited it.
     */
    private void startAndWait() throws Exception {
        MyApplicationManager.getInstance().onCreate(app);
        SdkTestSupport.waitFor("sdk init", () -> settings().mSDKHasInit);
    }

    /** Caches the backend's setting of the app as an earlier start would have, then restarts. */
    private void cacheSettingOf(String talnenixAppId, boolean expired) throws Exception {
        // The setting is fetched under this app ID, so the cache holds that app's answer.
        SdkTestSupport.setConfig("talnenix_app_id", talnenixAppId);
        AtomicInteger answers = new AtomicInteger();
        settings().init(app);
        // Only onSuccess counts, so a failed request leaves the count at 0 and the wait below is
        // never met.
        settings().requestSetting(app, new SettingRequestListenerImpl() {
            @Override
            public void onSuccess(int httpStatusCode, SettingEntity settingEntity) {
                answers.incrementAndGet();
            }

            @Override
            public void onFaile(String msg) {
            }
        });
        SdkTestSupport.waitFor("setting cached", () -> answers.get() == 1);
        if (expired) {
            // An update time of "1" lies far in the past, so the cache reads as expired at the
            // next start.
            SpUtils.setParam(app, "setting_request_update_time", "1");
        }
        SdkTestSupport.restartSdk();
        // The app ID is set again after the restart so that the next start reads the same one.
        SdkTestSupport.setConfig("talnenix_app_id", talnenixAppId);
    }

    /**
     * With no cache, the request carries the user type and group stored in SpUtils plus package,
     * version and jpid; the answer is cached and timestamped, starts MC once, and is reported as
     * initSDK Success.
     */
    @Test
    public void withoutCacheTheServerSettingStartsTheSdk() throws Exception {
        backend = SdkTestSupport.startBackend(0);
        SpUtils.setParam(app, "setting_request_user_type", "vip");
        SpUtils.setParam(app, "setting_request_c_group_id", "g7");
        AtomicInteger listened = new AtomicInteger();
        MyApplicationManager.getInstance().setSDKInitListener(listened::incrementAndGet);
        long before = System.currentTimeMillis();
        startAndWait();

        // The request body is logged after "body:", and its five characters are skipped before
        // parsing.
        String request = SdkTestSupport.logs("SettingController").stream().filter(m -> m.startsWith("requestSetting")).findFirst().get();
        JSONObject body = new JSONObject(request.substring(request.indexOf("body:") + 5));
        assertEquals("vip", body.getString("user_type"));
        assertEquals("g7", body.getString("c_group_id"));
        assertEquals(app.getPackageName(), body.getString("package"));
        assertTrue(body.has("version"));
        assertEquals(CommonDeviceUtil.getJPID(app), body.getString("jpid"));

        SettingEntity cached = settings().getSPSetting(app);
        assertEquals("mc_server_app", cached.getApp().getAppID());
        assertTrue(cached.getSegments().stream().anyMatch(s -> "user_type".equals(s.getKey()) && "vip".equals(s.getValue())));
        // The cache stamp is taken in ms during the start, so it is at least before.
        assertTrue(Long.parseLong(SpUtils.getStrValueFromSP(app, "setting_request_update_time")) >= before);
        assertEquals(1, mcInits("mc_server_app"));
        assertTrue(SdkTestSupport.logged("MCSDK", "appKey=mc_server_key"));
        assertTrue(settings().mIsUserServerID);
        // The listener set before onCreate runs exactly once.
        assertEquals(1, listened.get());
        SdkTestSupport.waitFor("initSDK report", () -> SdkTestSupport.findReport(backend, "initSDK", "status", "Success") != null);
        assertEquals(CommonDeviceUtil.getJPID(app), SdkTestSupport.findReport(backend, "initSDK").getString("jpid"));
    }

    /**
     * No backend was started, so the request fails and the bundled default setting starts MC.
     */
    @Test
    public void withTheBackendDownTheDefaultSettingStartsTheSdk() throws Exception {
        startAndWait();
        assertEquals(1, mcInits("mc_default_app"));
        assertTrue(SdkTestSupport.logged("MCSDK", "appKey=mc_default_key"));
        assertFalse(settings().mIsUserServerID);
    }

    /**
     * An app ID the backend does not know also falls back to the default, and nothing is cached.
     */
    @Test
    public void anAppUnknownToTheBackendGetsTheDefaultSetting() throws Exception {
        backend = SdkTestSupport.startBackend(0);
        SdkTestSupport.setConfig("talnenix_app_id", "tn_unknown_app");
        startAndWait();
        assertEquals(1, mcInits("mc_default_app"));
        assertFalse(settings().mIsUserServerID);
        assertNull(settings().getSPSetting(app));
    }

    /**
     * With an expired cache and a late answer, the SDK starts from the old cache within 4 s of
     * looper time; the late answer later feeds the ATSDK custom map without a second MC init.
     */
    @Test
    public void aSlowBackendStartsTheSdkFromThePreviousCache() throws Exception {
        backend = SdkTestSupport.startBackend(0);
        cacheSettingOf("tn_demo_app", true);
        backend.stop();
        backend = SdkTestSupport.startBackend(1500);

        MyApplicationManager.getInstance().onCreate(app);
        // The start does not init at once, because the cache is expired and a request is pending.
        assertFalse(settings().mSDKHasInit);
        // Advancing the main looper by 4 s gets past the wait for the answer, so the previous
        // cache is used, as mUsePreSetting marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertTrue(settings().mSDKHasInit);
        assertTrue(settings().mUsePreSetting);
        assertEquals(1, mcInits("mc_server_app"));
        assertFalse(SdkTestSupport.logged("ATSDK", "initCustomMap"));

        SdkTestSupport.waitFor("late answer", () -> SdkTestSupport.logged("ATSDK", "initCustomMap"));
        assertEquals(1, mcInits("mc_server_app"));
        // The cohort in the custom map comes from the late server answer.
        assertTrue(SdkTestSupport.logged("ATSDK", "cohort_id=server_cohort_a"));
    }

    /**
     * Same timing, but no cached setting reads back for this app ID, so the default starts the SDK
     * and the late answer only fills the cache.
     */
    @Test
    public void aSlowBackendWithoutCacheUseStartsFromTheDefault() throws Exception {
        backend = SdkTestSupport.startBackend(0);
        cacheSettingOf("tn_nocache_app", true);
        backend.stop();
        backend = SdkTestSupport.startBackend(1500);

        MyApplicationManager.getInstance().onCreate(app);
        assertNull(settings().getSPSetting(app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertTrue(settings().mSDKHasInit);
        assertEquals(1, mcInits("mc_default_app"));
        assertEquals(0, mcInits("mc_nocache_app"));

        SdkTestSupport.waitFor("late answer", () -> SdkTestSupport.logged("ATSDK", "initCustomMap"));
        assertEquals(1, mcInits("mc_default_app"));
        assertNotNull(settings().getSPSetting(app));
    }

    private long settingRequests() {
        return SdkTestSupport.logs("SettingController").stream().filter(m -> m.startsWith("requestSetting")).count();
    }

    /**
     * A fresh cache inits inside onCreate with no new request; once the stamp is set to 1, the
     * next start sends one request and inits only after its answer.
     */
    @Test
    public void aFreshCacheStartsAtOnceAndAnExpiredOneIsFetchedAgain() throws Exception {
        backend = SdkTestSupport.startBackend(0);
        cacheSettingOf("tn_demo_app", false);
        long requests = settingRequests();
        MyApplicationManager.getInstance().onCreate(app);
        assertTrue(settings().mSDKHasInit);
        assertEquals(1, mcInits("mc_server_app"));
        assertEquals(requests, settingRequests());

        SpUtils.setParam(app, "setting_request_update_time", "1");
        SdkTestSupport.restartSdk();
        MyApplicationManager.getInstance().onCreate(app);
        assertFalse(settings().mSDKHasInit);
        assertEquals(requests + 1, settingRequests());
        SdkTestSupport.waitFor("sdk init", () -> settings().mSDKHasInit);
    }

    /**
     * The segment includes categories of installed packages, so installing com.whatsapp adds a
     * social entry. Without a setting it uses the timeout cohort and install_ keys; with a cached
     * server setting it uses the server cohort, the server's category keys and the JPID.
     */
    @Test
    public void theToponSegmentHoldsJpidSegmentsAndInstalledCategories() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);

        new UpSDKAdApplication().initToponSegment(app);
        // The segment is the last ATSDK line logged.
        String local = SdkTestSupport.logs("ATSDK").get(SdkTestSupport.logs("ATSDK").size() - 1);
        assertTrue(local, local.contains("cohort_id=setting_timeout_default"));
        assertTrue(local, local.contains("install_social=1"));
        assertFalse(local, local.contains("install_casual_game"));

        backend = SdkTestSupport.startBackend(0);
        cacheSettingOf("tn_demo_app", false);
        new UpSDKAdApplication().initToponSegment(app);
        String server = SdkTestSupport.logs("ATSDK").get(SdkTestSupport.logs("ATSDK").size() - 1);
        assertTrue(server, server.contains("cohort_id=server_cohort_a"));
        assertTrue(server, server.contains("social=1"));
        assertFalse(server, server.contains("puzzle"));
        assertTrue(server, server.contains("JPID=" + CommonDeviceUtil.getJPID(app)));
    }

    /**
     * With the server setting in effect, lookups read it; with mIsUserServerID cleared they read
     * the default, and a key absent from both gives the caller's value.
     */
    @Test
    public void lookupsReadTheSettingInEffectThenTheDefaultThenTheGivenValue() throws Exception {
        backend = SdkTestSupport.startBackend(0);
        startAndWait();
        SettingController controller = settings();
        assertEquals("600", controller.getSettingValueByKey(app, "single_time", "1"));
        assertEquals("k44bc892c934d1de", controller.getThridPartUnitID(app, "rewardvideo", "reward_main"));
        // A unit name under the wrong ad type, or an unknown name, gives an empty string rather
        // than null.
        assertEquals("", controller.getThridPartUnitID(app, "banner", "reward_main"));
        assertEquals("", controller.getThridPartUnitID(app, "rewardvideo", "no_such_unit"));
        assertEquals("Talnenix Demo Game", new JSONObject(controller.getAppExtra(app)).getString("LegalName"));
        assertEquals("{\"cap\":\"5\"}", controller.getUnitExtra(app, "inter_main"));

        controller.mIsUserServerID = false;
        assertEquals("900", controller.getSettingValueByKey(app, "single_time", "1"));
        assertEquals("fallback", controller.getSettingValueByKey(app, "no_such_key", "fallback"));
        // In the default setting, a known unit's extra is "" while an unknown unit gives null.
        assertEquals("", controller.getAppExtra(app));
        assertEquals("", controller.getUnitExtra(app, "inter_main"));
        assertNull(controller.getUnitExtra(app, "no_such_unit"));
        assertEquals("mc_default_app", controller.getThridPartAppID(app));
    }

    /**
     * SolarEngineManager logs nothing without a reyun_key; with one it logs preInit before
     * initialize, and debug_reyun turns its logging on.
     */
    @Test
    public void solarEngineStartsOnlyWithAReyunKey() throws Exception {
        settings().init(app);
        new UpSDKAdApplication().onMyCreate(app);
        assertTrue(SdkTestSupport.logs("SolarEngineManager").isEmpty());

        SdkTestSupport.setConfig("reyun_key", "reyun_demo_key");
        SdkTestSupport.setConfig("debug_reyun", "true");
        new UpSDKAdApplication().onMyCreate(app);
        assertEquals("preInit appKey=reyun_demo_key", SdkTestSupport.logs("SolarEngineManager").get(0));
        assertTrue(SdkTestSupport.logs("SolarEngineManager").get(1).startsWith("initialize appKey=reyun_demo_key logEnabled=true"));
    }
}
