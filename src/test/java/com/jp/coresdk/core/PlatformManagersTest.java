/*
 * Checks that DataManager and LoginManager, when no platform adapter works, accept every call with
 * empty IDs and null arguments without throwing, and that exit still runs its callback.
 */
package com.jp.coresdk.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.jp.m4399rechargesdk.FourThreeNineDataAdapter;
import com.jp.oppoplugin.OppoLoginAdpter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * DataManager and LoginManager when no platform adapter is integrated, as in this build, or when
 * one is present but its init fails (the test doubles in com.jp.oppoplugin and
 * com.jp.m4399rechargesdk).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformManagersTest {

    /**
     * No call may reach the adapters: routedCalls staying 0 on both shows that nothing was passed
     * through.
     */
    @Test
    public void withoutAWorkingAdapterTheyDoNothingButExitStillExits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataManager dataManager = DataManager.getInstance();
        dataManager.init(activity, "");
        dataManager.onResume(activity);
        dataManager.onPause(activity);
        dataManager.onExit(activity);

        LoginManager loginManager = LoginManager.getInstance();
        loginManager.init("", activity, null, null);
        loginManager.login(null);
        loginManager.logout(null);

        AtomicInteger exits = new AtomicInteger();
        // The callback counts its runs, so the test requires exactly one run, not merely any.
        loginManager.exit(exits::incrementAndGet);
        assertEquals(1, exits.get());
        assertEquals(0, OppoLoginAdpter.routedCalls);
        assertEquals(0, FourThreeNineDataAdapter.routedCalls);
    }
}
