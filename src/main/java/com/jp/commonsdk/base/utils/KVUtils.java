package com.jp.commonsdk.base.utils;

import com.tencent.mmkv.MMKV;

/**
 * Key-value store over MMKV; MMKV must be initialised first. Numbers put as int can be read
 * back with getLong.
 */
public class KVUtils {

    private static final KVUtils INSTANCE = new KVUtils();

    public static KVUtils get() {
        return INSTANCE;
    }

    public void put(String key, long value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public void put(String key, int value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public void put(String key, boolean value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    /**
     * 0 when the key was never put.
     */
    public long getLong(String key) {
        return MMKV.defaultMMKV().decodeLong(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return MMKV.defaultMMKV().decodeBool(key, defValue);
    }
}
