/* Stand-in for Tencent MMKV (the served AAR needs native libraries that cannot load on this JVM):
   a key-value store kept in a java.util.Properties file, <filesDir>/mmkv/default.properties.
   Numbers are stored as decimal text, so a value encoded as int reads back with decodeLong.
   Every call reads the file and every encode writes it, under one lock, so instances and threads
   always see each other's values and the values survive a restart. */
package com.tencent.mmkv;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class MMKV {
    private static final String TAG = "MMKV";

    private static String rootDir;

    private final File file;

    private MMKV(File file) {
        this.file = file;
    }

    /** Sets the root dir to the app's files dir + "/mmkv", makes it and returns it. */
    public static String initialize(Context context) {
        String dir = context.getFilesDir() + "/mmkv";
        new File(dir).mkdirs();
        rootDir = dir;
        Log.i(TAG, "initialize rootDir=" + dir);
        return dir;
    }

    /** Null before initialize. */
    public static String getRootDir() {
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("MMKV.initialize() has not been called");
        }
        return new MMKV(new File(rootDir, "default.properties"));
    }

    public boolean containsKey(String key) {
        return load().containsKey(key);
    }

    public boolean encode(String key, long value) {
        return store(key, String.valueOf(value));
    }

    public boolean encode(String key, int value) {
        return store(key, String.valueOf(value));
    }

    public boolean encode(String key, boolean value) {
        return store(key, String.valueOf(value));
    }

    /** 0 when the key is absent. */
    public long decodeLong(String key) {
        String value = load().getProperty(key);
        return value == null ? 0 : Long.parseLong(value);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String value = load().getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    private Properties load() {
        synchronized (MMKV.class) {
            Properties values = new Properties();
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    values.load(in);
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + file, e);
                }
            }
            return values;
        }
    }

    /** False when the file cannot be written. */
    private boolean store(String key, String value) {
        Log.i(TAG, "encode " + key + "=" + value);
        synchronized (MMKV.class) {
            Properties values = load();
            values.setProperty(key, value);
            try (OutputStream out = new FileOutputStream(file)) {
                values.store(out, null);
                return true;
            } catch (IOException e) {
                Log.e(TAG, "cannot write " + file, e);
                return false;
            }
        }
    }
}
