package com.jp.commonsdk.base.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jp.commonsdk.base.setting.net.impl.SettingRequestListenerImpl;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.HttpUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.commonsdk.base.utils.StringUtils;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The app's setting: fetched from the backend, cached in SharedPreferences with the time of the
 * fetch, and backed by the default setting shipped in assets.
 * <p>
 * Two cached settings are kept: the latest one the backend sent (getSPSetting) and the one that
 * was cached when the current request started. The setting in effect (getServerAppSetting) is the
 * latter while mUsePreSetting is set, so an SDK started from the cache keeps it when a late answer
 * arrives. The lookups by key, unit and extra read the server setting only when the SDK was
 * started with it (mIsUserServerID), and fall back to the default setting.
 */
public class SettingController {

    private static final String TAG = "SettingController";
    public static final String DEF_SETTING_FILE = "talnenix_default_setting.json";
    private static final String SP_SETTING = "setting_json";
    private static final String SP_PRE_SETTING = "setting_pre_json";
    private static final String SP_UPDATE_TIME = "setting_request_update_time";

    //sdk是否初始化完成
    public boolean mSDKHasInit;
    //是否用服务端下发的setting初始化的sdk
    public boolean mIsUserServerID;
    //是否用请求前缓存的setting
    public boolean mUsePreSetting;

    private Context mContext;
    private SettingEntity mDefSetting;
    private final Gson mGson = new Gson();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private static class StaticClassHold {
        public static SettingController instance = new SettingController();
    }

    public static SettingController getInstance() {
        return StaticClassHold.instance;
    }

    private SettingController() {
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        TalnenixPropertiesUtils.getInstance().initProperties(mContext);
    }

