package com.jp.coresdk.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * DataManager and LoginManager when no platform adapter is integrated, as in this build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformManagersTest {

    @Test
    public void withoutAnAdapterTheyDoNothingButExitStillExits() {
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
        loginManager.exit(exits::incrementAndGet);
        assertEquals(1, exits.get());
    }
}
