/*
 * Starts the SDK once per process launch. It decides whether a cached server setting can be used;
 * if not, it requests a fresh one under a timeout, and then loads one ad plugin by reflection
 * according to the setting's platform code. onCreate is the entry point. It either calls
 * allAdOncreate at once or goes through requesetSetting, where the network callbacks race the
 * main-thread timeout message and mRequestTimeout records which side came first, so only one of
 * them runs the full initialization. allAdOncreate sets SettingController.mSDKHasInit and then
 * notifies the listeners registered through setSDKInitListener, and every plugin is loaded through
 * onMyCreate, which turns any reflection failure into a false return.
 */
package com.jp.coresdk.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jp.commonsdk.base.constans.BaseConstans;
import com.jp.commonsdk.base.report.AdActionReport;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.setting.SettingEntity;
import com.jp.commonsdk.base.setting.SettingEntity.AppBean;
import com.jp.commonsdk.base.setting.net.impl.SettingRequestListenerImpl;
import com.jp.commonsdk.base.utils.CheckUtils;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.commonsdk.base.utils.StringUtils;
import com.jp.coresdk.activity.PermissionActivity;
import com.jp.coresdk.listener.SDKInitListener;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Process-wide singleton. The instance fields below are shared by onCreate, the request callbacks,
 * the timeout handler and allAdOncreate, so they describe the single initialization run of this
 * process.
 */
public class MyApplicationManager {
    private static final String TAG = "MyApplicationManager";
    private Application mApplication;
    private SettingController mSettingController;
    /**
     * Class and instance of the most recent plugin loaded through onMyCreate. Each call replaces
     * both, so after several plugins are loaded only the last one is held here.
     */
    private Class mAdapterCLZ;
    private Object mAdapterObject;
    /**
     * Listeners notified by setSdkListener in the order they were added. setSDKInitListener keeps
     * nulls and duplicates out of the list.
     */
    private ArrayList<SDKInitListener> mSdkListenerDatas = new ArrayList<>();
    /**
     * Set to true only by the timeout message and reset to false at the start of each request. The
     * success and failure callbacks read it to learn whether the timeout has already run
     * allAdOncreate.
     */
    private boolean mRequestTimeout = false;
    private static final int WHAT_SETTING_REQUET_TIMEOUT = 1;
    /**
     * Bound to the main looper, so the timeout branch below always runs on the main thread,
     * whatever thread called requesetSetting.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_SETTING_REQUET_TIMEOUT) {
                LogUtils.e(TAG, "=======" + TAG + " handler setting请求超时");
                // Set before anything else, so a request callback that arrives after this point
                // takes its timed-out branch and does not initialize a second time.
                mRequestTimeout = true;
                AppBean appBean = SettingController.getInstance().getAppBean(mSettingController.getServerAppSetting(mApplication));
                LogUtils.e(TAG, "=======" + TAG + " handler setting请求超时 appbean:" + appBean);
                boolean useCache = false;
                // With a cached bean, timeout_use_cache "0" clears the cache, and allAdOncreate
                // then finds no bean and uses the default setting. Any other value, including
                // null, keeps the cache and passes useCache true. For example, "1" gives
                // allAdOncreate(true), which then sets mUsePreSetting.
                if (appBean != null) {
                    //优先用上一次的缓存数据
                    String useTimeoutCache = appBean.getTimeout_use_cache();
                    if ("0".equals(useTimeoutCache)) {
                        //不用上一次的缓存,删除
                        LogUtils.e(TAG, "=======" + TAG + " handler setting请求超时 删除上一次的setting缓存,不用服务端上一次下发的配置,用默认配置 use_cache:" + appBean.getTimeout_use_cache());
                        SettingController.getInstance().clearSettingCache(mApplication);
                    } else {
                        LogUtils.e(TAG, "=======" + TAG + " handler setting请求超时  用上一次缓存初始化sdk");
                        useCache = true;
                    }
                } else {
                    // With no cached bean, the locally configured TIME_OUT_USE_CACHE decides
                    // instead, and an empty value counts as "0", so the cache is cleared. useCache
                    // stays false on this branch even when the local value is something other than
                    // "0".
                    String useTimeoutCache = "0";
                    if (!StringUtils.isEmpty(TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.TIME_OUT_USE_CACHE))) {
                        useTimeoutCache = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.TIME_OUT_USE_CACHE);
                    }
                    LogUtils.e(TAG, "=======" + TAG + " handler setting请求超时 appbean 为空 用默认值初始化 本地配置的timeoutUseCache:" + useTimeoutCache);
                    if ("0".equals(useTimeoutCache)) {
                        //不用上一次的缓存,删除
                        SettingController.getInstance().clearSettingCache(mApplication);
                        LogUtils.e(TAG, "=======" + TAG + " handler setting请求超时 appbean 为空 清空setting 本地配置的timeoutUseCache:" + useTimeoutCache);
                    }
                }
                // Runs on every timeout, whichever branch was taken above. useCache only matters
                // inside allAdOncreate, and only when a bean with an app ID is still found there.
                allAdOncreate(useCache);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialization is thread-safe, so no locking is needed.
     */
    private static class StaticClassHold {
        public static MyApplicationManager instance = new MyApplicationManager();
    }
    public static MyApplicationManager getInstance(){
        return StaticClassHold.instance;
    }

