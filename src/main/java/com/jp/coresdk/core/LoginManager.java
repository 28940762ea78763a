/*
 * Chooses one login adapter for the running channel. init stores the activity, then checks
 * candidates in a fixed order. Most are checked by a channel SDK marker class, a few by the
 * adapter class itself. It keeps the first adapter whose reflective setup succeeds. Later calls
 * look up a same-named method declared on that adapter class and invoke it, so the adapter's
 * parameter types must match those used here exactly. While either adapter field is null these
 * calls do nothing. The exception is exit, which then fires the listener's onExit itself. Failures
 * are printed and swallowed.
 */
package com.jp.coresdk.core;

import android.app.Activity;
import android.util.Log;

import com.jp.commonsdk.base.listener.MyAccountCallBackListener;
import com.jp.commonsdk.base.listener.MyCallBackLitener;
import com.jp.commonsdk.base.listener.MyExitListener;
import com.jp.commonsdk.base.listener.MyInitSDKListener;
import com.jp.commonsdk.base.utils.CheckUtils;

import java.lang.reflect.Method;

public class LoginManager {

    /**
     * Class and instance of the chosen adapter. initAdapterInstance sets them together and clears
     * them together on failure.
     */
    private Class mAdapterCLZ = null;
    private Object mAdapterObject = null;
    private String TAG = "LoginManager";
    /**
     * The Activity passed to the most recent init call.
     */
    private Activity activity;

    private LoginManager() {


    }

