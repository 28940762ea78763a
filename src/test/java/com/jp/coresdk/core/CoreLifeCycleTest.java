/*
 * Checks the SDK core's lifecycle after a full app start. Each test reads the singleton
 * CoreLifeCycleManger, drives GameActivity through Robolectric's ActivityController, and then
 * asserts on log lines, KVUtils values and the reports caught by the backend inherited from
 * StartedAppTest. SdkTestSupport.field reads and rewrites private fields by reflection, which
 * moves clocks back instead of waiting; for example, one test places a session start 61 s in the
 * past. SdkTestSupport.setConfig changes a config value, so it must run before the lifecycle step
 * that should see that value.
 */
package com.jp.coresdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.utils.KVUtils;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.upsdkplugin.R;
import com.talnenix.example.GameActivity;
import com.talnenix.testsupport.SdkTestSupport;
import com.talnenix.testsupport.StartedAppTest;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/**
 * The Android start: Robolectric builds the app from the manifest, so TalnenixApplication starts
 * the SDK, and GameActivity forwards its lifecycle to CoreLifeCycleManger as a game's activity
 * does. The backend stand-in runs before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreLifeCycleTest extends StartedAppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private CoreLifeCycleManger core() {
        return CoreLifeCycleManger.getInstance();
    }

    /**
     * Counts the log lines under a tag that contain a part, so a test can tell an event that fired
     * once from one that fired twice.
     */
    private long count(String tag, String part) {
        return SdkTestSupport.logs(tag).stream().filter(m -> m.contains(part)).count();
    }

    /**
     * Checks that the start inits MMKV, a session ID, the properties and each integration, logs
     * the integrations that are absent, and still ends with the SDK inited from the server
     * setting.
     */
    @Test
    public void theApplicationStartsEveryPartAndGoesOnPastAbsentPlugins() throws Exception {
        // A set MMKV root dir shows that MMKV was initialised before any assertion runs.
        assertNotNull(MMKV.getRootDir());
        assertFalse(core().mSessionID.isEmpty());
        // The app ID read from the properties differs from the one the AppLog tag reports, so the
        // two sources are checked separately.
        assertEquals("tn_demo_app", TalnenixPropertiesUtils.getInstance().getBasicConfigValue("talnenix_app_id"));
        assertTrue(SdkTestSupport.logged("AppLog", "init appId=tn_finder_demo channel=googleplay"));
        assertTrue(SdkTestSupport.logged("AdjustPlugin", "adjustToken is null return"));
        assertTrue(SdkTestSupport.logged("CoreLifeCycleManger", "initRange 没有接入巨量sdk"));
        assertTrue(SdkTestSupport.logged("CoreLifeCycleManger", "initGDTAction 没有gdt行为数据类"));
        assertTrue(SdkTestSupport.logged("CoreLifeCycleManger", "initPddAnalyze 没有拼多多分析包"));
        // use_time_stat is not set at this start, so the time check has not begun.
        assertFalse(SdkTestSupport.logged("CoreLifeCycleManger", "start time check"));
        assertTrue(SdkTestSupport.logged("UMConfigure", "init appKey=5fd48005f0732f540d5f3ef1 channel=googleplay"));
        assertTrue(SdkTestSupport.logged("MobclickAgent", "openActivityDurationTrack false"));
        // Push registration and SDK init finish after the start returns, so the test polls for
        // them rather than asserting at once.
        SdkTestSupport.waitFor("push registered", () -> SdkTestSupport.logged("PushAgent", "register deviceToken=" + app.getPackageName()));
        SdkTestSupport.waitFor("sdk init", () -> SettingController.getInstance().mSDKHasInit);
        // True when the setting in effect came from the server rather than from the default.
        assertTrue(SettingController.getInstance().mIsUserServerID);

        // A second onCreateApplication, with INTERNET granted and adjust_token and use_time_stat
        // set, shows that both paths switch on from config alone: AdjustPlugin starts with the
        // token and the time check begins.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        SdkTestSupport.setConfig("adjust_token", "abc123def456");
        SdkTestSupport.setConfig("use_time_stat", "true");
        core().onCreateApplication(app);
        assertTrue(SdkTestSupport.logged("AdjustPlugin", "initAdjust adjust end:abc123def456"));
        assertTrue(SdkTestSupport.logged("CoreLifeCycleManger", "start time check"));
    }

    /**
     * True once the backend has a report with this event name and session ID; optString gives an
     * empty string for a missing key, so a report lacking either never matches.
     */
    private boolean reported(String event, String sessionId) {
        return SdkTestSupport.reports(backend).stream().anyMatch(r -> event.equals(r.optString("event")) && sessionId.equals(r.optString("session_id")));
    }

    /**
     * A session lasts across stops and starts within a minute, and is replaced by a new ID when
     * the app comes back after more than a minute.
     */
    @Test
    public void sessionsAreReportedAndRenewedAfterAMinute() throws Exception {
        String startSession = core().mSessionID;
        // create and start are enough to get a sessionStart report under the session made at app
        // start.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).create().start();
        SdkTestSupport.waitFor("sessionStart", () -> reported("sessionStart", startSession));

        // Moving mStartTime back 5500 ms makes the stop report a display_time of 5, so the
        // duration goes out in whole seconds with the half second dropped.
        SdkTestSupport.field(CoreLifeCycleManger.class, "mStartTime").set(core(), System.currentTimeMillis() - 5_500);
        game.stop();
        SdkTestSupport.waitFor("sessionEnd", () -> SdkTestSupport.reports(backend).stream().anyMatch(r ->
                startSession.equals(r.optString("session_id")) && "5".equals(r.optJSONObject("args").optString("display_time"))));

        // Coming back at once keeps the same session ID.
        game.start();
        assertEquals(startSession, core().mSessionID);
        game.stop();
        @SuppressWarnings("unchecked")
        Map<String, Long> starts = (Map<String, Long>) SdkTestSupport.field(CoreLifeCycleManger.class, "mSessionTimeMap").get(core());
        // Putting this session's start 61 s back, past the minute, makes the next start open a new
        // session.
        starts.put(startSession, System.currentTimeMillis() - 61_000);
        game.start();
        assertNotEquals(startSession, core().mSessionID);
        String renewed = core().mSessionID;
        // The new ID gets its own sessionStart report.
        SdkTestSupport.waitFor("new session reported", () -> reported("sessionStart", renewed));
    }

    /**
     * Play time keeps a single count, which exitGame clears, and a total count whose window is
     * reset once its start lies 25 h back; each count fires its token once on crossing its limit.
     */
    @Test
    public void playTimeTracksTheSingleAndTheTotalTokenOnce() throws Exception {
        SdkTestSupport.waitFor("sdk init", () -> SettingController.getInstance().mSDKHasInit);
        SdkTestSupport.setConfig("key_single_play_adjust", "single_tok");
        SdkTestSupport.setConfig("key_total_play_adjust", "total_tok");
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).create().start().resume();
        KVUtils kv = KVUtils.get();
        // Positive values show that the resume stamped both start times; windowStart is kept to
        // compare with the renewed window at the end.
        assertTrue(kv.getLong("single_play_start_time") > 0);
        long windowStart = kv.getLong("total_play_start_time");
        assertTrue(windowStart > 0);

        // Seeding 598: the pause adds one, giving 599, which is still short of the limit, and it
        // clears the single start time.
        kv.put("single_total_play_time", 598);
        game.pause();
        assertEquals(599, kv.getLong("single_total_play_time"));
        assertEquals(0, kv.getLong("single_play_start_time"));
        assertEquals(0, count("AdjustPlugin", "eventToken:single_tok"));
        // The next round takes the count to 600 and the single token fires once; the round after,
        // at 601, does not fire it again.
        game.resume().pause();
        assertEquals(1, count("AdjustPlugin", "eventToken:single_tok"));
        game.resume().pause();
        assertEquals(1, count("AdjustPlugin", "eventToken:single_tok"));
        assertEquals(0, count("AdjustPlugin", "eventToken:total_tok"));

        // exitGame moves the single count into the total (0 + 601 = 601) and zeroes the single
        // count.
        core().exitGame();
        assertEquals(601, kv.getLong("total_play_time"));
        assertEquals(0, kv.getLong("single_total_play_time"));
        // From 1799, one more round crosses the total limit and fires total_tok once, and a
        // further round does not fire it again.
        kv.put("total_play_time", 1799);
        game.resume().pause();
        assertEquals(1, count("AdjustPlugin", "eventToken:total_tok"));
        game.resume().pause();
        assertEquals(1, count("AdjustPlugin", "eventToken:total_tok"));

        // A window start 25 h back makes the next resume zero the total and stamp a new window
        // start no earlier than the first one.
        kv.put("total_play_start_time", System.currentTimeMillis() - Duration.ofHours(25).toMillis());
        game.resume();
        assertEquals(0, kv.getLong("total_play_time"));
        assertTrue(kv.getLong("total_play_start_time") >= windowStart);
    }

    /**
     * The time check runs on the main looper every 10 s and logs the activity count; its single
     * play step runs only while an activity is started.
     */
    @Test
    public void theTimeCheckRunsEveryTenSecondsOnlyWhileAnActivityIsStarted() throws Exception {
        SdkTestSupport.setConfig("use_time_stat", "true");
        core().onCreateApplication(app);
        // Robolectric's looper clock moves 10 s ahead without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        SdkTestSupport.waitFor("a background check", () -> SdkTestSupport.logged("CoreLifeCycleManger", "time check,activityCount=0"));
        assertFalse(SdkTestSupport.logged("CoreLifeCycleManger", "single play,singlePlayStartTime"));

        // Starting one activity raises TalnenixApplication's count to 1, which the next check
        // logs.
        Robolectric.buildActivity(GameActivity.class).create().start();
        assertEquals(1, TalnenixApplication.getActivityCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        SdkTestSupport.waitFor("a foreground check", () -> SdkTestSupport.logged("CoreLifeCycleManger", "single play,singlePlayStartTime"));
        assertTrue(SdkTestSupport.logged("CoreLifeCycleManger", "time check,activityCount=1"));
    }

    /**
     * Creating GameActivity logs a page start and an upgrade check; isLogin, read by reflection,
     * turns true only after start and resume.
     */
    @Test
    public void onCreateChecksForAnUpgradeAndTheLoginIsAskedOnTheFirstResume() throws Exception {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).create();
        assertTrue(SdkTestSupport.logged("MobclickAgent", "onPageStart main"));
        assertTrue(SdkTestSupport.logged("Beta", "checkUpgrade appId=tn_bugly_demo channel=googleplay"));
        assertFalse((Boolean) SdkTestSupport.field(CoreLifeCycleManger.class, "isLogin").get(core()));
        game.start().resume();
        assertTrue((Boolean) SdkTestSupport.field(CoreLifeCycleManger.class, "isLogin").get(core()));
    }

    /**
     * By default the back key finishes the activity without killing the process; with use_jp_exit
     * set, the exit ad lets the player choose between staying and exiting the process.
     */
    @Test
    public void theBackKeyFinishesOrGoesThroughTheExitAd() throws Exception {
        SdkTestSupport.waitFor("sdk init", () -> SettingController.getInstance().mSDKHasInit);
        // setup takes the activity through create, start and resume until it is visible, so the
        // back press acts on a shown screen.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // the exit ad of the setting's native_exit_main unit: one button stays, the other exits
        SdkTestSupport.setConfig("use_jp_exit", "true");
        GameActivity second = Robolectric.buildActivity(GameActivity.class).setup().get();
        second.onBackPressed();
        // The ad joins the activity's views only once it has loaded, so the test polls for its
        // title view.
        SdkTestSupport.waitFor("exit ad", () -> second.findViewById(R.id.topon_native_banner_title) != null);
        TextView title = second.findViewById(R.id.topon_native_banner_title);
        assertEquals("Ad kx5c18b3f07a92e4", title.getText().toString());
        // Keep playing removes the ad and leaves the activity running; a second back press shows
        // the ad again.
        button(second, "Keep playing").performClick();
        assertNull(second.findViewById(R.id.topon_native_banner_title));
        assertFalse(second.isFinishing());
        second.onBackPressed();
        SdkTestSupport.waitFor("exit ad again", () -> second.findViewById(R.id.topon_native_banner_title) != null);
        // Exit game finishes the activity and kills the process.
        button(second, "Exit game").performClick();
        assertTrue(second.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // no network: the exit ad fails to load and the game exits
        ShadowProcess.clearKilledProcesses();
        // With no active network the ad load fails; the game still finishes and kills the process,
        // and no ad view is ever added.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GameActivity third = Robolectric.buildActivity(GameActivity.class).setup().get();
        third.onBackPressed();
        SdkTestSupport.waitFor("exit", third::isFinishing);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(third.findViewById(R.id.topon_native_banner_title));
    }

    /**
     * Finds the one view in the window with this text; asserting a count of one keeps a second
     * match from making the click ambiguous.
     */
    private static View button(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }
}
