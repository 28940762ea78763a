/*
 * Sends SDK and ad events to the backend. Each public method names one event and passes its
 * arguments as alternating name/value strings to report. report wraps them in a JSON envelope with
 * the session id, JPID, app id, package and current time, then posts it to report_url on
 * HttpUtils' executor. Report failures never reach the caller. An error while building the JSON
 * drops the event with a stack trace, and a failed post is only logged.
 */
package com.jp.commonsdk.base.report;

import android.content.Context;

import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.HttpUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;

import org.json.JSONObject;

/**
 * Reports the SDK's actions to the backend: each call posts one event (its name and arguments,
 * the session id, JPID, app id, package and time) to the report URL, off the main thread. A
 * failed post is only logged.
 */
public class AdActionReport {

    private static final String TAG = "AdActionReport";
    private final Context mContext;

    public AdActionReport(Context context) {
        // The application context is kept so that holding this object does not keep an activity
        // alive.
        mContext = context.getApplicationContext();
    }

    public void initSDK(String status, String msg) {
        report("initSDK", "status", status, "msg", msg);
    }

    public void sessionStart() {
        report("sessionStart");
    }

    public void sessionEnd(String displayTime) {
        report("sessionEnd", "display_time", displayTime);
    }

    public void triggerLoadAPI(String adType, String unitName) {
        report("triggerLoadAPI", "ad_type", adType, "unit_name", unitName);
    }

    public void isReadyAds(String adType, String unitName, String isReady) {
        report("isReadyAds", "ad_type", adType, "unit_name", unitName, "is_ready", isReady);
    }

    public void triggerShowAPI(String adType, String unitId, String unitName, String eventPosition) {
        report("triggerShowAPI", "ad_type", adType, "unit_id", unitId, "unit_name", unitName, "event_position", eventPosition);
    }

    public void talnenixEventLog(String eventSort, String eventType, String eventPosition, String eventExtra) {
        report("talnenixEventLog", "event_sort", eventSort, "event_type", eventType, "event_position", eventPosition, "event_extra", eventExtra);
    }

    public void triggerRewardUnitPage(String unitId, String state) {
        report("triggerRewardUnitPage", "unit_id", unitId, "state", state);
    }

    /**
     * The session of CoreLifeCycleManger, read by name because the core module builds on this one;
     * "" without it.
     */
    private static String getSessionId() {
        // CoreLifeCycleManger is reached by reflection. If the class, getInstance, or the public
        // mSessionID field is missing or inaccessible, the result is "".
        try {
            Class<?> clazz = Class.forName("com.jp.coresdk.core.CoreLifeCycleManger");
            Object manager = clazz.getMethod("getInstance").invoke(null);
            Object sessionId = clazz.getField("mSessionID").get(manager);
            // A null session id becomes "" rather than the string "null".
            return sessionId == null ? "" : sessionId.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * @param keyValues the event's arguments as name, value, name, value...
     */
    private void report(String event, String... keyValues) {
        final String body;
        try {
            JSONObject args = new JSONObject();
            // Reads the arguments in pairs. A trailing name with no value is dropped; for example,
            // ("a", "1", "b") yields {"a":"1"}.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // A null value is sent as "", so the key is always present in args.
                args.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            }
            JSONObject json = new JSONObject();
            json.put("event", event);
            json.put("args", args);
            json.put("session_id", getSessionId());
            json.put("jpid", CommonDeviceUtil.getJPID(mContext));
            json.put("app_id", TalnenixPropertiesUtils.getInstance().getBasicConfigValue("talnenix_app_id"));
            json.put("package", CommonDeviceUtil.getPackageName(mContext));
            // The time is taken when the event is built, not when it is sent.
            json.put("time", System.currentTimeMillis());
            body = json.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        // The URL is read on each report, so it follows the currently loaded config.
        final String url = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("report_url");
        LogUtils.i(TAG, "report " + body);
        // The post runs on the executor, so callers on the main thread are not blocked by the
        // network.
        HttpUtils.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUtils.Response response = HttpUtils.postJson(url, body);
                    // A non-200 answer is only logged; the event is not retried.
                    if (response.code != 200) {
                        LogUtils.e(TAG, "report failed " + response.code + ":" + response.body);
                    }
                } catch (Throwable e) {
                    LogUtils.e(TAG, "report failed:" + e);
                }
            }
        });
    }
}
