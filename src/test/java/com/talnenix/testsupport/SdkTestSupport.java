package com.talnenix.testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.coresdk.core.CoreLifeCycleManger;
import com.jp.coresdk.core.MyApplicationManager;
import com.jp.coresdk.core.TalnenixApplication;
import com.talnenix.backend.BackendServer;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

/**
 * What the tests share: the basic config set as a game would ship it, the log lines of a tag,
 * and waiting for work that the SDK does off the main thread.
 */
public class SdkTestSupport {

    public static final int BACKEND_PORT = 8765;

    /**
     * Starts the backend stand-in where the basic config points (127.0.0.1:8765) with the data
     * in stubs/backend-data and a fresh report log.
     */
    public static BackendServer startBackend(long settingDelayMs) throws Exception {
        return startBackend(settingDelayMs, settings -> settings);
    }

    /**
     * The same with a copy of the data whose settings.json text the edit changes.
     */
    public static BackendServer startBackend(long settingDelayMs, UnaryOperator<String> settingsEdit) throws Exception {
        File data = Files.createTempDirectory("backend-data").toFile();
        for (String name : new String[]{"settings.json", "ccodes.json"}) {
            String text = new String(Files.readAllBytes(new File("stubs/backend-data", name).toPath()), StandardCharsets.UTF_8);
            Files.write(new File(data, name).toPath(), (name.equals("settings.json") ? settingsEdit.apply(text) : text).getBytes(StandardCharsets.UTF_8));
        }
        return BackendServer.start(BACKEND_PORT, data, new File(data, "report.log"), settingDelayMs);
    }

    /**
     * The events the backend received so far (the lines of its report log).
     */
    public static List<JSONObject> reports(BackendServer backend) {
        List<JSONObject> events = new ArrayList<>();
        try {
            File log = (File) field(BackendServer.class, "reportLog").get(backend);
            List<String> lines = new ArrayList<>();
            synchronized (backend) { // the backend appends under this lock; a read must not see half a line
                if (log.exists()) {
                    lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
                }
            }
            for (String line : lines) {
                events.add(new JSONObject(line));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return events;
    }

    /**
     * The first reported event of that name whose arguments hold the given name/value pairs.
     */
    public static JSONObject findReport(BackendServer backend, String event, String... args) {
        for (JSONObject report : reports(backend)) {
            boolean match = event.equals(report.optString("event"));
            for (int i = 0; match && i + 1 < args.length; i += 2) {
                match = args[i + 1].equals(report.optJSONObject("args").optString(args[i]));
            }
            if (match) {
                return report;
            }
        }
        return null;
    }

    /**
     * Forgets the SDK's state, as a process restart does: the lifecycle manager, the started
     * activities, the setting controller, the application manager, MMKV and the loaded basic config. Needs no application,
     * so a test class can call it before Robolectric starts the app from the manifest (before the
     * first test there is no main looper yet, and no SDK state either).
     */
    public static void resetSdkState() throws Exception {
        field(CoreLifeCycleManger.class, "instance").set(null, null);
        field(TalnenixApplication.class, "sActivityCount").set(null, 0);
        field(MMKV.class, "rootDir").set(null, null);
        field(TalnenixPropertiesUtils.class, "mProperties").set(TalnenixPropertiesUtils.getInstance(), null);
        if (Looper.getMainLooper() == null) {
            return;
        }
        renewSingleton(Class.forName(SettingController.class.getName() + "$StaticClassHold"), "instance", SettingController.class);
        renewSingleton(Class.forName(MyApplicationManager.class.getName() + "$StaticClassHold"), "instance", MyApplicationManager.class);
    }

    /**
     * resetSdkState, then the basic config read again.
     */
    public static void restartSdk() throws Exception {
        resetSdkState();
        reloadConfig();
    }

    /**
     * Sets one value of the basic config (the assets properties file), loading it first; null
     * removes the key.
     */
    public static void setConfig(String key, String value) throws Exception {
        TalnenixPropertiesUtils utils = TalnenixPropertiesUtils.getInstance();
        utils.initProperties(RuntimeEnvironment.getApplication());
        Properties properties = (Properties) field(TalnenixPropertiesUtils.class, "mProperties").get(utils);
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
    }

    /**
     * Drops the loaded basic config so that the next initProperties reads the file again.
     */
    public static void reloadConfig() throws Exception {
        field(TalnenixPropertiesUtils.class, "mProperties").set(TalnenixPropertiesUtils.getInstance(), null);
        TalnenixPropertiesUtils.getInstance().initProperties(RuntimeEnvironment.getApplication());
    }

    /**
     * Replaces a singleton held in a static field with a fresh instance made by its private
     * constructor (Robolectric keeps static state from one test to the next).
     */
    public static void renewSingleton(Class<?> holder, String fieldName, Class<?> type) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        field(holder, fieldName).set(null, constructor.newInstance());
    }

    public static Field field(Class<?> clazz, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static boolean logged(String tag, String part) {
        for (String message : logs(tag)) {
            if (message.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 s.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