    private MyApplicationManager(){

    }

    /**
     * Loads the class by name, creates it with its no-argument constructor, and calls the
     * onMyCreate(Application) method declared on that class itself; getDeclaredMethod does not see
     * inherited methods. It returns true only when every step succeeds. Any Throwable, such as a
     * missing class or a missing method, is printed and gives false, so callers can probe optional
     * plugins without their own try blocks.
     */
    private boolean onMyCreate(String adapterCLZ, Application application) {
        try {

            //onCreate
            mAdapterCLZ = Class.forName(adapterCLZ);//全类别名称
            mAdapterObject = mAdapterCLZ.newInstance();//实例化

            Method method = mAdapterCLZ.getDeclaredMethod("onMyCreate", Application.class);
            method.invoke(mAdapterObject, application);

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public void onCreate(Application application) {
        try {
            // The main process is named after the package, so secondary processes skip
            // initialization entirely. If the process name cannot be found, the empty string does
            // not match and initialization is skipped too.
            boolean bIsInMainProc = application.getPackageName().equals(getCurrentProcessName(application));
            LogUtils.e(TAG, "MyApplicationManager onCreate start :" + bIsInMainProc);
            if (!bIsInMainProc) {
                LogUtils.e(TAG, "MyApplicationManager onCreate start 不在主线程 return");
                return;
            }
            mSettingController = SettingController.getInstance();
            // mSDKHasInit is set at the end of allAdOncreate, so once initialization has finished,
            // a later call in the same process returns here.
            if (mSettingController.mSDKHasInit) {
                LogUtils.e(TAG, "MyApplicationManager onCreate SDK已经初始化过 return");
                return;
            }
            // Must be assigned before requesetSetting, the timeout handler or allAdOncreate can
            // run, because all of them read mApplication.
            mApplication = application;

            CommonDeviceUtil.initCommonDeviceInfo(application);
            mSettingController.mSDKHasInit = false;
            mSettingController.init(application);
            //获取appbean
            AppBean appBean = mSettingController.getAppBean(mSettingController.getServerAppSetting(application));
            if (appBean != null) {
                String appID = appBean.getAppID();
                LogUtils.e(TAG, "MyApplicationManager 本地有setting " + " appid:" + appID + "  isExpire:"
                        + mSettingController.isExpire(mApplication));
                // The cached setting is used directly only when it has a non-empty app ID and
                // SettingController does not report it as expired.
                if (!StringUtils.isEmpty(appID) && !mSettingController.isExpire(mApplication)) {//本地setting不为空&&未超时
                    LogUtils.e(TAG, "MyApplicationManager 本地setting未超时,并且appbean appid和appkey不为空"
                            + ", mSDKHasInit:" + mSettingController.mSDKHasInit+"  useTimeouCache:"+appBean.getTimeout_use_cache());
                    //本地有setting 并且未超时 并且useTimeoutCache=0 删除上一次的setting缓存
                    String useTimeoutCache = appBean.getTimeout_use_cache();
                    // Even a fresh cached setting is discarded when its timeout_use_cache is "0":
                    // the cache is cleared and a new request is made. Any other value initializes
                    // at once, with no network request and useCache false.
                    if ("0".equals(useTimeoutCache)) {
                        //不用上一次的缓存,删除
                        LogUtils.e(TAG, "=======MyApplicationManager 本地有setting 且未超时 但是useTimeoutCache=0 删除上一次的setting缓存 并且请求setting");
                        SettingController.getInstance().clearSettingCache(mApplication);
                        requesetSetting();
                    } else {
                        LogUtils.e(TAG, "=======MyApplicationManager 本地有setting 且未超时  并且appbean appid和appkey不为空 用本地setting初始化sdk");
                        allAdOncreate(false);
                    }
                } else {//本地setting超时||本地setting的appid为空,重新请求
                    LogUtils.e(TAG, "MyApplicationManager 本地有setting appid为空或者setting超时,向服务器请求setting"
                            + " mSDKHasInit:" + mSettingController.mSDKHasInit);
                    //本地有setting 并且appid为空或者超时 并且useTimeoutCache=0 删除上一次的setting缓存
                    String useTimeoutCache = appBean.getTimeout_use_cache();
                    // For an expired setting or an empty app ID, a request is always made. The
                    // cache is cleared first only for "0", so for other values the old bean stays
                    // available as the timeout handler's fallback.
                    if ("0".equals(useTimeoutCache)) {
                        //不用上一次的缓存,删除
                        LogUtils.e(TAG, "=======MyApplicationManager 本地有setting appid为空或者超时 useTimeoutCache=0 删除上一次的setting缓存 并且请求setting");
                        SettingController.getInstance().clearSettingCache(mApplication);
                    }
                    requesetSetting();
                }
            } else {
                LogUtils.e(TAG, "MyApplicationManager appBean为空,本地没有setting,向服务器请求setting"
                        + "  mSDKHasInit:" + mSettingController.mSDKHasInit);
                requesetSetting();
            }
            // These run on every first main-process call after the branch above, without waiting
            // for the setting request, so they never depend on the platform code it returns.
            initSingleGame();
            PermissionActivity.initQYZ(mApplication, "false");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //初始化单机小游戏sdk
    private void initSingleGame(){
        try {
            // Each of the two optional plugin classes is probed on its own. Both are initialized
            // when both are on the class path, and the result of onMyCreate is ignored.
            if (CheckUtils.checkClassExist("com.jp.miplugin.payandlogin.MiApplication")) {
                //小米单机初始化
                onMyCreate("com.jp.miplugin.payandlogin.MiApplication", mApplication);
                LogUtils.e(TAG, "=========MyApplicationManager onCreate 初始化小米单机sdk==========");
            }
            if (CheckUtils.checkClassExist("com.jp.huweiplugln.HuaweiApplication")) {
                //华为单机初始化
                onMyCreate("com.jp.huweiplugln.HuaweiApplication", mApplication);
                LogUtils.e(TAG, "=========MyApplicationManager onCreate 初始化华为单机sdk==========");
            }
        }catch (Throwable t){
            t.printStackTrace();
        }

    }

    private void requesetSetting() {
        try {
            LogUtils.i(TAG, "=======" + TAG + " requesetSetting start==============");
            // Cancels any timeout still pending from an earlier request, so a stale message cannot
            // mark this request as timed out, and only then clears the flag.
            mHandler.removeMessages(WHAT_SETTING_REQUET_TIMEOUT);
            mRequestTimeout = false;
            // Stays false unless allAdOncreate is later called with useCache true.
            mSettingController.mUsePreSetting = false;
            // Blanks the value stored under this key before every request is sent.
            SpUtils.setParam(mApplication, "setting_request_update_time", "");
            //获取服务器的setting
            mSettingController.requestSetting(mApplication, new SettingRequestListenerImpl() {
                @Override
                public void onSuccess(int httpStatusCode, SettingEntity settingEntity) {
                    try {
                        LogUtils.e(TAG, "=======" + TAG + " request setting onSuccess mRequestTimeout:" + mRequestTimeout);
                        // Cancels the timer first, so it cannot fire after this callback has
                        // started initialization.
                        mHandler.removeMessages(WHAT_SETTING_REQUET_TIMEOUT);
                        //判断是否请求超时
                        if (!mRequestTimeout) {
                            LogUtils.i(TAG, "=======" + TAG + " onSuccess allAdOncreate 拿服务端的setting初始化 removeHandlerMessages");
                            allAdOncreate(false);
                        } else {
                            //判断是否有topon
                            if (!CheckUtils.checkClassExist("com.jp.upsdkplugin.UpSDKAdApplication")) {
                                LogUtils.e(TAG, "=======" + TAG + " request setting onSuccess topon adapter 请求超时不用刷新segment");
                                return;
                            }
                            LogUtils.e(TAG, "=======" + TAG + " onSuccess mRequestTimeout 请求超时 回来刷新topon 安装分类:"+ mSettingController.mSDKHasInit);
                            //判断sdk是否初始化
                            if (mSettingController.mSDKHasInit) {
                                LogUtils.e(TAG, "=======" + TAG + " onSuccess 请求超时 sdk已经初始化完,刷新topon");
                                // Creates a new plugin instance, separate from the one stored by
                                // onMyCreate, and calls initToponSegment on it by reflection. Any
                                // failure is caught below and only printed.
                                Class adapterCLZ = Class.forName("com.jp.upsdkplugin.UpSDKAdApplication");//全类别名称
                                Object adapterObject = adapterCLZ.newInstance();//实例化
                                Method method = adapterCLZ.getDeclaredMethod("initToponSegment", Application.class);
                                method.invoke(adapterObject, mApplication);
                            } else {
                                LogUtils.e(TAG, "=======" + TAG + " onSuccess 请求超时 没有初始化完, 不用刷新topon");
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFaile(String msg) {
                    try {
                        LogUtils.e(TAG, "=======" + TAG + " request setting onFaile msg:" + msg + "  mRequestTimeout:" + mRequestTimeout);
                        // A failure after the timeout is ignored because the handler has already
                        // initialized. A failure before it cancels the timer and initializes at
                        // once from whatever setting is stored, with useCache false.
                        if (mRequestTimeout) {
                            LogUtils.e(TAG, "=======" + TAG + " onFaile mRequestTimeout return");
                            return;
                        }
                        mHandler.removeMessages(WHAT_SETTING_REQUET_TIMEOUT);

                        LogUtils.e(TAG, "=======" + TAG + " request setting onFaile 拿本地默认配置 初始化");
                        allAdOncreate(false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            //handler发定时器,如果setting请求小于4秒，就执行前面的，4秒后还没请求或者还没请求完,直接用本地配置
            long requestTimeOut = mSettingController.getSettingMaxReqTime(mApplication);
            if (requestTimeOut > 0) {
                LogUtils.e(TAG, "MyApplicationManager sendEmptyMessageDelayed requestTimeOut:" + requestTimeOut);
                mHandler.sendEmptyMessageDelayed(WHAT_SETTING_REQUET_TIMEOUT, requestTimeOut);
            } else {
                LogUtils.e(TAG, "MyApplicationManager sendEmptyMessageDelayed 本地的2秒作为请求超时时间");
                mHandler.sendEmptyMessageDelayed(WHAT_SETTING_REQUET_TIMEOUT, 4000);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void allAdOncreate(boolean useCache) {
        // Created before the try block so the catch block can still report the failure.
        AdActionReport adActionReport = new AdActionReport(mApplication);
        try {
            AppBean appBean = mSettingController.getAppBean(mSettingController.getServerAppSetting(mApplication));
            LogUtils.e(TAG, "MyApplicationManager appAdOncreate appBean:" + appBean);
            boolean bAdOnCreateIsSuccess = false;
            // The server path is taken only when the current bean has a non-empty app ID.
            // mIsUserServerID is set here and reset to false at the end if no branch reports
            // success.
            if (appBean != null && !StringUtils.isEmpty(appBean.getAppID())) {
                mSettingController.mIsUserServerID = true;
                if (useCache) {
                    mSettingController.mUsePreSetting = true;
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 使用上一次的setting");
                } else {
                    mSettingController.mUsePreSetting = false;
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 使用当前的setting");
                }
                // The platform code is compared with fixed strings. The checks are separate ifs,
                // but one string can match at most one of them. Branches differ in what counts as
                // success: some need only the plugin class to exist, some also need onMyCreate to
                // return true, and some set the flag without any check. For example, code "6" sets
                // it even if onMyCreate returned false.
                String sdkInitName = appBean.getSdkPlatform();
                LogUtils.e(TAG, "MyApplicationManager appAdOncreate sdkInitName:" + sdkInitName + " appID:" + appBean.getAppID());
                //初始化OPPO
                if ("5".equals(sdkInitName)) {
                    if (CheckUtils.checkClassExist("com.jp.oppoadplugin.OppoAdAdapter")) {
                        LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化OPPO完毕==========");
                        bAdOnCreateIsSuccess = true;
                    }
                }
                //初始化vivo
                if ("4".equals(sdkInitName)) {
                    if (CheckUtils.checkClassExist("com.jp.vivoadplugin.VIVOADAdapter")) {
                        LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化vivo完毕==========");
                        bAdOnCreateIsSuccess = true;
                    }
                }
                //初始化小米
                if ("6".equals(sdkInitName)) {
                    onMyCreate("com.jp.miadplugin.MiAdApplication", mApplication);
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化小米广告sdk 完毕==========");
                    bAdOnCreateIsSuccess = true;
                }
                //初始化华为
                if ("7".equals(sdkInitName)) {
                    onMyCreate("com.jp.adhuawei.HuaweiAdApplication", mApplication);
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化华为广告sdk 完毕==========");
                    bAdOnCreateIsSuccess = true;
                }
                //初始化ohayoo,延时1.5秒
                if ("17".equals(sdkInitName)) {
                    // new Handler() uses the looper of the thread running allAdOncreate. The
                    // plugin is created 1500 ms later, but the success flag is set right away, so
                    // mSDKHasInit and the listeners are updated before that plugin exists.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化ohayoo广告sdk 调用onMyCreate==========");
                            onMyCreate("com.jp.ohayooadplugin.OhayooApplication", mApplication);
                        }
                    }, 1500);

                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化ohayoo广告sdk 完毕==========");
                    bAdOnCreateIsSuccess = true;
                }
                //初始化MEIZU
                if ("8".equals(sdkInitName)) {
                    onMyCreate("com.jp.mzadplugin.MeizuAdApplication", mApplication);
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化魅族sdk 完毕==========");
                    bAdOnCreateIsSuccess = true;
                }
                // 初始化4399
                if ("9".equals(sdkInitName)) {
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化4399 sdk 完毕==========");
                    bAdOnCreateIsSuccess = true;
                }
                // 初始化233
                if ("14".equals(sdkInitName)) {
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化233 sdk 完毕==========");
                    bAdOnCreateIsSuccess = true;
                }
                //初始化百度广告sdk
                if ("101".equals(sdkInitName)) {
                    if (CheckUtils.checkClassExist("com.jp.baiduplugin.BaiduApplication")) {
                        if(onMyCreate("com.jp.baiduplugin.BaiduApplication", mApplication)) {
                            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化BAIDU完毕==========");
                            bAdOnCreateIsSuccess = true;
                        }
                    }
                }
                //初始化金立
                if ("103".equals(sdkInitName)) {
                    // This if has no braces, so the class check guards only the nested if below.
                    // onMyCreate runs only when that class exists.
                    if (CheckUtils.checkClassExist("com.gionee.game.offlinesdk.floatwindow.AppInfo"))
                    if (onMyCreate("com.jp.jinliplugin.JinliLoginAdapter", mApplication)) {
                        LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化jinni完毕==========");
                        bAdOnCreateIsSuccess = true;
                    }
                }
                //初始化头条sdk
                if ("100".equals(sdkInitName)) {
                    if (CheckUtils.checkClassExist("com.ss.union.game.sdk.SsGameApi")) {
                        if(onMyCreate("com.jp.ttplugin.ToutiaoLoginAdapter", mApplication)) {
                            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化toutiao完毕==========");
                            bAdOnCreateIsSuccess = true;
                        }
                    }
                }
                //初始化wifi sdk
                if ("105".equals(sdkInitName)) {
                    if (CheckUtils.checkClassExist("com.wifi.openapi.WKConfig")) {
                        if(onMyCreate("com.jp.wifiplugin.WifiApplication", mApplication)) {
                            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化wifi完毕==========");
                            bAdOnCreateIsSuccess = true;
                        }
                    }
                }
                //初始化uparpu sdk
                if ("1".equals(sdkInitName)) {
                    if (CheckUtils.checkClassExist("com.jp.upsdkplugin.UpSDKAdApplication")) {
                        if(onMyCreate("com.jp.upsdkplugin.UpSDKAdApplication", mApplication)) {
                            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化uparpu完毕==========");
                            bAdOnCreateIsSuccess = true;
                        }
                    }
                }
                //初始化max sdk
                if ("12".equals(sdkInitName)) {
                    if (CheckUtils.checkClassExist("com.jp.admax.MaxAdApplication")) {
                        if(onMyCreate("com.jp.admax.MaxAdApplication", mApplication)) {
                            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化max完毕==========");
                            bAdOnCreateIsSuccess = true;
                        }
                    }
                }
                //初始化传音
                if ("13".equals(sdkInitName)) {
                    if (CheckUtils.checkClassExist("com.jp.chuanyin.ChuanYinApplication")) {
                        if(onMyCreate("com.jp.chuanyin.ChuanYinApplication", mApplication)) {
                            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化传音完毕==========");
                            bAdOnCreateIsSuccess = true;
                        }
                    }
                }

                //初始化HB
                if ("15".equals(sdkInitName)) {
                    if (CheckUtils.checkClassExist("com.jp.adhyperbid.HyperBidADApplication")) {
                        if (onMyCreate("com.jp.adhyperbid.HyperBidADApplication", mApplication)) {
                            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化HB完毕==========");
                            bAdOnCreateIsSuccess = true;
                        }
                    }
                }

                //初始化摸摸鱼
                if ("16".equals(sdkInitName)) {
                    if (CheckUtils.checkClassExist("com.jp.momoyuadplguin.MomoyuAdApplication")) {
                        if (onMyCreate("com.jp.momoyuadplguin.MomoyuAdApplication", mApplication)) {
                            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化摸摸鱼完毕==========");
                            bAdOnCreateIsSuccess = true;
                        }
                    }
                }
            }

            // Fallback when the server path found no bean, no app ID or no successful branch. The
            // platform code of the built-in default setting picks the first matching else-if, and
            // any code with no branch, including null, reaches the final else. For example, a
            // default code of "8" loads that branch's plugin, while "3" loads the plugin in the
            // last branch.
            if (!bAdOnCreateIsSuccess) {
                SettingEntity def = SettingController.getInstance().getDefSetting();
                String sdkPlatform = mSettingController.getAppBean(def).getSdkPlatform();
                if ("15".equals(sdkPlatform)) {
                    onMyCreate("com.jp.adhyperbid.HyperBidADApplication", mApplication);
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走默认配置 初始化HB完毕==========");
                }else if ("6".equals(sdkPlatform)) {
                    String packageName = CommonDeviceUtil.getPackageName(mApplication);
                    // For this one package name, code "6" loads nothing at all.
                    if(!packageName.equals("com.jp.drawdefence.cn.mi")){
                        onMyCreate("com.jp.miadplugin.MiAdApplication", mApplication);
                        LogUtils.i(TAG, "=========MyApplicationManager appAdOncreate 走本地默认配置 初始化mi==========");
                    }
                } else if("7".equals(sdkPlatform)){
                    onMyCreate("com.jp.adhuawei.HuaweiAdApplication", mApplication);
                    LogUtils.i(TAG, "=========MyApplicationManager appAdOncreate 走本地默认配置 初始化华为==========");
                } else if ("8".equals(sdkPlatform)) {
                    onMyCreate("com.jp.mzadplugin.MeizuAdApplication", mApplication);
                    LogUtils.i(TAG, "=========MyApplicationManager appAdOncreate 走本地默认配置 初始化魅族==========");
                } else if ("13".equals(sdkPlatform)) {
                    onMyCreate("com.jp.chuanyin.ChuanYinApplication", mApplication);
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走本地默认配置 初始化传音完毕==========");
                } else if ("16".equals(sdkPlatform)) {
                    onMyCreate("com.jp.momoyuadplguin.MomoyuAdApplication", mApplication);
                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走本地默认配置 初始化摸摸鱼完毕==========");
                } else if ("17".equals(sdkPlatform)) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走服务端配置 初始化ohayoo广告sdk 调用onMyCreate==========");
                            onMyCreate("com.jp.ohayooadplugin.OhayooApplication", mApplication);
                        }
                    }, 1500);

                    LogUtils.e(TAG, "MyApplicationManager appAdOncreate 走本地默认配置 初始化ohayoo完毕==========");
                } else {
                    LogUtils.i(TAG, "=========MyApplicationManager appAdOncreate 走本地默认配置 初始化uparpu==========");
                    onMyCreate("com.jp.upsdkplugin.UpSDKAdApplication", mApplication);
                }
                // Marks that the default setting was used, not the server's app ID.
                mSettingController.mIsUserServerID = false;
            }
            // Reached whenever no exception is thrown, including when a fallback onMyCreate
            // returned false, since its result is not checked.
            adActionReport.initSDK("Success", "");
            mSettingController.mSDKHasInit = true;
            setSdkListener();
            LogUtils.e(TAG, "MyApplicationManager appAdOncreate mIsUserServerID:" + mSettingController.mIsUserServerID
                    + "  mSDKHasInit:" + mSettingController.mSDKHasInit);
        } catch (Throwable e) {
            //设置初始化完毕
            e.printStackTrace();
            // On an exception the listeners still receive initSuccess and a failure report is
            // sent, but mSDKHasInit keeps its earlier value.
            LogUtils.e(TAG, "MyApplicationManager appAdOncreate 初始化失败");
            setSdkListener();
            adActionReport.initSDK("Fail", e.getMessage());
        }
    }

    /**
     * Calls initSuccess on every registered listener in insertion order, after both success and
     * failure. A listener added after this has run is not called back by it.
     */
    private void setSdkListener() {
        for (SDKInitListener sdkInitListener : mSdkListenerDatas) {
            if (sdkInitListener != null) {
                sdkInitListener.initSuccess();
                LogUtils.e(TAG, "MyApplicationManager 回调 initSuccess");
            }
        }
    }

    public void setSDKInitListener(SDKInitListener sdkInitListener) {
        // contains compares with equals, so a listener that equals one already in the list is not
        // added again.
        if (sdkInitListener != null && !mSdkListenerDatas.contains(sdkInitListener)) {
            mSdkListenerDatas.add(sdkInitListener);
        }
    }

    /**
     * Scans the running processes for this process's pid. If several entries match, the last one
     * wins. The result is the empty string when none matches or when anything throws.
     */
    private String getCurrentProcessName(Application application) {
        try {
            int pid = android.os.Process.myPid();
            String processName = "";
            ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                }
            }
            return processName;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }
}