    /**
     * Asks the backend for this app's setting off the main thread. A setting is cached (with the
     * time of the fetch) before the listener hears of it; the listener is called on the main
     * thread.
     */
    public void requestSetting(Context context, final SettingRequestListenerImpl listener) {
        final Context appContext = context.getApplicationContext();
        //请求前的缓存 作为上一次的setting
        SpUtils.setParam(appContext, SP_PRE_SETTING, SpUtils.getStrValueFromSP(appContext, SP_SETTING));
        final String url = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("setting_url");
        final String body = buildRequest(appContext);
        LogUtils.e(TAG, "requestSetting url:" + url + " body:" + body);
        HttpUtils.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUtils.Response response = HttpUtils.postJson(url, body);
                    JSONObject answer = new JSONObject(response.body);
                    JSONObject data = answer.optJSONObject("data");
                    if (answer.optInt("status", -1) != 0 || data == null) {
                        postFail(listener, answer.optString("msg", response.body));
                        return;
                    }
                    final SettingEntity entity = mGson.fromJson(data.toString(), SettingEntity.class);
                    SpUtils.setParam(appContext, SP_SETTING, data.toString());
                    SpUtils.setParam(appContext, SP_UPDATE_TIME, String.valueOf(System.currentTimeMillis()));
                    final int code = response.code;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(code, entity);
                        }
                    });
                } catch (Throwable e) {
                    postFail(listener, String.valueOf(e));
                }
            }
        });
    }

    private void postFail(final SettingRequestListenerImpl listener, final String msg) {
        LogUtils.e(TAG, "requestSetting fail:" + msg);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFaile(msg);
            }
        });
    }

    private String buildRequest(Context context) {
        try {
            JSONObject request = new JSONObject();
            request.put("app_id", TalnenixPropertiesUtils.getInstance().getBasicConfigValue("talnenix_app_id"));
            request.put("package", CommonDeviceUtil.getPackageName(context));
            request.put("version", CommonDeviceUtil.getAppVersionCode(context));
            request.put("jpid", CommonDeviceUtil.getJPID(context));
            request.put("user_type", SpUtils.getStrValueFromSP(context, "setting_request_user_type"));
            request.put("c_group_id", SpUtils.getStrValueFromSP(context, "setting_request_c_group_id"));
            request.put("adjust_callback", SpUtils.getStrValueFromSP(context, "adjust_callback_json"));
            return request.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "{}";
        }
    }

    private SettingEntity parse(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mGson.fromJson(json, SettingEntity.class);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The latest setting the backend sent, or null.
     */
    public SettingEntity getSPSetting(Context context) {
        return parse(SpUtils.getStrValueFromSP(context, SP_SETTING));
    }

    /**
     * The server setting in effect, or null: the one cached before the current request while
     * mUsePreSetting is set, else the latest.
     */
    public SettingEntity getServerAppSetting(Context context) {
        if (mUsePreSetting) {
            return parse(SpUtils.getStrValueFromSP(context, SP_PRE_SETTING));
        }
        return getSPSetting(context);
    }

    /**
     * The default setting shipped in assets; null if it cannot be read.
     */
    public SettingEntity getDefSetting() {
        if (mDefSetting == null && mContext != null) {
            try (InputStream in = mContext.getAssets().open(DEF_SETTING_FILE)) {
                mDefSetting = mGson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), SettingEntity.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mDefSetting;
    }

    public SettingEntity.AppBean getAppBean(SettingEntity settingEntity) {
        return settingEntity == null ? null : settingEntity.getApp();
    }

    public void clearSettingCache(Context context) {
        SpUtils.setParam(context, SP_SETTING, "");
        SpUtils.setParam(context, SP_PRE_SETTING, "");
        SpUtils.setParam(context, SP_UPDATE_TIME, "");
    }

    /**
     * True when the latest setting is older than its expire_time (seconds), or there is no fetch
     * time or no valid expire_time.
     */
    public boolean isExpire(Context context) {
        try {
            long updateTime = Long.parseLong(SpUtils.getStrValueFromSP(context, SP_UPDATE_TIME));
            long expireSeconds = Long.parseLong(getAppBean(getSPSetting(context)).getExpireTime());
            return System.currentTimeMillis() - updateTime > expireSeconds * 1000;
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * Milliseconds a setting request may take before the SDK starts without it; 0 when the server
     * setting does not say.
     */
    public long getSettingMaxReqTime(Context context) {
        try {
            return Long.parseLong(getAppBean(getServerAppSetting(context)).getSettingMaxReqTime());
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * The server setting when the SDK was started with it, else null.
     */
    private SettingEntity getUsedServerSetting(Context context) {
        return mIsUserServerID ? getServerAppSetting(context) : null;
    }

    private static String valueOf(SettingEntity setting, String key) {
        if (setting == null) {
            return null;
        }
        Map<String, String> values = setting.getValues();
        return values == null ? null : values.get(key);
    }

    public String getSettingValueByKey(Context context, String key, String defValue) {
        String value = valueOf(getUsedServerSetting(context), key);
        if (StringUtils.isEmpty(value)) {
            value = valueOf(getDefSetting(), key);
        }
        return StringUtils.isEmpty(value) ? defValue : value;
    }

    private SettingEntity.AppBean getUsedAppBean(Context context) {
        SettingEntity.AppBean appBean = getAppBean(getUsedServerSetting(context));
        return appBean != null ? appBean : getAppBean(getDefSetting());
    }

    public String getThridPartAppID(Context context) {
        SettingEntity.AppBean appBean = getUsedAppBean(context);
        return appBean == null ? "" : appBean.getAppID();
    }

    public String getThridPartAppKey(Context context) {
        SettingEntity.AppBean appBean = getUsedAppBean(context);
        return appBean == null ? "" : appBean.getAppKey();
    }

    public String getThridPartPlatFormName(Context context) {
        SettingEntity.AppBean appBean = getUsedAppBean(context);
        return appBean == null ? "" : appBean.getSdkPlatform();
    }

    public String getAppExtra(Context context) {
        SettingEntity.AppBean appBean = getUsedAppBean(context);
        return appBean == null ? null : appBean.getAppExtra();
    }

    private static SettingEntity.UnitBean findUnit(SettingEntity setting, String adType, String unitName) {
        if (setting == null || setting.getUnits() == null || unitName == null) {
            return null;
        }
        for (SettingEntity.UnitBean unit : setting.getUnits()) {
            if (unitName.equals(unit.getUnitName()) && (adType == null || adType.equals(unit.getAdType()))) {
                return unit;
            }
        }
        return null;
    }

    private SettingEntity.UnitBean getUsedUnit(Context context, String adType, String unitName) {
        SettingEntity.UnitBean unit = findUnit(getUsedServerSetting(context), adType, unitName);
        return unit != null ? unit : findUnit(getDefSetting(), adType, unitName);
    }

    /**
     * The third-party unit id of this SDK's unit name of that ad type; "" when no setting maps it.
     */
    public String getThridPartUnitID(Context context, String adType, String talnenixUnitName) {
        SettingEntity.UnitBean unit = getUsedUnit(context, adType, talnenixUnitName);
        return unit == null || unit.getUnitId() == null ? "" : unit.getUnitId();
    }

    /**
     * The unit's parameters (JSON text) whatever its ad type; null when no setting has the unit.
     */
    public String getUnitExtra(Context context, String talnenixUnitName) {
        SettingEntity.UnitBean unit = getUsedUnit(context, null, talnenixUnitName);
        return unit == null ? null : unit.getUnitExtra();
    }

    public List<SettingEntity.Segment> getSegmentList(Context context) {
        SettingEntity setting = getServerAppSetting(context);
        return setting == null ? null : setting.getSegments();
    }

    public List<SettingEntity.InstallSchemeBean> getInstallScheme(SettingEntity settingEntity) {
        return settingEntity == null ? null : settingEntity.getInstallScheme();
    }
}
