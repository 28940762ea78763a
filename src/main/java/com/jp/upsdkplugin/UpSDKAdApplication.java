/*
 * Starts the app's third-party SDKs and tags the ad mediation layer with audience data. onMyCreate
 * runs three independent steps, in order: Firebase config, SolarEngine analytics, then MCSDK with
 * an app id and key read through the SettingController singleton. initToponSegment is separate. It
 * builds one map of custom tags (JPID, server segments or a fallback cohort, and install
 * categories) from the same SettingController and hands it to ATSDK.initCustomMap.
 */
package com.jp.upsdkplugin;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.setting.SettingEntity;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SegmentCategoryUtils;
import com.jp.upsdkplugin.adapt.mcsdk.InitMc;
import com.jp.upsdkplugin.firebase.FBConfig;
import com.mcsdk.core.api.MCSDK;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;

import java.util.HashMap;
import java.util.List;

public class UpSDKAdApplication {

    public static final String TAG = "UpSDKAdApplication";

    /**
     * Each step has its own try block catching Throwable, so an Error or exception from one SDK
     * still lets the later steps run; failures are only printed or logged.
     */
    public void onMyCreate(Application application){
        try {
            FBConfig.INSTANCE.initFBConfig();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            initReyun(application.getApplicationContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            LogUtils.e(TAG, "UpSDKAdApplication onMyCreate start");

            SettingEntity.AppBean appBean;
            SettingController settingController = SettingController.getInstance();
            // The mIsUserServerID flag picks the source of the MCSDK credentials: the
            // server-delivered setting or the local default setting; both go through getAppBean.
            if (settingController.mIsUserServerID) {
                SettingEntity serverSetting = settingController.getServerAppSetting(application);
                appBean = settingController.getAppBean(serverSetting);
                LogUtils.i(TAG, "UpSDKAdApplication onMyCreate SettingController 用的服务端下发的appid和appkey");
            } else {
                SettingEntity defaultSetting = settingController.getDefSetting();
                appBean = settingController.getAppBean(defaultSetting);
                LogUtils.i(TAG, "UpSDKAdApplication onMyCreate SettingController 用本地默认的appid和appkey");

            }

            String MCappID = appBean.getAppID();
            String MCappKey = appBean.getAppKey();
            // Debug mode is on only when the config value is exactly "true", case-sensitive; a
            // missing value gives false because "true".equals(null) is false.
            boolean isDebug = "true".equals(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("debug"));
            initMCSDK(application.getApplicationContext(), MCappID, MCappKey, isDebug);
        } catch (Throwable e) {
            String errorMessage = e.getMessage();
            LogUtils.i(TAG, "UpSDKAdApplication init error: " + errorMessage);
            e.printStackTrace();
        }
    }

    /**
     * IS_TEST carries the debug flag read in onMyCreate into InitMc.init, which does the actual
     * SDK start.
     */
    private void initMCSDK(final Context context, String appId, String appKey, final boolean IS_TEST) {

        LogUtils.i(TAG, "UpSDKAdApplication onMyCreate 开始初始化 appId:" + appId + " appkey:" + appKey
                + " version:" + MCSDK.getSDKVersionName());
        InitMc.init(context, appId, appKey, IS_TEST);
    }
    /**
     * Does nothing when reyun_key is null or empty. Otherwise it calls preInit with the key, then
     * initialize with the same key and a config built from the debug_reyun flag.
     */
    private void initReyun(Context context) {
        String key = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("reyun_key");
        // A single flag both turns on SDK logging and gates the completion log below; like
        // "debug", it is true only for the exact string "true".
        final boolean isDebug = "true".equals(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("debug_reyun"));
        if (!TextUtils.isEmpty(key)) {
            LogUtils.i(TAG, "UpSDKAdApplication onMyCreate initReyun key:" + key);
            // 使用预初始化接口
            SolarEngineManager.getInstance().preInit(context, key);

            // 构建SolarEngineConfig对象
            SolarEngineConfig.Builder builder = new SolarEngineConfig.Builder();
            // 可选项 - 启用调试模式
            if (isDebug) {
                builder.logEnabled();
            }
            SolarEngineConfig config = builder.build();

            // 使用SolarEngineManager初始化
            SolarEngineManager.getInstance().initialize(context, key, config, new OnInitializationCallback() {
                @Override
                public void onInitializationCompleted(int status) {
                    // The status is only logged, and only in debug mode; no other branch reacts to
                    // it, so a failed initialization changes nothing here.
                    if (isDebug) {
                        LogUtils.i(TAG, "UpSDKAdApplication onMyCreate initReyun onInitializationCompleted: " + status);
                    }
                }
            });
        }
    }
    /**
     * The map always holds JPID. If a server setting exists, each server segment's key and value
     * are added; otherwise only cohort_id is added. Every install category then goes in as a key
     * with value "1".
     */
    public void initToponSegment(Application application){
        try {
            LogUtils.i(TAG, "===========UpSDKAdApplication initToponSegment start");
            SettingController settingController = SettingController.getInstance();

            String jpid = CommonDeviceUtil.getJPID(application);
            HashMap<String, Object> customMap = new HashMap<>();
            customMap.put("JPID", jpid);

            SettingEntity serverSetting = settingController.getServerAppSetting(application);

            // A null server setting selects the local branch, which tags the user with cohort_id
            // set to "setting_timeout_default" instead of server segments.
            if (serverSetting != null) {//segment分组服务端逻辑
                LogUtils.i(TAG, "UpSDKAdApplication initToponSegment setting不为空 走服务端segment逻辑");
                List<SettingEntity.Segment> segmentList = settingController.getSegmentList(application);
                if (segmentList != null && segmentList.size() > 0) {
                    for (SettingEntity.Segment segment : segmentList) {
                        String key = segment.getKey();
                        String value = segment.getValue();
                        LogUtils.i(TAG, "UpSDKAdApplication initToponSegment segment key:" + key + " value:" + value);
                        // HashMap.put replaces existing keys, so a later segment with a repeated
                        // key, or a segment keyed "JPID", overwrites the earlier value.
                        customMap.put(key, value);
                    }
                }
            } else {//segment本地逻辑
                LogUtils.i(TAG, "UpSDKAdApplication initToponSegment setting为空 走segment本地逻辑 传cohort_id");
                customMap.put("cohort_id", "setting_timeout_default");
            }
            // The install scheme comes from getSPSetting, separate from the server setting checked
            // above. A non-empty scheme list is used; a null or empty one falls back to the local
            // scheme list.
            SettingEntity spSetting = settingController.getSPSetting(application);
            List<SettingEntity.InstallSchemeBean> installScheme = settingController
                    .getInstallScheme(spSetting);

            List<String> installCategoryList;
            if (installScheme != null && installScheme.size() > 0) {
                LogUtils.i(TAG, "UpSDKAdApplication initToponSegment 用服务端下发的安装映射表分类");
                installCategoryList = SegmentCategoryUtils.getInstallCategory(application, installScheme);
            } else {
                LogUtils.i(TAG, "UpSDKAdApplication initToponSegment 用本地的安装映射表分类");
                List<SettingEntity.InstallSchemeBean> localInstallSchemeList
                        = SegmentCategoryUtils.getLocalInstallSchemeList();
                installCategoryList = SegmentCategoryUtils.getInstallCategory(application, localInstallSchemeList);
            }
            for (String category : installCategoryList) {
                // Categories are map keys, so a repeated category collapses into one entry with
                // value "1".
                customMap.put(category, "1");
                LogUtils.i(TAG, "UpSDKAdApplication initToponSegment 给topon传 安装分类:" + category);
            }

            LogUtils.i(TAG, "=============UpSDKAdApplication initToponSegment end customMap:" + customMap);
            //把自定义id 对应 自定义聚合标签的map
            ATSDK.initCustomMap(customMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
