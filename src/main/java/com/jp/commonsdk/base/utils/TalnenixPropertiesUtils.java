package com.jp.commonsdk.base.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The basic config of the game: the properties file shipped in assets. It is loaded once, by the
 * first initProperties; until then every value is null.
 */
public class TalnenixPropertiesUtils {

    private static final String TAG = "TalnenixPropertiesUtils";
    public static final String CONFIG_FILE_NAME = "talnenix_config.properties";
    private static final TalnenixPropertiesUtils INSTANCE = new TalnenixPropertiesUtils();
    private Properties mProperties;

    public static TalnenixPropertiesUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void initProperties(Context context) {
        if (mProperties != null) {
            return;
        }
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE_NAME)) {
            properties.load(in);
        } catch (Throwable e) {
            LogUtils.e(TAG, "initProperties 读取配置文件失败:" + e);
        }
        mProperties = properties;
    }

    /**
     * The value of the key, or null when the key is absent or the config is not loaded.
     */
    public String getBasicConfigValue(String key) {
        Properties properties = mProperties;
        return properties == null ? null : properties.getProperty(key);
    }
}
