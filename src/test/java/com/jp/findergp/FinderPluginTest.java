/*
 * Checks that the Finder plugin starts AppLog from the basic config, forwards game events and
 * profile data as AppLog calls, and sends timed install and alive events. Each test reads the
 * AppLog log lines, so the log is the only output checked. The setup stores an Adjust callback
 * before init so that it shows up in the header. The timed test moves the stored install time back
 * and then runs the main looper, so that the plugin's repeating check sees that time has passed.
 */
package com.jp.findergp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jp.commonsdk.base.utils.SpUtils;
import com.talnenix.testsupport.SdkTestSupport;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FinderPluginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Reloading the config first gives init the app id and channel that the first test expects
        // in the init line.
        SdkTestSupport.reloadConfig();
        // This must be written before init, because the header check expects this exact JSON as
        // user_source.
        SpUtils.setParam(app, "adjust_callback_json", "{\"network\":\"organic\"}");
        FinderPlugin.init(app);
    }

    private List<String> events() {
        // Keeps the AppLog onEventV3 lines in log order, so an index in a test is the order in
        // which events were sent.
        return SdkTestSupport.logs("AppLog").stream().filter(m -> m.startsWith("onEventV3")).collect(Collectors.toList());
    }

    @Test
    public void initStartsAppLogWithTheConfigAndTheHeader() {
        assertTrue(SdkTestSupport.logged("AppLog", "init appId=tn_finder_demo channel=googleplay"));
        String header = SdkTestSupport.logs("AppLog").stream().filter(m -> m.startsWith("setHeaderInfo")).findFirst().get();
        assertTrue(header, header.contains("user_source={\"network\":\"organic\"}"));
        assertTrue(header, header.contains("pkgname=" + app.getPackageName()));
        assertTrue(header, header.contains("version_code="));
        assertTrue(header, header.contains("android_id="));
        assertTrue(header, header.contains("device_id="));
    }

    @Test
    public void onEventV3SendsEachObjectUntilAFault() {
        // Two objects in the array give two events with the same name, one per object, in array
        // order.
        FinderPlugin.onEventV3(app, "level_up", "[{\"level\":2},{\"level\":3}]");
        assertEquals(List.of("onEventV3 level_up {\"level\":2}", "onEventV3 level_up {\"level\":3}"), events());

        // The bare 5 stops the loop, so only item 1 is sent, and "not json" sends nothing. That
        // makes 2 + 1 + 0 = 3 events in total.
        FinderPlugin.onEventV3(app, "shop", "[{\"item\":1},5,{\"item\":2}]");
        FinderPlugin.onEventV3(app, "broken", "not json");
        assertEquals(3, events().size());
        assertEquals("onEventV3 shop {\"item\":1}", events().get(2));
    }

    @Test
    public void profileSetSetsTheHeaderAndTheProfile() {
        FinderPlugin.profileSet(app, "{\"network\":\"ads\"}");
        assertTrue(SdkTestSupport.logged("AppLog", "user_source={\"network\":\"ads\"}"));
        assertTrue(SdkTestSupport.logged("AppLog", "profileSet {\"network\":\"ads\"}"));
    }

    /** Moves the install time back, as if that much time had passed, then lets the next check run. */
    private void passTime(Duration sinceInstall, int eventsExpected) throws Exception {
        // A zero duration leaves the stored install time as it is, so the call only lets the
        // pending check run.
        if (!sinceInstall.isZero()) {
            MMKV mmkv = MMKV.defaultMMKV();
            // Each call moves the stored install time further back, so the shifts add up. After 6
            // and then 25 minutes it stands 31 minutes in the past.
            mmkv.encode("key_new_ins", mmkv.decodeLong("key_new_ins") - sinceInstall.toMillis());
        }
        // Moves the main looper's clock on by 61 seconds, so that any task due within that span
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        SdkTestSupport.waitFor(eventsExpected + " events", () -> events().size() >= eventsExpected);
    }

    @Test
    public void theEventCheckSendsNewInstallThenEachUserAliveStageOnce() throws Exception {
        passTime(Duration.ZERO, 1);
        assertEquals("onEventV3 NewInstall", events().get(0));
        // At 6 minutes the 5M stage is passed; at 6 + 25 = 31 minutes the 30M stage; after 24 more
        // hours the 24H stage. One new event comes per step.
        passTime(Duration.ofMinutes(6), 2);
        assertEquals("onEventV3 UserAlive2 {time=5M}", events().get(1));
        passTime(Duration.ofMinutes(25), 3);
        assertEquals("onEventV3 UserAlive2 {time=30M}", events().get(2));
        passTime(Duration.ofHours(24), 4);
        assertEquals("onEventV3 UserAlive2 {time=24H}", events().get(3));

        // Five more minutes of checks, plus a short wait for any work off the main thread, must
        // add nothing: each stage is sent only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Thread.sleep(200);
        assertEquals(4, events().size());
    }
}
