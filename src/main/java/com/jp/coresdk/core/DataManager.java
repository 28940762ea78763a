/*
 * Picks one data-reporting adapter at runtime. init checks for marker classes from several channel
 * SDKs in a fixed order. For the first one present, it loads the matching adapter class by name
 * and calls its init(Activity, String) through reflection. The chosen class and instance are kept
 * in two fields shared by the lifecycle methods. Each of those methods looks up a same-named
 * method on that instance and invokes it. Until an adapter's init succeeds, the fields are null
 * and lifecycle calls do nothing. Exceptions are printed and swallowed throughout.
 */
package com.jp.coresdk.core;

import android.app.Activity;
import android.util.Log;

import com.jp.commonsdk.base.utils.CheckUtils;

import java.lang.reflect.Method;

public class DataManager {
    
    private static final String TAG = "DataManager";

    /**
     * The chosen adapter's class and instance are set together and cleared together on failure, so
     * the lifecycle methods test both.
     */
    private Class mAdapterCLZ = null;
    private Object mAdapterObject = null;


    private DataManager() {


    }

    /**
     * The adapter needs a no-argument constructor and must itself declare init(Activity, String),
     * since getDeclaredMethod ignores inherited methods. Any Throwable drops the adapter and
     * returns false so init can try the next candidate.
     */
    private boolean initAdapterInstance(String className, Activity activity, String gameId) {

        try {
            mAdapterCLZ = Class.forName(className);
            mAdapterObject = mAdapterCLZ.newInstance();
            Method initMethod = mAdapterCLZ.getDeclaredMethod("init", Activity.class, String.class);
            initMethod.invoke(mAdapterObject, activity, gameId);
            Log.e(TAG, "datamanager调用init方法");
        } catch (Throwable e) {
            e.printStackTrace();
            mAdapterCLZ = null;
            mAdapterObject = null;
            // 返回初始化失败
            return false;
        }
        return true;
    }

    /**
     * 构造唯一对象
     */
    private static class StaticClassHold {
        /**
         * The holder idiom makes the JVM create the instance lazily and thread-safely on the first
         * getInstance call.
         */
        public static DataManager instance = new DataManager();
    }

    public static DataManager getInstance() {
        return StaticClassHold.instance;
    }

    /**
     * Candidates are tried in a fixed order and the first success returns. A marker class only
     * decides whether an adapter is attempted. If the adapter class itself is absent,
     * Class.forName throws and the next candidate is tried.
     */
    public void init(Activity activity, String gameID) {
        String className = null;
        if(CheckUtils.checkClassExist("com.bsgamesdk.android.dc.DataCollect")){
            className = "com.jp.biliplugin.adapter.BiliDataAdapter";
            if (initAdapterInstance(className, activity, gameID)) {
                return;
            }
        }


        if (CheckUtils.checkClassExist("com.duoku.platform.single.DKPlatform")) {
            className = "com.jp.baiduplugin.BaiduDataAdapter";
            if (initAdapterInstance(className, activity, gameID)) {
                return;
            }
        }
        if (CheckUtils.checkClassExist("com.duoku.platform.single.DKPlatform")) {
            className = "com.jp.baiduplugin.BaiduDataAdapter";
            if (initAdapterInstance(className, activity, gameID)) {
                Log.i(TAG, "find baidu");
                return;
            }
        }


        if (CheckUtils.checkClassExist("com.tencent.ysdk.api.YSDKApi")) {
            className = "com.jp.yybplugin.YybDataAdapter";
            if (initAdapterInstance(className, activity, gameID)) {
                return;
            }
        }

        // This is the last candidate and its result is not checked. If it fails, or no marker
        // matched, the fields stay null.
        if(CheckUtils.checkClassExist("cn.m4399.operate.SingleOperateCenter")){
            className="com.jp.m4399rechargesdk.FourThreeNineDataAdapter";
            initAdapterInstance(className, activity,gameID);
        }
    }

    /**
     * The method is looked up on every call. If the adapter does not declare onResume(Activity),
     * NoSuchMethodException is caught and the call is ignored.
     */
    public void onResume(Activity activity) {
        try {
            if (mAdapterCLZ != null && mAdapterObject != null) {
                Method onResumeMethod = mAdapterCLZ.getDeclaredMethod("onResume", Activity.class);
                onResumeMethod.invoke(mAdapterObject, activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return;
    }

    public void onStop(Activity activity) {
        try {
            if (mAdapterCLZ != null && mAdapterObject != null) {
                Method onStopMethod = mAdapterCLZ.getDeclaredMethod("onStop", Activity.class);
                onStopMethod.invoke(mAdapterObject, activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return;
    }

    public void onDestory(Activity activity) {
        try {
            if (mAdapterCLZ != null && mAdapterObject != null) {
                // The looked-up name is spelled "onDestory", so the adapter must declare exactly
                // that name.
                Method onDestoryMethod = mAdapterCLZ.getDeclaredMethod("onDestory", Activity.class);
                onDestoryMethod.invoke(mAdapterObject, activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return;
    }
    public void onPause(Activity activity) {
        try {
            if (mAdapterCLZ != null && mAdapterObject != null) {
                Method onPauseMethod = mAdapterCLZ.getDeclaredMethod("onPause", Activity.class);
                onPauseMethod.invoke(mAdapterObject, activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return;
    }
    /**
     * Forwards exit to the adapter like the other lifecycle calls. It returns without a callback,
     * whether or not an adapter exists.
     */
    public void onExit(Activity activity) {
        try {
            if (mAdapterCLZ != null && mAdapterObject != null) {
                Method onExitMethod = mAdapterCLZ.getDeclaredMethod("onExit", Activity.class);
                onExitMethod.invoke(mAdapterObject, activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return;
    }
}