    /**
     * Order matters: init(Activity) runs first, then the init and exit listeners are set. All
     * three methods must be declared on the adapter class itself, since getDeclaredMethod skips
     * inherited ones. Any Throwable drops the adapter and returns false so init moves on to the
     * next candidate.
     */
    private boolean initAdapterInstance(String className, Activity activity, MyInitSDKListener initListener, MyExitListener exitListener) {

        try {
            mAdapterCLZ = Class.forName(className);
            mAdapterObject = mAdapterCLZ.newInstance();

            Method initMethod = mAdapterCLZ.getDeclaredMethod("init", Activity.class);
            initMethod.invoke(mAdapterObject, activity);

            // 设置相应的初始化监听器
            Method initListenerMethod = mAdapterCLZ.getDeclaredMethod("setInitListener", MyInitSDKListener.class);
            initListenerMethod.invoke(mAdapterObject, initListener);

            // 设置相应的退出监听器
            Method exitListenerMethod = mAdapterCLZ.getDeclaredMethod("setExitListener", MyExitListener.class);
            exitListenerMethod.invoke(mAdapterObject, exitListener);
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
         * The holder idiom gives lazy, thread-safe creation on the first getInstance call.
         */
        public static LoginManager instance = new LoginManager();
    }

    public static LoginManager getInstance() {
        return StaticClassHold.instance;
    }

    /**
     * The candidate order decides which adapter wins when several channel SDKs are packaged,
     * because the first successful setup returns. A failed attempt nulls the fields before the
     * next one runs. If every candidate fails, all delegating calls become no-ops. appId is not
     * forwarded to the adapter.
     */
    public void init(String appId, Activity activity, MyInitSDKListener initListener, MyExitListener exitListener) {
        this.activity = activity;
        String className = null;

        if (CheckUtils.checkClassExist("com.bsgamesdk.android.BSGameSdk")) {
            className = "com.jp.biliplugin.adapter.BiliLoginAdpter";
            if (initAdapterInstance(className, activity, initListener, exitListener)) {
                return;
            }
        }
        if (CheckUtils.checkClassExist("cn.uc.gamesdk.UCGameSdk")) {
            className = "com.jp.ucplugin.adapter.UCLoginAdpter";
            if (initAdapterInstance(className, activity, initListener, exitListener)) {
                return;
            }
        }

        if (CheckUtils.checkClassExist("com.tencent.ysdk.api.YSDKApi")) {
            className = "com.jp.yybplugin.YybLoginAdpter";
            if (initAdapterInstance(className, activity, initListener, exitListener)) {
                return;
            }
        }
        // Here the adapter class itself is the marker, so this candidate is tried whenever the
        // plugin is packaged. The Mi and Huawei checks below work the same way.
        if (CheckUtils.checkClassExist("com.jp.oppoplugin.OppoLoginAdpter")) {
            className = "com.jp.oppoplugin.OppoLoginAdpter";
            if (initAdapterInstance(className, activity, initListener, exitListener)) {
                return;
            }
        }

        if (CheckUtils.checkClassExist("com.vivo.unionsdk.open.VivoUnionSDK")) {
            className = "com.jp.vivoplugin.ViVoLoginAdpter";
            if (initAdapterInstance(className, activity, initListener, exitListener)) {
                return;
            }
        }
        if (CheckUtils.checkClassExist("com.duoku.platform.single.DKPlatform")) {
            className = "com.jp.baiduplugin.BaiduLoginAdapter";
            if (initAdapterInstance(className, activity, initListener, exitListener)) {
                return;
            }
        }

        if (CheckUtils.checkClassExist("com.gionee.game.offlinesdk.floatwindow.AppInfo")) {
            className = "com.jp.jinliplugin.JinliLoginAdapter";
            if (initAdapterInstance(className, activity, initListener, exitListener)) {
                return;
            }
        }

        if (CheckUtils.checkClassExist("com.jp.miplugin.payandlogin.MiLoginAdapter")) {
            className = "com.jp.miplugin.payandlogin.MiLoginAdapter";
            if (initAdapterInstance(className, activity, initListener, exitListener)) {
                return;
            }
        }

        if (CheckUtils.checkClassExist("com.ss.union.game.sdk.SsGameApi")) {
            className = "com.jp.ttplugin.ToutiaoLoginAdapter";
            if (initAdapterInstance(className, activity, initListener, exitListener)) {
                return;
            }
        }

        if (CheckUtils.checkClassExist("com.meitu.library.gamecenter.MTOnlineGameSDK")) {
            className = "com.jp.meituplugin.adapter.MeituLoginAdapter";
            if (initAdapterInstance(className, activity, initListener, exitListener)) {
                return;
            }
        }

        if (CheckUtils.checkClassExist("com.jp.huweiplugln.HuaweiLoginAdapter")) {
            className = "com.jp.huweiplugln.HuaweiLoginAdapter";
            if (initAdapterInstance(className, activity, initListener, exitListener)) {
                return;
            }
        }
    }

    /**
     * The listener is set before register() runs, so the adapter already holds it when
     * registration starts. If setRegisterListener is missing, the exception also skips the
     * register call.
     */
    public void register(MyCallBackLitener litener) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Method setRegisterListener = mAdapterCLZ.getDeclaredMethod("setRegisterListener", MyCallBackLitener.class);
                setRegisterListener.invoke(mAdapterObject, litener);

                Method register = mAdapterCLZ.getDeclaredMethod("register");
                register.invoke(mAdapterObject);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same two-step order as register. The login listener is installed first, so the adapter can
     * report the result of login().
     */
    public void login(MyCallBackLitener litener) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Method setLoginListenerMethod = mAdapterCLZ.getDeclaredMethod("setLoginListener", MyCallBackLitener.class);
                setLoginListenerMethod.invoke(mAdapterObject, litener);
                Method loginMethod = mAdapterCLZ.getDeclaredMethod("login");
                loginMethod.invoke(mAdapterObject);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The adapter must declare notifyZone with four String parameters, received in the order zone
     * id, zone name, role id, role name.
     */
    public void notifyZone(String zoneId, String zoneName, String roleId, String roleName) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Method notifyZoneMethod = mAdapterCLZ.getDeclaredMethod("notifyZone", String.class, String.class, String.class, String.class);
                notifyZoneMethod.invoke(mAdapterObject, zoneId, zoneName, roleId, roleName);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void createRole(String roleId, String roleName) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Method createRoleMethod = mAdapterCLZ.getDeclaredMethod("createRole", String.class, String.class);
                createRoleMethod.invoke(mAdapterObject, roleId, roleName);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The end log appears only when the reflective call returns normally, so its absence in logs
     * marks a failure.
     */
    public void setAccountListener(MyAccountCallBackListener listener) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Log.i(TAG, "setMyAccountListener in loginManager start");
                Method setMyAccountListenerMethod = mAdapterCLZ.getDeclaredMethod("setMyAccountListener", MyAccountCallBackListener.class);
                setMyAccountListenerMethod.invoke(mAdapterObject, listener);
                Log.i(TAG, "setMyAccountListener in loginManager end");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike login, the listener is passed as an argument, and the adapter reports the result
     * through it.
     */
    public void getUserInfo(MyCallBackLitener litener) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Method getUserInfoMethod = mAdapterCLZ.getDeclaredMethod("getUserInfo", MyCallBackLitener.class);
                getUserInfoMethod.invoke(mAdapterObject, litener);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void isLogin(MyCallBackLitener litener) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Method isLoginMethod = mAdapterCLZ.getDeclaredMethod("isLogin", MyCallBackLitener.class);
                isLoginMethod.invoke(mAdapterObject, litener);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void logout(MyCallBackLitener litener) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Method logoutMethod = mAdapterCLZ.getDeclaredMethod("logout", MyCallBackLitener.class);
                logoutMethod.invoke(mAdapterObject, litener);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void isRealNameAuth(MyCallBackLitener litener) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Method isRealNameAuthMethod = mAdapterCLZ.getDeclaredMethod("isRealNameAuth", MyCallBackLitener.class);
                isRealNameAuthMethod.invoke(mAdapterObject, litener);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the exit listener set during init with this one, then calls exit(). If either
     * lookup or call throws, onExit is fired here so the caller can still leave.
     */
    public void exit(MyExitListener listener) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Method exitListenerMethod = mAdapterCLZ.getDeclaredMethod("setExitListener", MyExitListener.class);
                exitListenerMethod.invoke(mAdapterObject, listener);

                Method exitMethod = mAdapterCLZ.getDeclaredMethod("exit");
                exitMethod.invoke(mAdapterObject);
            } catch (Throwable e) {
                e.printStackTrace();
                if (listener != null)
                    listener.onExit();
            }
        } else {
            // With no adapter there is no channel exit flow, so the listener is told to exit at
            // once.
            if (listener != null)
                listener.onExit();
        }
    }

    /**
     * The fields are not cleared afterwards, so later calls still reach the same adapter instance.
     */
    public void destroy() {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Method method = mAdapterCLZ.getDeclaredMethod("destroy");
                method.invoke(mAdapterObject);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
