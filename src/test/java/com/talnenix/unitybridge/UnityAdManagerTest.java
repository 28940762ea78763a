package com.talnenix.unitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Base64;

import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.SpUtils;
import com.talnenix.example.GameActivity;
import com.talnenix.testsupport.SdkTestSupport;
import com.talnenix.testsupport.StartedAppTest;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * UnityAdManager called as the Unity engine calls it, in a game started from the manifest, with
 * the answers read from what UnityPlayer received.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityAdManagerTest extends StartedAppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GameActivity game;
    private UnityAdManager unity;

    @Before
    public void setUp() throws Exception {
        // Starting the activity sets off SDK init, and the tests wait for mSDKHasInit so that no
        // call is made against a half-started SDK.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        SdkTestSupport.waitFor("sdk init", () -> SettingController.getInstance().mSDKHasInit);
        // Clearing after init drops anything init sent, so message() only sees answers to this
        // test's own calls.
        UnityPlayer.messages.clear();
        unity = new UnityAdManager();
    }

    private List<String> received() {
        List<String> messages = new ArrayList<>();
        // Copies the list while holding its own lock, so the loop sees a consistent snapshot while
        // SDK work may be adding to it.
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                // Index 1 is the Unity method and index 2 the payload, joined by a space. An empty
                // payload leaves a trailing space.
                messages.add(message[1] + " " + message[2]);
            }
        }
        return messages;
    }

    private String message(String method) {
        // Matching on the method plus a space stops a method from matching another method whose
        // name starts with it. The payload is the rest of the string; with no match the result is
        // null.
        return received().stream().filter(m -> m.startsWith(method + " ")).map(m -> m.substring(method.length() + 1))
                .findFirst().orElse(null);
    }

    private void waitForMessage(String method) throws InterruptedException {
        SdkTestSupport.waitFor(method, () -> message(method) != null);
    }

    @Test
    public void initSendsTheUnitAndTheAppExtra() throws Exception {
        unity.init("tn_demo_app", "new_user", "reward_main");
        // The setting data, the legal name from the app extra, and the stored user type all come
        // from this single init call.
        assertEquals("{\"cap\":\"5\"}", message("ReceiveSettingData"));
        assertEquals("Talnenix Demo Game", new JSONObject(message("ReceiveExtraData")).getString("LegalName"));
        assertEquals("new_user", SpUtils.getStrValueFromSP(app, "setting_request_user_type"));
    }

    @Test
    public void aRewardIsLoadedShownReportedAndTracked() throws Exception {
        unity.loadReward("reward_main");
        waitForMessage("setRewardListener_onRewardedVideoAdLoaded");
        assertTrue(unity.isReady("reward_main"));
        unity.showReward("reward_main", "level_end", "shop", "adj_reward");
        waitForMessage("setRewardListener_onRewardedVideoAdClosed");

        // The same offer payload goes with both the start and the reward. The close carries "1",
        // and the completed message has an empty payload, hence the trailing space in the check.
        String offer = message("setRewardListener_onRewardedVideoStarted");
        assertEquals(offer, message("setRewardListener_onRewarded"));
        assertEquals("1", message("setRewardListener_onRewardedVideoAdClosed"));
        assertTrue(received().contains("setRewardListener_onRewardedVideoCompleted "));
        // The show is reported to AppLog as an APP_Ads_Show event carrying the placement and the
        // ad type. The Adjust line shows that the passed event token was used for revenue
        // tracking.
        String shown = SdkTestSupport.logs("AppLog").stream().filter(m -> m.startsWith("onEventV3 APP_Ads_Show")).findFirst().get();
        assertTrue(shown, shown.contains("\"Come\":\"shop\"") && shown.contains("\"AdType\":\"Reward\""));
        assertTrue(SdkTestSupport.logged("AdjustPlugin", "trackRevenue start eventToken:adj_reward"));
    }

    @Test
    public void anInterstitialIsShownAndReportedByChannel() throws Exception {
        unity.loadInterstitial("inter_main");
        waitForMessage("setInterstitialListener_onAdLoaded");
        assertTrue(unity.isReadyInterstitial("inter_main"));
        unity.showInterstitial("inter_main", "main_menu", "adj_inter");
        waitForMessage("setInterstitialListener_onAdClosed");
        assertEquals(message("setInterstitialListener_onAdOpened"), message("setInterstitialListener_onShowSuccess"));
        assertTrue(SdkTestSupport.logged("AppLog", "\"AdType\":\"Interstitial\""));
        assertTrue(SdkTestSupport.logged("AdjustPlugin", "trackRevenue start eventToken:adj_inter"));

        // another channel reports through the ABC plugin, absent here
        SdkTestSupport.setConfig("umeng_channel", "huawei");
        // The messages from the first round must go, or the waits below would find the old load
        // and close messages at once.
        UnityPlayer.messages.clear();
        unity.loadInterstitial("inter_main");
        waitForMessage("setInterstitialListener_onAdLoaded");
        unity.showInterstitial("inter_main");
        waitForMessage("setInterstitialListener_onAdClosed");
        // On this channel the show is only logged by UnityAdManager, with an empty placement since
        // none was passed. AppLog still holds only the one APP_Ads_Show line from the first round.
        assertTrue(SdkTestSupport.logged("UnityAdManager", "report_ad_show come: adType:Interstitial"));
        assertEquals(1, SdkTestSupport.logs("AppLog").stream().filter(m -> m.startsWith("onEventV3 APP_Ads_Show")).count());
    }

    @Test
    public void aBannerAndANativeAdAreLoadedShownAndHidden() throws Exception {
        unity.loadBanner(0, "banner_main", "0");
        waitForMessage("setBannerListener_onAdLoaded");
        assertTrue(unity.isReadyBanner("banner_main"));
        unity.showBanner("banner_main");
        waitForMessage("setBannerListener_onShowSuccess");
        unity.hideBanner();

        unity.loadNative("native_main");
        waitForMessage("setNativeListener_onAdLoaded");
        assertTrue(unity.isReadyNative("native_main"));
        unity.showNative("native_main", 0, 0, 600, 400);
        waitForMessage("setNativeListener_onShowSuccess");
        unity.hideNative();
        // After a native ad has been shown and hidden, it no longer counts as ready.
        assertFalse(unity.isReadyNative("native_main"));
    }

    @Test
    public void theStaticCallsReachTheirTargets() throws Exception {
        unity.talnenixEventLog("level", "start", "stage_1", "{}");
        // The event arrives on the backend on its own schedule, so the test waits until a
        // talnenixEventLog report with event_position stage_1 shows up.
        SdkTestSupport.waitFor("event report", () -> SdkTestSupport.findReport(backend, "talnenixEventLog", "event_position", "stage_1") != null);
        unity.ReceiveGameGroupId("g5");
        assertEquals("g5", SpUtils.getStrValueFromSP(app, "setting_request_c_group_id"));
        // The device id given to Unity is the same value that CommonDeviceUtil.getJPID returns.
        assertEquals(CommonDeviceUtil.getJPID(app), unity.GetDeviceID());
        unity.ReceiveAdJustData("{\"network\":\"organic\"}");
        assertEquals("{\"network\":\"organic\"}", SpUtils.getStrValueFromSP(app, "adjust_callback_json"));
        assertEquals("googleplay", unity.getChannel());
        unity.finderGlobalonEventV3("level_up", "[{\"level\":4}]");
        assertTrue(SdkTestSupport.logged("AppLog", "onEventV3 level_up {\"level\":4}"));
        unity.finderGlobalProfileSet("{\"network\":\"organic\"}");
        assertTrue(SdkTestSupport.logged("AppLog", "profileSet {\"network\":\"organic\"}"));
    }

    @Test
    public void aLocalNotificationIsPostedWhenItsAlarmFires() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        unity.addLocalNotification("Your energy is full", "soon");
        // A delay that is not a number schedules no alarm.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        long before = System.currentTimeMillis();
        unity.addLocalNotification("Your energy is full", "30");
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // A delay of "30" puts the alarm at least 30 000 ms after the time taken before the call,
        // and under 40 000 ms, which allows for run time.
        assertTrue(alarm.triggerAtTime >= before + 30_000 && alarm.triggerAtTime < before + 40_000);
        // Sending the alarm's pending operation stands in for the alarm going off. The
        // notification then shows up with the given text as its body.
        alarm.operation.send();
        SdkTestSupport.waitFor("notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your energy is full", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        unity.addLocalNotification("Come back", "60");
        // Clearing removes the alarm that is still pending and the notification that was already
        // posted.
        unity.clearAllLocalNotifications();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void theThreeVibrationsDiffer() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Without this the shadow vibrator reports no hardware, and the durations would not be
        // recorded.
        shadowOf(vibrator).setHasVibrator(true);
        List<Long> durations = new ArrayList<>();
        unity.lightVibrate();
        durations.add(shadowOf(vibrator).getMilliseconds());
        unity.mediumVibrate();
        durations.add(shadowOf(vibrator).getMilliseconds());
        unity.heavyVibrate();
        durations.add(shadowOf(vibrator).getMilliseconds());
        // Each duration must be positive, and light < medium < heavy.
        assertTrue(durations.toString(), 0 < durations.get(0) && durations.get(0) < durations.get(1) && durations.get(1) < durations.get(2));
    }

    @Test
    public void aRedeemCodeWorksOnce() throws Exception {
        unity.getRedeemWithCCode("GEMS50", "tn_demo_app");
        waitForMessage("ccodeSuccess");
        JSONObject detail = new JSONObject(message("ccodeSuccess"));
        assertEquals("gem", detail.getString("reward"));
        assertEquals(50, detail.getInt("amount"));

        // Redeeming the same code a second time fails with status 2.
        unity.getRedeemWithCCode("GEMS50", "tn_demo_app");
        waitForMessage("ccodeFail");
        assertEquals(2, new JSONObject(message("ccodeFail")).getInt("status"));
        // Cleared so that the next wait finds the new failure and not the status-2 one.
        UnityPlayer.messages.clear();
        unity.getRedeemWithCCode("NOPE", "tn_demo_app");
        waitForMessage("ccodeFail");
        // An unknown code fails with status 1.
        assertEquals(1, new JSONObject(message("ccodeFail")).getInt("status"));
    }

    @Test
    public void theAgreementIsAskedUntilAgreedAndRefusingExits() throws Exception {
        // On the ohayoo channel no agreement dialog is shown at all.
        SdkTestSupport.setConfig("umeng_channel", "ohayoo");
        unity.showAgreementPermissionPop();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        SdkTestSupport.setConfig("umeng_channel", "googleplay");
        unity.showAgreementPermissionPop();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Refusing finishes the game activity and kills the process.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Refusing did not count as agreeing, so the dialog is shown again.
        unity.showAgreementPermissionPop();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Resetting clears the latest dialog, so the null check below shows that once the user has
        // agreed, no new dialog is opened.
        ShadowAlertDialog.reset();
        unity.showAgreementPermissionPop();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void encryptDataGivesBase64ThatDecryptsUnderTheSameKey() throws Exception {
        String key = "0123456789abcdef";
        String encrypted = unity.encryptData("{\"gold\":100}", key);
        // Decrypts with AES/ECB/PKCS5Padding, the 16-byte UTF-8 key, and Base64 with NO_WRAP;
        // getting the same JSON back shows the encryption matches.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        assertEquals("{\"gold\":100}", new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8));
        // A key that is too short gives an empty string instead of an error.
        assertEquals("", unity.encryptData("{\"gold\":100}", "short"));
    }

    @Test
    public void callsIntoAbsentPluginsReturnQuietly() {
        // None of these calls throws. The two getters return empty strings, and no message is sent
        // to Unity.
        unity.loginWX();
        unity.reportRangersAppLogEventMap("{}");
        unity.finderAppLog("{}");
        unity.updateFinderHeadInfo("1.0", "organic");
        unity.nofityPush(1);
        unity.userNameAuthEvent("uid", "{}");
        unity.openOppoGameCenter();
        unity.reyunSetRegisterWithAccountID("uid", "{}");
        unity.reyunSetLoginSuccessBusiness("uid", "{}");
        assertEquals("", unity.getSMID());
        assertEquals("", unity.getFinderDeviceInfo());
        assertTrue(received().isEmpty());
    }
}
