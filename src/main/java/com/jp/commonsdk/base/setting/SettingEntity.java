package com.jp.commonsdk.base.setting;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * One app's setting as the backend sends it (and as the default setting in assets holds it): the
 * third-party app, the ad units, plain values by key, the user's segments and the install
 * scheme. Gson fills it.
 */
public class SettingEntity {

    @SerializedName("app")
    private AppBean app;
    @SerializedName("units")
    private List<UnitBean> units;
    @SerializedName("values")
    private Map<String, String> values;
    @SerializedName("segments")
    private List<Segment> segments;
    @SerializedName("install_scheme")
    private List<InstallSchemeBean> installScheme;

    public AppBean getApp() {
        return app;
    }

    public List<UnitBean> getUnits() {
        return units;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public List<InstallSchemeBean> getInstallScheme() {
        return installScheme;
    }

    /**
     * The third-party ad platform of the app: its ids, the platform code (see
     * MyApplicationManager) and how the setting itself is cached and requested.
     */
    public static class AppBean {
        @SerializedName("app_id")
        private String appID;
        @SerializedName("app_key")
        private String appKey;
        @SerializedName("sdk_platform")
        private String sdkPlatform;
        @SerializedName("timeout_use_cache")
        private String timeout_use_cache;
        //毫秒
        @SerializedName("setting_max_req_time")
        private String settingMaxReqTime;
        //秒
        @SerializedName("expire_time")
        private String expireTime;
        @SerializedName("app_extra")
        private String appExtra;

        public String getAppID() {
            return appID;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getSdkPlatform() {
            return sdkPlatform;
        }

        public String getTimeout_use_cache() {
            return timeout_use_cache;
        }

        public String getSettingMaxReqTime() {
            return settingMaxReqTime;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getAppExtra() {
            return appExtra;
        }

        @Override
        public String toString() {
            return "AppBean{appID=" + appID + ", sdkPlatform=" + sdkPlatform + ", timeout_use_cache=" + timeout_use_cache + "}";
        }
    }

    /**
     * Maps this SDK's unit name of an ad type to the third-party unit id.
     */
    public static class UnitBean {
        @SerializedName("unit_name")
        private String unitName;
        @SerializedName("ad_type")
        private String adType;
        @SerializedName("unit_id")
        private String unitId;
        @SerializedName("unit_extra")
        private String unitExtra;

        public String getUnitName() {
            return unitName;
        }

        public String getAdType() {
            return adType;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getUnitExtra() {
            return unitExtra;
        }
    }

    public static class Segment {
        @SerializedName("key")
        private String key;
        @SerializedName("value")
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A category of apps: the user is in it when any of its packages is installed.
     */
    public static class InstallSchemeBean {
        @SerializedName("category")
        private String category;
        @SerializedName("packages")
        private List<String> packages;

        public InstallSchemeBean(String category, List<String> packages) {
            this.category = category;
            this.packages = packages;
        }

        public String getCategory() {
            return category;
        }

        public List<String> getPackages() {
            return packages;
        }
    }
}
