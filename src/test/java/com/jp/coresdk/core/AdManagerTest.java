/*
 * Robolectric tests that drive AdManager against a local BackendServer serving the setting. They
 * check game callbacks, views added to the content layout, backend reports and analytics log
 * lines. Each test restarts the SDK before and after, may rewrite the served settings text through
 * startSdk, then calls init on an AdManager before any ad call. Recorder keeps callbacks as
 * strings that the tests poll by prefix. The main looper is advanced by hand wherever timed
 * refreshes or delayed closes are checked.
 */
package com.jp.coresdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdView;
import com.jp.commonsdk.base.listener.MyAdListener;
import com.jp.commonsdk.base.listener.MyRewardListener;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.coresdk.listener.InitAdapterListener;
import com.jp.upsdkplugin.R;
import com.mcsdk.banner.api.MCAdView;
import com.mcsdk.core.api.MCAdFormat;
import com.mcsdk.core.api.MCAdInfo;
import com.mcsdk.reward.api.MCRewardedAdListener;
import com.talnenix.backend.BackendServer;
import com.talnenix.testsupport.SdkTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.UnaryOperator;

/**
 * AdManager driven as UnityAdManager drives it, on the UpSDK adapter (platform "1") with the
 * setting from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {

    /**
     * The Robolectric application, used wherever the SDK needs an Application or SpUtils needs a
     * context.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startSdk; it stays null in a test that never starts the SDK, which is why tearDown
     * checks it before stopping.
     */
    private BackendServer backend;
    /**
     * A freshly set-up activity for every test, used as the host of each ad call and as the root
     * for finding added views.
     */
    private Activity activity;
    private final Recorder recorder = new Recorder();

    /** Records the game's callbacks as "name argument...". */
    static class Recorder implements MyAdListener, MyRewardListener {
        /**
         * Synchronized because SDK callbacks may arrive on other threads while the test thread
         * polls. has and get still lock the list themselves, because streaming over the wrapper is
         * not locked by it.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<>());

        /**
         * Prefix match. The trailing space in a prefix such as "onRewarded " keeps it from
         * matching "onRewardedReadyAd" or "onRewardedVideo…".
         */
        boolean has(String prefix) {
            synchronized (events) {
                return events.stream().anyMatch(e -> e.startsWith(prefix));
            }
        }

        /**
         * The first matching entry in arrival order, or null when none has arrived yet.
         */
        String get(String prefix) {
            synchronized (events) {
                return events.stream().filter(e -> e.startsWith(prefix)).findFirst().orElse(null);
            }
        }

        /**
         * Each callback records its name and arguments joined by single spaces. For example,
         * onClick("banner", offer) becomes "onClick banner " + offer, which is the form the tests
         * match on.
         */
        @Override public void onAdLoaded() { events.add("onAdLoaded"); }
        @Override public void onAdFailedToLoad(String code) { events.add("onAdFailedToLoad " + code); }
        @Override public void onAdOpened(String offer) { events.add("onAdOpened " + offer); }
        @Override public void onAdLeftApplication() { events.add("onAdLeftApplication"); }
        @Override public void onAdClosed() { events.add("onAdClosed"); }
        @Override public void onClick(String type, String offer) { events.add("onClick " + type + " " + offer); }
        @Override public void onRequestAd() { events.add("onRequestAd"); }
        @Override public void onReadyAd() { events.add("onReadyAd"); }
        @Override public void onShowFailed(String msg) { events.add("onShowFailed " + msg); }
        @Override public void onShowSuccess(String offer) { events.add("onShowSuccess " + offer); }
        @Override public void onRewardedVideoAdOpenFailed(String code) { events.add("onRewardedVideoAdOpenFailed " + code); }
        @Override public void onRewarded(String offer, String position) { events.add("onRewarded " + offer + " " + position); }
        @Override public void onRewardedVideoAdLeftApplication() { events.add("onRewardedVideoAdLeftApplication"); }
        @Override public void onRewardedVideoAdClosed(String status) { events.add("onRewardedVideoAdClosed " + status); }
        @Override public void onRewardedVideoAdFailedToLoad(String code) { events.add("onRewardedVideoAdFailedToLoad " + code); }
        @Override public void onRewardedVideoCampaignLoaded() { events.add("onRewardedVideoCampaignLoaded"); }
        @Override public void onRewardedVideoAdOpened() { events.add("onRewardedVideoAdOpened"); }
        @Override public void onRewardedVideoStarted(String offer) { events.add("onRewardedVideoStarted " + offer); }
        @Override public void onRewardedVideoCompleted() { events.add("onRewardedVideoCompleted"); }
        @Override public void onRewardedVideoClickAd(String offer) { events.add("onRewardedVideoClickAd " + offer); }
        @Override public void onRewardedReadyAd() { events.add("onRewardedReadyAd"); }
    }

    @Before
    public void setUp() throws Exception {
        // Restarting here and again in tearDown keeps init flags and the setting from carrying
        // over between tests.
        SdkTestSupport.restartSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        if (backend != null) {
            backend.stop();
        }
        SdkTestSupport.restartSdk();
    }

    private void startSdk(UnaryOperator<String> settingsEdit) throws Exception {
        // The edit function rewrites the settings text the backend serves; s -> s serves it
        // unchanged.
        backend = SdkTestSupport.startBackend(0, settingsEdit);
        MyApplicationManager.getInstance().onCreate(app);
        // Waits until SettingController's mSDKHasInit flag is set, so later ad calls find the SDK
        // started.
        SdkTestSupport.waitFor("sdk init", () -> SettingController.getInstance().mSDKHasInit);
    }

    /** A manager as UnityAdManager's load methods make one. */
    private AdManager startedManager() throws Exception {
        startSdk(s -> s);
        AdManager manager = new AdManager();
        // Empty extras and no listener; every test calls init on a manager before its ad calls.
        manager.init(activity, "", "", "", null);
        return manager;
    }

    private void waitForEvent(String prefix) throws InterruptedException {
        SdkTestSupport.waitFor(prefix, () -> recorder.has(prefix));
    }

    private void waitForReport(String event, String... args) throws InterruptedException {
        // findReport looks for a report of that event whose fields match the given name/value
        // pairs, such as "unit_name", "inter_main".
        SdkTestSupport.waitFor(event + " report", () -> SdkTestSupport.findReport(backend, event, args) != null);
    }

    private <T extends View> T findInContent(Class<T> type) {
        return findIn((ViewGroup) activity.findViewById(android.R.id.content), type);
    }

    /**
     * Depth-first search in child order that checks a child before its descendants. It returns the
     * first view of the type, or null when none is found.
     */
    private static <T extends View> T findIn(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = findIn((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void initBeforeTheSdkIsReadyRunsOnceItIs() throws Exception {
        // Set before init; with this channel the notice dialog is expected at the end of the test.
        SdkTestSupport.setConfig("umeng_channel", "huawei");
        List<String> extras = new ArrayList<>();
        AdManager manager = new AdManager();
        // init runs before the SDK has started, with user type "vip" and unit name "inter_main".
        manager.init(activity, "", "vip", "inter_main", new InitAdapterListener() {
            @Override
            public void initSuccess(String appExtra, String unitExtra) {
                extras.add(appExtra);
                extras.add(unitExtra);
            }

            @Override
            public void initFaile(String errorCode) {
            }
        });
        // Nothing is delivered yet, because the SDK is not started.
        assertTrue(extras.isEmpty());

        startSdk(s -> s);
        // Once the SDK is up, the earlier init is replayed and the listener gets exactly two
        // values: the app extra and the unit extra.
        SdkTestSupport.waitFor("init replayed", () -> extras.size() == 2);
        // The app extra is a JSON object from the served setting; the unit extra is inter_main's
        // parameters, here {"cap":"5"}.
        assertEquals("Talnenix Demo Game", new JSONObject(extras.get(0)).getString("LegalName"));
        assertEquals("{\"cap\":\"5\"}", extras.get(1));
        // The user type given to init is kept under setting_request_user_type.
        assertEquals("vip", SpUtils.getStrValueFromSP(app, "setting_request_user_type"));
        assertTrue(SdkTestSupport.logged("UpSDKADAdapter", "UpSDK init"));
        // The notice shown after the replay must name the game.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(notice).getMessage().toString().contains("Talnenix Demo Game"));
    }

    @Test
    public void theAntiAddictionNoticeIsLeftOutWhereItDoesNotApply() throws Exception {
        AdManager manager = startedManager();
        // None of these three channels gets the notice dialog.
        for (String channel : new String[]{"googleplay", "ohayoo", "oppo"}) {
            SdkTestSupport.setConfig("umeng_channel", channel);
            manager.init(activity, "", "", "", null);
            assertNull(channel, ShadowAlertDialog.getLatestAlertDialog());
        }
        SdkTestSupport.setConfig("umeng_channel", "huawei");
        SdkTestSupport.setConfig("no_fcmPop", "false");
        manager.init(activity, "", "", "", null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        backend.stop();
        SpUtils.setParam(app, "setting_request_update_time", "1");
        SdkTestSupport.restartSdk();
        SdkTestSupport.setConfig("umeng_channel", "huawei");
        // The quotes are backslash-escaped because the Identity field sits inside a JSON string
        // within the served settings text; switching it off means no notice appears on huawei.
        startSdk(s -> s.replace("\\\"Identity\\\":\\\"on\\\"", "\\\"Identity\\\":\\\"off\\\""));
        new AdManager().init(activity, "", "", "", null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With no_fcmPop set to true there is no notice either.
        SdkTestSupport.setConfig("no_fcmPop", "true");
        new AdManager().init(activity, "", "", "", null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void interstitialLoadsShowsAndReports() throws Exception {
        AdManager manager = startedManager();
        // The listener is set before init and load, so every callback from the load on is
        // recorded.
        manager.setInterstitialListener(activity, "inter_main", recorder);
        manager.initInterstitial(activity, "inter_main");
        manager.loadInterstitial(activity, "inter_main");
        waitForEvent("onAdLoaded");
        assertTrue(manager.isReadyInterstitial(activity, "inter_main"));
        manager.showInterstitial(activity, "inter_main");
        waitForEvent("onAdClosed");

        // The offer passed to onAdOpened is JSON; its From field must end with the unit id that
        // triggerShowAPI reports, and the same offer must reach onShowSuccess.
        JSONObject offer = new JSONObject(recorder.get("onAdOpened ").substring("onAdOpened ".length()));
        assertEquals("mc_server_app_k4d63ec61b8f034b", offer.getString("From"));
        assertTrue(recorder.has("onShowSuccess " + offer));
        // Load, readiness and show each produce their own backend report, checked by event name
        // and field values.
        waitForReport("triggerLoadAPI", "ad_type", "intertitial", "unit_name", "inter_main");
        waitForReport("isReadyAds", "unit_name", "inter_main", "is_ready", "true");
        waitForReport("triggerShowAPI", "unit_id", "k4d63ec61b8f034b", "unit_name", "inter_main");
        // A paid impression logs ad_show_paid and ad_impression to Firebase and an impression to
        // SolarEngine.
        assertTrue(SdkTestSupport.logged("FirebaseAnalytics", "logEvent ad_show_paid"));
        assertTrue(SdkTestSupport.logged("FirebaseAnalytics", "logEvent ad_impression"));
        assertTrue(SdkTestSupport.logged("SolarEngineManager", "track impression"));

        assertFalse(manager.isReadyInterstitial(activity, "no_such_unit"));
        // An unknown unit is not ready, and it is reported with is_ready "0" rather than "false".
        waitForReport("isReadyAds", "unit_name", "no_such_unit", "is_ready", "0");
    }

    @Test
    public void rewardClosesWithTheRewardOrWithoutItAfterTheWait() throws Exception {
        AdManager manager = startedManager();
        manager.setRewardListener(activity, "reward_main", recorder);
        manager.initReward(activity, "reward_main");
        manager.loadReward(activity, "reward_main");
        waitForEvent("onRewardedReadyAd");
        assertTrue(manager.isReady(activity, "reward_main"));
        // The third argument is the position; it returns as the second argument of onRewarded and
        // as event_position in the report.
        manager.showReward(activity, "reward_main", "pos");
        waitForEvent("onRewardedVideoAdClosed");

        String offer = recorder.get("onRewardedVideoStarted ").substring("onRewardedVideoStarted ".length());
        assertTrue(recorder.has("onRewarded " + offer + " pos"));
        // Status 1 on close means the reward was earned.
        assertEquals("onRewardedVideoAdClosed 1", recorder.get("onRewardedVideoAdClosed"));
        waitForReport("triggerShowAPI", "unit_id", "k44bc892c934d1de", "event_position", "pos");

        // the user leaves before the reward: the SDK reports the show and the close only
        recorder.events.clear();
        manager.loadReward(activity, "reward_main");
        waitForEvent("onRewardedReadyAd");
        // Reflection walks AdManager, then its adapter, its reward ad and the SDK's ad object, to
        // reach the SDK's own listener. The test can then fire display and hide without any
        // reward.
        Object adapter = SdkTestSupport.field(AdManager.class, "mADAdapterObject").get(manager);
        Object reward = SdkTestSupport.field(adapter.getClass(), "mRewardVideoAd").get(adapter);
        Object sdkAd = SdkTestSupport.field(reward.getClass(), "mRewardAd").get(reward);
        MCRewardedAdListener sdkListener = (MCRewardedAdListener) SdkTestSupport.field(sdkAd.getClass(), "listener").get(sdkAd);
        MCAdInfo info = new MCAdInfo("k44bc892c934d1de", MCAdFormat.REWARDED, null);
        sdkListener.onAdDisplayed(info);
        sdkListener.onAdHidden(info);
        // A close without a reward is not passed on at once.
        assertFalse(recorder.has("onRewardedVideoAdClosed"));
        // Advancing the main looper by 800 ms lets the delayed close fire, with status 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals("onRewardedVideoAdClosed 0", recorder.get("onRewardedVideoAdClosed"));

        manager.loadReward(activity, "reward_main");
        SdkTestSupport.waitFor("reward reloaded", () -> manager.isReady(activity, "reward_main"));
        manager.destroyReward(activity);
        // destroyReward drops the loaded ad, so isReady turns false even though the reload had
        // finished.
        assertFalse(manager.isReady(activity, "reward_main"));
    }

    @Test
    public void aBannerLoadsIntoTheContentViewAndShowsAndHides() throws Exception {
        AdManager manager = startedManager();
        manager.setBannerListener(activity, "banner_main", recorder);
        manager.initBanner(activity, "banner_main", 0);
        manager.loadBanner(activity, 0, "banner_main", "0");
        waitForEvent("onAdLoaded");

        // The loaded banner is added to the content view but stays GONE until showBanner.
        MCAdView banner = findInContent(MCAdView.class);
        assertEquals("Ad kb7d41e09c3a5f62", findIn(banner, TextView.class).getText().toString());
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(manager.isReadyBanner(activity, "banner_main"));
        manager.showBanner(activity, "banner_main");
        assertEquals(View.VISIBLE, banner.getVisibility());
        waitForEvent("onShowSuccess");
        manager.hideBanner(activity);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void aNativeBannerIsRenderedPlacedRefreshedAndRemoved() throws Exception {
        // Serving native_banner makes the adapter render a native ad as the banner.
        startSdk(s -> s.replace("\"banner_type\": \"banner\"", "\"banner_type\": \"native_banner\""));
        AdManager manager = new AdManager();
        manager.init(activity, "", "", "", null);
        manager.setBannerListener(activity, "banner_main", recorder);
        manager.initBanner(activity, "banner_main", 0);
        manager.loadBanner(activity, 0, "banner_main", "0");
        waitForEvent("onShowSuccess");

        ATNativeAdView banner = findInContent(ATNativeAdView.class);
        // The default placement is bottom centre; BANNER_TOP_10 moves the same view to top centre.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        TextView title = banner.findViewById(R.id.topon_native_banner_title);
        assertTrue(title.getText().toString().contains("kb7d41e09c3a5f62"));
        manager.setBannerAlign(activity, AdManager.BANNER_TOP_10);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        // One click reaches onClick with type "banner", Firebase ad_click and the SolarEngine
        // click.
        title.performClick();
        assertTrue(recorder.has("onClick banner "));
        assertTrue(SdkTestSupport.logged("FirebaseAnalytics", "logEvent ad_click"));
        assertTrue(SdkTestSupport.logged("SolarEngineManager", "track click"));

        // With banner_refresh_time 30000 in the served setting, the view is unchanged at 29 s. It
        // is replaced by a new one at 30 s, and the new view keeps the top alignment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29000));
        assertSame(banner, findInContent(ATNativeAdView.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ATNativeAdView refreshed = findInContent(ATNativeAdView.class);
        assertNotSame(banner, refreshed);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) refreshed.getLayoutParams()).gravity);

        // a second load while the banner refreshes still leaves one refresh loop
        manager.loadBanner(activity, 0, "banner_main", "0");
        shadowOf(Looper.getMainLooper()).idle();
        // The count is taken after the extra load has settled; one 30 s interval must then add
        // exactly one request.
        long requests = bannerRequests();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
        assertEquals(requests + 1, bannerRequests());

        // no refresh while hidden; showing resumes it; none after destroy
        manager.hideBanner(activity);
        ATNativeAdView hidden = findInContent(ATNativeAdView.class);
        assertEquals(View.GONE, hidden.getVisibility());
        // While hidden, a full interval passes without a refresh, so the same view stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
        assertSame(hidden, findInContent(ATNativeAdView.class));
        manager.showBanner(activity, "banner_main");
        assertEquals(View.VISIBLE, hidden.getVisibility());
        // After showBanner, the next interval replaces the view again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
        assertNotSame(hidden, findInContent(ATNativeAdView.class));
        manager.destroyBanner(activity);
        assertNull(findInContent(ATNativeAdView.class));
        // After destroyBanner, no refresh puts a view back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
        assertNull(findInContent(ATNativeAdView.class));
    }

    @Test
    public void aNativeBannerWithoutAUsableRefreshTimeRefreshesEveryTenSeconds() throws Exception {
        // "soon" is not a number, so refreshing falls back to 10 s: at 9 s there is still one
        // request and the same view, and at 10 s there is a new view.
        startSdk(s -> s.replace("\"banner_type\": \"banner\"", "\"banner_type\": \"native_banner\"")
                .replace("\"banner_refresh_time\": \"30000\"", "\"banner_refresh_time\": \"soon\""));
        AdManager manager = new AdManager();
        manager.init(activity, "", "", "", null);
        manager.loadBanner(activity, 0, "banner_main", "0");
        SdkTestSupport.waitFor("banner", () -> findInContent(ATNativeAdView.class) != null);
        ATNativeAdView banner = findInContent(ATNativeAdView.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertSame(banner, findInContent(ATNativeAdView.class));
        assertEquals(1, bannerRequests());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotSame(banner, findInContent(ATNativeAdView.class));
    }

    private long bannerRequests() {
        // Counts the ATNative log lines that exactly match a request for the banner unit.
        return SdkTestSupport.logs("ATNative").stream().filter(m -> m.equals("makeAdRequest placementId=kb7d41e09c3a5f62")).count();
    }

    @Test
    public void aNativeAdIsPlacedHiddenAndDestroyed() throws Exception {
        AdManager manager = startedManager();
        manager.setNativeListener(activity, "native_main", recorder);
        manager.initNative(activity, "native_main");
        manager.loadNative(activity, "native_main");
        waitForEvent("onAdLoaded");
        assertTrue(manager.isReadyNative(activity, "native_main"));
        // The four numbers become the left margin, top margin, width and height of the placed
        // view, in that order.
        manager.showNative(activity, "native_main", 10, 20, 300, 250);
        waitForEvent("onShowSuccess");

        View shown = findInContent(com.mcsdk.core.api.MCNativeAdView.class);
        assertEquals("Ad kn2f90c6a8e14d37", ((TextView) shown.findViewById(R.id.native_ad_title)).getText().toString());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shown.getLayoutParams();
        assertEquals(List.of(10, 20, 300, 250), List.of(params.leftMargin, params.topMargin, params.width, params.height));
        manager.hideNative(activity);
        // hideNative leaves the view INVISIBLE rather than GONE; destroyNative then detaches it
        // from its parent.
        assertEquals(View.INVISIBLE, shown.getVisibility());
        manager.destroyNative(activity);
        assertNull(shown.getParent());
    }

    @Test
    public void theExitAdWithoutAnExitUnitExitsTheGame() throws Exception {
        // Renaming native_exit in the served setting leaves no exit unit. showExitAd then finishes
        // the activity, kills the process and reports native_exit with is_ready "0".
        startSdk(s -> s.replace("\"native_exit\"", "\"native\""));
        AdManager manager = new AdManager();
        manager.init(activity, "", "", "", null);
        manager.showExitAd(activity);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        waitForReport("isReadyAds", "ad_type", "native_exit", "is_ready", "0");
    }

    @Test
    public void theStaticCallsAndTheRewardPageReport() throws Exception {
        AdManager notStarted = new AdManager();
        // Called before the SDK is started; a later assert checks that no "early" report reaches
        // the backend.
        notStarted.triggerRewardUnitPage(activity, "reward_main", "early");
        AdManager manager = startedManager();
        manager.triggerRewardUnitPage(activity, "reward_main", "open");
        AdManager.talnenixEventLog(activity, "level", "finish", "stage_3", "{}");
        waitForReport("triggerRewardUnitPage", "state", "open");
        waitForReport("talnenixEventLog", "event_sort", "level", "event_position", "stage_3");
        assertNull(SdkTestSupport.findReport(backend, "triggerRewardUnitPage", "state", "early"));
        // getJPID returns the same id as CommonDeviceUtil for the same app.
        assertEquals(CommonDeviceUtil.getJPID(app), AdManager.getJPID(activity));

        AdManager.ReceiveGameGroupId(activity, "g9");
        AdManager.ReceiveAdJustData(activity, "{\"network\":\"organic\"}");
        // The Adjust payload is stored as-is under adjust_callback_json.
        assertEquals("{\"network\":\"organic\"}", SpUtils.getStrValueFromSP(app, "adjust_callback_json"));
        // The group id shows up as c_group_id in a segment refresh logged by ATSDK.
        SdkTestSupport.waitFor("segment refresh", () -> SdkTestSupport.logged("ATSDK", "c_group_id=g9"));
        // Takes the refresh count after the first payload, to compare once a second, different
        // payload arrives.
        long refreshes = SdkTestSupport.logs("ATSDK").stream().filter(m -> m.startsWith("initCustomMap")).count();
        AdManager.ReceiveAdJustData(activity, "{\"network\":\"paid\"}");
        assertEquals("{\"network\":\"paid\"}", SpUtils.getStrValueFromSP(app, "adjust_callback_json"));
        // The sleep and the idle give any refresh set off by the second payload time to run before
        // counting; the count must not change.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(refreshes, SdkTestSupport.logs("ATSDK").stream().filter(m -> m.startsWith("initCustomMap")).count());
    }

    @Test
    public void anEeaUserIsAskedForGdprConsentOnceAndAlxAdFollowsIt() throws Exception {
        Locale locale = Locale.getDefault();
        // A German default locale makes the user subject to GDPR; the finally block restores the
        // previous locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            startedManager();
            SdkTestSupport.waitFor("consent", () -> SdkTestSupport.logged("AlxAdSDK", "setSubjectToGDPR true"));
            // Consent is passed on to ATSDK as upload level 2 and to AlxAd as consent 1.
            assertTrue(SdkTestSupport.logged("ATSDK", "setGDPRUploadDataLevel 2"));
            assertTrue(SdkTestSupport.logged("AlxAdSDK", "setUserConsent 1"));

            new AdManager().init(Robolectric.buildActivity(Activity.class).setup().get(), "", "", "", null);
            // A second init on a new activity does not ask again, so showGdprAuth is logged
            // exactly once.
            assertEquals(1, SdkTestSupport.logs("ATSDK").stream().filter(m -> m.startsWith("showGdprAuth")).count());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
