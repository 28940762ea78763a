/*
 * Drives the SDK end to end in a Robolectric test, acting as the Unity engine. First it builds
 * GameActivity, which forwards its lifecycle to the SDK, and waits until SettingController reports
 * the SDK has started. Then it makes each UnityAdManager call in turn, and after each one calls
 * waitFor. waitFor runs the main looper until an expected message shows up in
 * UnityPlayer.messages, or until 10 seconds pass. The printed counter is shared across every wait,
 * so each message reaching the game is printed exactly once, in arrival order.
 */
package com.talnenix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.jp.commonsdk.base.setting.SettingController;
import com.talnenix.unitybridge.UnityAdManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/**
 * The example start (README: Start). Robolectric plays Android: it builds the app from the
 * manifest, with ExampleApplication (a TalnenixApplication that first grants the manifest's
 * permissions) in its place, so the SDK starts as installed, and it runs GameActivity, which
 * forwards its lifecycle. Then this class plays the Unity engine: it calls UnityAdManager as the game's C#
 * code would and prints every message the game receives. The backend stand-in must be running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleMain {

    /**
     * Index of the next entry in UnityPlayer.messages to print; it only grows, so earlier messages
     * are never printed again.
     */
    private int printed;

    private void step(String what) {
        System.out.println();
        System.out.println("== " + what);
    }

    /** Runs the main looper until the condition holds (10 s at most), printing what Unity got. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is fixed before the loop. Reaching it is not an error: the run just moves
        // on to the next step, and the missing message shows up as absent from the printout.
        long end = System.currentTimeMillis() + 10_000;
        // A do-while is used so the looper is idled at least once, even when the condition already
        // holds on entry.
        do {
            // Runs every task posted to the main looper, such as the listener callbacks that
            // CCodeController and SettingController post through a main-thread Handler; without
            // this those callbacks never run under Robolectric.
            shadowOf(Looper.getMainLooper()).idle();
            // The pause gives work handed to background executors time to finish and post its
            // results back to the main thread.
            Thread.sleep(20);
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
        // Prints the messages that arrived during this wait, whether or not the condition was met.
        printMessages();
    }

    /**
     * Each message is read as {object, method, argument}, the same layout printMessages uses; this
     * matches on the method part only.
     */
    private boolean received(String method) {
        // Holds the same lock as printMessages while scanning the list.
        synchronized (UnityPlayer.messages) {
            return UnityPlayer.messages.stream().anyMatch(m -> m[1].equals(method));
        }
    }

    private void printMessages() {
        synchronized (UnityPlayer.messages) {
            // Continues from where the previous call stopped, so a message that arrives during a
            // later wait is still printed exactly once.
            for (; printed < UnityPlayer.messages.size(); printed++) {
                String[] m = UnityPlayer.messages.get(printed);
                System.out.println("Unity <- " + m[0] + "." + m[1] + "(" + m[2] + ")");
            }
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        step("Android: the app started from the manifest; the game activity starts");
        // setup() runs create, start and resume. That sets UnityPlayer.currentActivity and passes
        // each lifecycle step to CoreLifeCycleManger, so the activity exists before any Unity call
        // is made.
        Robolectric.buildActivity(GameActivity.class).setup();
        // The ad calls below rely on the SDK having finished init; this flag is set once it has.
        waitFor(() -> SettingController.getInstance().mSDKHasInit);
        // Shows whether the SDK started with the setting the backend sent (true) or without it.
        System.out.println("SDK started, setting from the backend: " + SettingController.getInstance().mIsUserServerID);

        UnityAdManager unity = new UnityAdManager();
        step("Unity: init");
        unity.init("tn_demo_app", "new_user", "reward_main");
        // Init is treated as done once the game receives its ReceiveExtraData message.
        waitFor(() -> received("ReceiveExtraData"));

        step("Unity: interstitial");
        unity.loadInterstitial("inter_main");
        waitFor(() -> received("setInterstitialListener_onAdLoaded"));
        // Readiness is checked only after the loaded callback, so it should report the unit as
        // ready.
        System.out.println("isReadyInterstitial: " + unity.isReadyInterstitial("inter_main"));
        unity.showInterstitial("inter_main", "main_menu", "");
        waitFor(() -> received("setInterstitialListener_onAdClosed"));

        step("Unity: rewarded video");
        unity.loadReward("reward_main");
        waitFor(() -> received("setRewardListener_onRewardedVideoAdLoaded"));
        System.out.println("isReady: " + unity.isReady("reward_main"));
        unity.showReward("reward_main", "level_end", "shop", "");
        waitFor(() -> received("setRewardListener_onRewardedVideoAdClosed"));

        step("Unity: banner");
        unity.loadBanner(0, "banner_main", "0");
        waitFor(() -> received("setBannerListener_onAdLoaded"));
        System.out.println("isReadyBanner: " + unity.isReadyBanner("banner_main"));
        unity.showBanner("banner_main");
        waitFor(() -> received("setBannerListener_onShowSuccess"));
        // The banner is hidden without waiting for any callback.
        unity.hideBanner();

        step("Unity: native");
        unity.loadNative("native_main");
        waitFor(() -> received("setNativeListener_onAdLoaded"));
        System.out.println("isReadyNative: " + unity.isReadyNative("native_main"));
        unity.showNative("native_main", 0, 0, 600, 400);
        waitFor(() -> received("setNativeListener_onShowSuccess"));
        unity.hideNative();

        step("Unity: GetDeviceID");
        System.out.println("device id: " + unity.GetDeviceID());

        step("Unity: a local notification in 30 s (the alarm fires)");
        // The delay is passed as a string of seconds, "30" here.
        unity.addLocalNotification("Your energy is full!", "30");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Rather than waiting 30 s, fires the next scheduled alarm at once by sending its
        // PendingIntent.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until at least one notification has been posted, then prints the text of every
        // posted notification.
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification posted: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }

        step("Unity: redeem code GIFT100");
        unity.getRedeemWithCCode("GIFT100", "tn_demo_app");
        // Either answer ends the wait, since the outcome of the redeem depends on the backend.
        waitFor(() -> received("ccodeSuccess") || received("ccodeFail"));

        step("Unity: privacy pop-up");
        unity.showAgreementPermissionPop();
        // getLatestAlertDialog returns null when no dialog was shown, which the next line handles.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog shown: " + (dialog == null ? "none" : shadowOf(dialog).getTitle()));
    }
}
