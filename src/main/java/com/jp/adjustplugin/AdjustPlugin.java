/*
 * Starts the Adjust SDK from values in the basic config and passes tracked events and revenue to
 * it. init must be called with the Application. It builds an AdjustConfig, attaches listeners,
 * calls Adjust.onCreate and registers lifecycle callbacks that pass each resume and pause to
 * Adjust. trackEvent and trackRevenue each wrap a single Adjust.trackEvent call. When attribution
 * changes, the listener turns it into JSON and hands it by reflection to
 * AdManager.ReceiveAdJustData with the current activity. profileSet then sends a prefixed copy to
 * each optional finder plugin whose class loads, and the class itself keeps no state beyond
 * constant keys.
 */
package com.jp.adjustplugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.adjust.sdk.imei.AdjustImei;
import com.adjust.sdk.oaid.AdjustOaid;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.StringUtils;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class AdjustPlugin {
    private static String TAG = "AdjustPlugin";

    /**
     * Keys into the basic config. The token is required to start Adjust. The secret id and the
     * four info values together make up the five longs passed to setAppSecret.
     */
    private static final String ADJUTS_TOKEN_KEY = "adjust_token";
    private static final String ADJUTS_SECRETEID_KEY = "adjust_secreteId";
    private static final String ADJUTS_INFO1_KEY = "adjust_info1";
    private static final String ADJUTS_INFO2_KEY = "adjust_info2";
    private static final String ADJUTS_INFO3_KEY = "adjust_info3";
    private static final String ADJUTS_INFO4_KEY = "adjust_info4";

    /**
     * Any Throwable thrown while building or sending the event is caught and printed, so a failure
     * never reaches the caller.
     */
    public static void trackEvent(String eventToken) {
        try {
            LogUtils.e(TAG, "trackEvent start eventToken:" + eventToken);
            AdjustEvent adjustEvent = new AdjustEvent(eventToken);
            Adjust.trackEvent(adjustEvent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The amount and currency go onto the same event through setRevenue. For example,
     * trackRevenue(token, 0.99, "USD") sends one event carrying 0.99 in USD.
     */
    public static void trackRevenue(String eventToken, double value, String currency) {
        try {
            LogUtils.e(TAG, "trackRevenue start eventToken:" + eventToken);
            AdjustEvent adjustEvent = new AdjustEvent(eventToken);
            adjustEvent.setRevenue(value, currency);
            Adjust.trackEvent(adjustEvent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns quietly without starting Adjust when the start condition fails or the token is
     * empty, and the caller is not told which case happened. Registering the lifecycle callbacks
     * is the last step and follows Adjust.onCreate, so resume and pause are passed on only after
     * the SDK has been created.
     */
    public static void init(Application application) {
        try {
            String activityClassName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("base_game_main_activity_class_name");
            String useAdjust = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("use_adjust");
            // Adjust is started when the main activity class name contains
            // "org.cocos2dx.javascript" or when use_adjust is exactly "true"; an absent class name
            // leaves only use_adjust.
            boolean startAdjust = (activityClassName != null && activityClassName.contains("org.cocos2dx.javascript"))
                    || "true".equals(useAdjust);
            if (startAdjust) {
                LogUtils.e(TAG, "cocos游戏在sdk初始化adjust");
                // All six values are read up front. Each may come back null when its key is
                // absent, and the emptiness checks below deal with that.
                String adjustToken = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ADJUTS_TOKEN_KEY);
                String secreteId = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ADJUTS_SECRETEID_KEY);
                String info1 = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ADJUTS_INFO1_KEY);
                String info2 = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ADJUTS_INFO2_KEY);
                String info3 = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ADJUTS_INFO3_KEY);
                String info4 = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ADJUTS_INFO4_KEY);

                // the app secret parts are not written to the log
                LogUtils.e(TAG, "initAdjust sdk需要初始化adjust:" + adjustToken + "  secreteId set:" + !StringUtils.isEmpty(secreteId));

                // TextUtils.isEmpty is true for both null and "". A token missing from the config
                // therefore ends init here, before any config is built or callbacks are
                // registered.
                if (TextUtils.isEmpty(adjustToken)) {
                    Log.e(TAG, "initAdjust adjustToken is null return");
                    return;
                }
                AdjustConfig config = null;
                // IMEI reading is switched on whenever Adjust starts. OAID reading, further down,
                // depends on the useOaid flag.
                AdjustImei.readImei();
                // The sandbox environment with verbose logs is chosen only when debug is the exact
                // string "true". Any other value, including null or "TRUE", selects production
                // with logging suppressed.
                if ("true".equals(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("debug"))) {
                    config = new AdjustConfig(application.getApplicationContext(), adjustToken, AdjustConfig.ENVIRONMENT_SANDBOX);
                    config.setLogLevel(LogLevel.VERBOSE);     // enable all logs
                    Log.e(TAG, "initAdjust 打开adjust 沙盒测试");
                } else {
                    config = new AdjustConfig(application.getApplicationContext(), adjustToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
                    config.setLogLevel(LogLevel.SUPRESS);     // disable all logs
                    Log.e(TAG, "initAdjust 线上模式");
                }
                // Once secreteId is non-empty, all four info values must also parse as longs. A
                // null or non-numeric part makes Long.parseLong throw NumberFormatException. The
                // outer catch then prints it, and Adjust is never created.
                if (!StringUtils.isEmpty(secreteId)) {
                    Log.e(TAG, "initAdjust secreteId 不为空");
                    config.setAppSecret(Long.parseLong(secreteId), Long.parseLong(info1), Long.parseLong(info2), Long.parseLong(info3), Long.parseLong(info4));
                }
                // set event tracking succeeded listener
                config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
                    @Override
                    public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                        Log.e(TAG, "initAdjust onFinishedEventTrackingSucceeded");
                    }
                });
                // set event tracking failed listener
                config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
                    @Override
                    public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                        // Of the four tracking listeners, only this one logs the SDK's message.
                        // The others log a fixed line only.
                        Log.e(TAG, "initAdjust onFinishedEventTrackingFailed");
                        Log.e(TAG, eventFailureResponseData.message);
                    }
                });
                // set session tracking succeeded listener
                config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
                    @Override
                    public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                        Log.e(TAG, "initAdjust onFinishedSessionTrackingSucceeded");
                    }
                });

                // set session tracking failed listener
                config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
                    @Override
                    public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                        Log.e(TAG, "initAdjust onFinishedSessionTrackingFailed");
                    }
                });

                // Each of the eight string fields is copied, with null replaced by "", so the JSON
                // always carries all eight keys. For example, a null campaign yields
                // "campaign":"". The cost fields are left out here and only reach profileSet.
                config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                    @Override
                    public void onAttributionChanged(AdjustAttribution attribution) {
                        try {
                            JSONObject attributionJson = new JSONObject();
                            if (attribution.trackerToken == null) {
                                attributionJson.put("trackerToken", "");
                            } else {
                                attributionJson.put("trackerToken", attribution.trackerToken);
                            }
                            if (attribution.trackerName == null) {
                                attributionJson.put("trackerName", "");
                            } else {
                                attributionJson.put("trackerName", attribution.trackerName);
                            }
                            if (attribution.network == null) {
                                attributionJson.put("network", "");
                            } else {
                                attributionJson.put("network", attribution.network);
                            }
                            if (attribution.campaign == null) {
                                attributionJson.put("campaign", "");
                            } else {
                                attributionJson.put("campaign", attribution.campaign);
                            }
                            if (attribution.adgroup == null) {
                                attributionJson.put("adgroup", "");
                            } else {
                                attributionJson.put("adgroup", attribution.adgroup);
                            }
                            if (attribution.creative == null) {
                                attributionJson.put("creative", "");
                            } else {
                                attributionJson.put("creative", attribution.creative);
                            }
                            if (attribution.clickLabel == null) {
                                attributionJson.put("clickLabel", "");
                            } else {
                                attributionJson.put("clickLabel", attribution.clickLabel);
                            }
                            if (attribution.adid == null) {
                                attributionJson.put("adid", "");
                            } else {
                                attributionJson.put("adid", attribution.adid);
                            }
                            String json = attributionJson.toString();
                            Log.e(TAG, "initAdjust onAttributionChanged:" + json);

                            // The activity comes from a static getActivity on a helper class
                            // looked up by name. ReceiveAdJustData is looked up as a static
                            // (Activity, String) method and invoked with a null receiver. If
                            // either class or method cannot be found, the catch below prints the
                            // error and profileSet is skipped.
                            Object currentActivity = Class.forName("com.talnenix.cocosbridge.utils.CocosPluginUtils").getDeclaredMethod("getActivity").invoke(null);
                            Class clazz = Class.forName("com.jp.coresdk.core.AdManager");
                            Method method = clazz.getDeclaredMethod("ReceiveAdJustData",
                                    Activity.class, String.class);
                            method.invoke(null, currentActivity, json);

                            profileSet(attribution);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
                // OAID reading is enabled only by an exact "true" under useOaid. It is turned on
                // before Adjust.onCreate, together with the rest of the setup.
                if ("true".equals(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("useOaid"))) {
                    AdjustOaid.readOaid();
                    Log.e(TAG, "initAdjust 读取oaid");
                }
                // The app secret, environment, log level and all five listeners are already on
                // config when this call receives it.
                Adjust.onCreate(config);
                Log.e(TAG, "initAdjust adjust end:" + adjustToken);

                application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacksImpls());
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes only resume and pause to Adjust, and the other five callbacks do nothing. One
     * instance is registered per init call that gets past the token check.
     */
    private static class AdjustLifecycleCallbacksImpls implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
    }

    /**
     * Builds the same eight fields as the attribution JSON, but with an "adjust_" prefix, plus
     * costType, costAmount and costCurrency. Null strings become "" and a null costAmount becomes
     * 0.0. The object is sent first to the CN plugin, then to the GP plugin, each only if its
     * class loads. With both present, both receive the same JSONObject instance.
     */
    private static void profileSet(AdjustAttribution attribution) {
        try {
            JSONObject param = new JSONObject();
            if (attribution.trackerToken == null) {
                param.put("adjust_trackerToken", "");
            } else {
                param.put("adjust_trackerToken", attribution.trackerToken);
            }
            if (attribution.trackerName == null) {
                param.put("adjust_trackerName", "");
            } else {
                param.put("adjust_trackerName", attribution.trackerName);
            }
            if (attribution.network == null) {
                param.put("adjust_network", "");
            } else {
                param.put("adjust_network", attribution.network);
            }
            if (attribution.campaign == null) {
                param.put("adjust_campaign", "");
            } else {
                param.put("adjust_campaign", attribution.campaign);
            }
            if (attribution.adgroup == null) {
                param.put("adjust_adgroup", "");
            } else {
                param.put("adjust_adgroup", attribution.adgroup);
            }
            if (attribution.creative == null) {
                param.put("adjust_creative", "");
            } else {
                param.put("adjust_creative", attribution.creative);
            }
            if (attribution.clickLabel == null) {
                param.put("adjust_clickLabel", "");
            } else {
                param.put("adjust_clickLabel", attribution.clickLabel);
            }
            if (attribution.adid == null) {
                param.put("adjust_adid", "");
            } else {
                param.put("adjust_adid", attribution.adid);
            }
            if (attribution.costType == null) {
                param.put("adjust_costType", "");
            } else {
                param.put("adjust_costType", attribution.costType);
            }
            if (attribution.costAmount == null) {
                param.put("adjust_costAmount", 0.0);
            } else {
                // The boxed amount is unwrapped with doubleValue(), so the JSON holds a plain
                // number rather than a string.
                param.put("adjust_costAmount", attribution.costAmount.doubleValue());
            }
            if (attribution.costCurrency == null) {
                param.put("adjust_costCurrency", "");
            } else {
                param.put("adjust_costCurrency", attribution.costCurrency);
            }
            // The two checks are independent, so a missing CN plugin does not stop the GP send. A
            // failure inside finderCnProfileSet is caught there and does not stop it either.
            if (checkFinderCnLib()) {
                finderCnProfileSet(param);
            }
            if (checkFinderGpLib()) {
                finderGpProfileSet(param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Probes for the plugin by loading its class by name. Any Throwable, such as
     * ClassNotFoundException or a linkage error, leaves hasLib false after the stack trace is
     * printed.
     */
    private static boolean checkFinderCnLib() {
        boolean hasLib = false;
        try {
            Class.forName("com.jp.abcplugin.ABCPlugin");
            hasLib = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return hasLib;
    }

    /**
     * Looks up a public static finderProfileSet(JSONObject) through getMethod and invokes it with
     * a null receiver. A missing method or an exception inside it is printed and swallowed.
     */
    private static void finderCnProfileSet(JSONObject param) {
        try {
            LogUtils.e(TAG, "finderCnReport:" + param.toString());
            Class.forName("com.jp.abcplugin.ABCPlugin").getMethod("finderProfileSet", new Class[] {JSONObject.class}).invoke(null, param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same probe as checkFinderCnLib, applied to the GP plugin's class name.
     */
    private static boolean checkFinderGpLib() {
        boolean hasLib = false;
        try {
            Class.forName("com.jp.findergp.FinderPlugin");
            hasLib = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return hasLib;
    }

    private static void finderGpProfileSet(JSONObject param) {
        try {
            // Logs at info level, whereas the CN path logs the same payload at error level. The
            // reflective call after it follows the same static, null-receiver pattern as
            // finderCnProfileSet.
            LogUtils.i(TAG, "finderGpReport:" + param.toString());
            Class.forName("com.jp.findergp.FinderPlugin").getMethod("finderProfileSet", new Class[]{JSONObject.class}).invoke(null, param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
