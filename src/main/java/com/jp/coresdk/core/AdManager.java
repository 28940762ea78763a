/*
 * Routes a game's ad requests to one ad-network adapter that is chosen during init from a platform
 * code in settings and loaded by reflection, so every banner, interstitial, reward, native and
 * exit-ad action becomes a reflective call on mADAdapterObject by method name and parameter types.
 * Public calls hop onto the UI thread. While SettingController reports the SDK as not yet
 * initialized, most of them only record their arguments and an invoke flag, and the callback
 * registered in the constructor replays them in a fixed order once initialization succeeds. Ready
 * checks first run ShowADController's display strategy, then query the adapter, store the answer
 * in a field and return it; the interstitial and reward checks wait 300 ms first so a result
 * posted to the UI thread can land. Loads, shows and ready checks are reported through
 * AdActionReport once init has created it, and init also starts the anti-addiction flow and an
 * optional plugin.
 */
package com.jp.coresdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;

import com.jp.antiaddiction.AntiAddictionController;
import com.jp.antiaddiction.listener.AntiAddictionListener;
import com.jp.commonsdk.base.constans.BaseConstans;
import com.jp.commonsdk.base.listener.MyAdListener;
import com.jp.commonsdk.base.listener.MyRewardListener;
import com.jp.commonsdk.base.listenerImpl.MyAdListenerImpl;
import com.jp.commonsdk.base.listenerImpl.MyRewardListenerImpl;
import com.jp.commonsdk.base.report.AdActionReport;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.setting.SettingEntity;
import com.jp.commonsdk.base.setting.net.impl.SettingRequestListenerImpl;
import com.jp.commonsdk.base.show.ShowADController;
import com.jp.commonsdk.base.show.ShowAdListenerImpl;
import com.jp.commonsdk.base.utils.AdjustUtils;
import com.jp.commonsdk.base.utils.CheckUtils;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.CommonUtils;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.commonsdk.base.utils.StatHelper;
import com.jp.commonsdk.base.utils.StringUtils;
import com.jp.coresdk.listener.InitAdapterListener;
import com.jp.coresdk.listener.SDKInitListener;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * None of the fields are guarded by locks. Most are written inside runOnUiThread runnables, while
 * the isReady methods write mActivity and the readiness fields on whatever thread calls them.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    /**
     * Most recently supplied activity. The replay callback reuses it for every deferred call, and
     * initAdapterInstance compares against it to decide whether an existing adapter must be
     * rebuilt.
     */
    private Activity mActivity;

    /**
     * Class of the loaded adapter. Every adapter call looks up its method here with
     * getDeclaredMethod, which only sees methods declared in that class itself, so a method the
     * adapter merely inherits throws NoSuchMethodException into the caller's catch.
     */
    private Class mAdapterCLZ;
    /**
     * Adapter instance created by initAdapterInstance. While it or mAdapterCLZ is null, every ad
     * call is skipped, and the show, hide and destroy calls do nothing.
     */
    private Object mADAdapterObject;
    /**
     * Created only in the initialized branch of init, so until then every report call in this
     * class is skipped by its null check.
     */
    private AdActionReport mAdActionReport;
    /**
     * Reward readiness, written by isReady and its strategy callbacks and then returned; the three
     * fields below follow the same pattern for native, banner and interstitial.
     */
    private boolean isReadyReward = false;

    private boolean mIsReadyNative = false;
    private boolean mIsReadyBanner = false;
    private boolean mIsReadyInstertitial = false;

    public static final String STAT_KEY_GET_AD = "Get_Ad";
    /**
     * Singleton whose mSDKHasInit flag gates the ad calls and which maps talnenix unit names to
     * third-party unit IDs for each ad type key.
     */
    private SettingController mSettingController = SettingController.getInstance();

    public static final String SP_ADJUST_HAS_CALLBACK = "adjust_has_callback";//adjust是否回调过了

    private MyAdListener mNativeAdListener;
    private MyAdListener mBannerAdListener;
    private MyAdListener mIntersAdListener;
    private MyRewardListener mRewardAdListener;

    public static final String KEY_BANNER_NAME = "banner_name";
    public static final String KEY_BANNER_TYPE = "banner_type";
    public static final String KEY_DEFAULT_BANNER_NAME = "default_banner_name";
    public static final String KEY_DEFAULT_BANNER_TYPE = "default_banner_type";
    public static final String TYPE_NATIVE_BANNER = "native_banner";
    public static final String TYPE_BANNER = "banner";
    /**
     * Only the top value is compared, in setBannerAlign; any position other than 10, including 34,
     * results in bottom alignment.
     */
    public static final int BANNER_TOP_10 = 10;
    public static final int BANNER_BOTTOM_34 = 34;

    /**
     * True only while the anti-addiction dialog reports itself shown. showNative reads it to skip
     * native ads for games whose main activity class name contains air.
     */
    private boolean mFCMShowing = false;

    //保存unity端传递下来的参数 sdk初始化成功后重新调用 防止初始化没完成调用导致的未生效问题
    private boolean mInvokeInit;
    /**
     * Deferred init arguments. The app ID is not among them because init uses it only in a log
     * line.
     */
    private String mUserType;
    private String mInitUnitName;
    private InitAdapterListener mAdapterInitListener;

    /**
     * Each mInvoke flag marks one public call that arrived before the SDK finished initializing;
     * the constructor's callback checks them to replay that call.
     */
    private boolean mInvokeInitBanner;
    /**
     * The UnitID fields hold the talnenix unit names given to the public calls, not third-party IDs.
     * Third-party IDs are looked up again when the calls are replayed.
     */
    private String mBannerUnitID;
    /**
     * Written by both a deferred initBanner and a deferred setBannerAlign, so both replays receive
     * whichever position was stored last. initBanner reads 1 as top, while setBannerAlign reads 10
     * as top.
     */
    private int mBannerPosition;

    private boolean mInvokeInitNative;
    private String mNativeUnitID;

    private boolean mInvokeInitInters;
    private String mIntersUnitID;

    private boolean mInvokeInitReward;
    private String mRewardUnitID;

    /**
     * Set by deferred loads. The unit name for each replay comes from the matching UnitID field,
     * which the deferred listener setters also overwrite.
     */
    private boolean mInvokeLoadBanner;
    private boolean mInvokeSetBannerAlign;

    private boolean mInvokeLoadNative;
    private boolean mInvokeLoadInters;
    private boolean mInvokeLoadReward;


    /**
     * Registers the SDK-init callback that replays every call recorded while the SDK was not
     * initialized. The order is init first, then the banner, native, interstitial and reward
     * inits, then the loads with setBannerAlign between them, and the listeners last.
     */
    public AdManager() {
        MyApplicationManager.getInstance().setSDKInitListener(new SDKInitListener() {
            @Override
            public void initSuccess() {
                // Each replayed method posts through runOnUiThread, which runs immediately on the
                // UI thread and otherwise queues in call order. In both cases init builds the
                // adapter before the later steps look it up. One throw here, for example from a
                // null mActivity, skips every step after it.
                try {
                    //初始化成功 需要执行的接口
                    if (mInvokeInit) {
                        LogUtils.e(TAG, "===============AdManager sdk初始化成功 回调里 执行init");
                        // Replays init with the stored user type, unit name and listener. Inside
                        // init, mActivity now equals the activity passed, so an adapter that
                        // already exists is kept as it is.
                        init(mActivity, "", mUserType, mInitUnitName, mAdapterInitListener);
                    }

                    if (mInvokeInitBanner) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 initBanner");
                        // initBanner ignores its unit-name argument and re-resolves the banner
                        // name from settings, so mBannerUnitID has no effect on this call.
                        initBanner(mActivity, mBannerUnitID, mBannerPosition);
                    }

                    if (mInvokeInitNative) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 initNative");
                        initNative(mActivity, mNativeUnitID);
                    }

                    if (mInvokeInitInters) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 initInterstitial");
                        initInterstitial(mActivity, mIntersUnitID);
                    }

                    if (mInvokeInitReward) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 initReward");
                        initReward(mActivity, mRewardUnitID);
                    }

                    if (mInvokeLoadBanner) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 loadBanner");
                        // The original gravity type and position string are not stored, so the
                        // replay always passes gravity 0 and position "0"; like initBanner,
                        // loadBanner resolves its own unit name.
                        loadBanner(mActivity, 0, mBannerUnitID, "0");
                    }

                    if (mInvokeSetBannerAlign) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 setBannerAlign");
                        // Receives whichever position was stored last in mBannerPosition, read
                        // with the 10-means-top rule.
                        setBannerAlign(mActivity, mBannerPosition);
                    }

                    if (mInvokeLoadNative) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 loadNative");
                        loadNative(mActivity, mNativeUnitID);
                    }

                    if (mInvokeLoadInters) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 loadInterstitial");
                        loadInterstitial(mActivity, mIntersUnitID);
                    }

                    if (mInvokeLoadReward) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 loadReward");
                        loadReward(mActivity, mRewardUnitID);
                    }

                    //设置监听
                    if (mNativeAdListener != null) {
                        // Listeners are attached only after the inits and loads have been
                        // replayed; each setter wraps the stored listener together with the unit
                        // name saved alongside it.
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 setNativeListener");
                        setNativeListener(mActivity, mNativeUnitID, mNativeAdListener);
                    }

                    if (mBannerAdListener != null) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 setBannerListener");
                        setBannerListener(mActivity, mBannerUnitID, mBannerAdListener);
                    }

                    if (mIntersAdListener != null) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 setIntersListener");
                        setInterstitialListener(mActivity, mIntersUnitID, mIntersAdListener);
                    }

                    if (mRewardAdListener != null) {
                        LogUtils.e(TAG, "===AdManager sdk初始化成功 回调里 执行 setRewardAdListener");
                        setRewardListener(mActivity, mRewardUnitID, mRewardAdListener);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads adapterClassName, instantiates it with its no-argument constructor and calls its
     * initAd(Activity, String) with the app ID or key. If an adapter already exists, it is rebuilt
     * only when a different activity is supplied; with the same activity the existing adapter
     * stays and the method still returns true. Any reflection or init failure returns false.
     */
    private boolean initAdapterInstance(String adapterClassName, Activity activity, String appid) {
        try {
            if (mADAdapterObject != null) {
                if (activity != null && activity != mActivity) {
                    // Properties are reloaded for the new activity before the adapter class is
                    // loaded and initialized with it.
                    TalnenixPropertiesUtils.getInstance().initProperties(activity);
                    mAdapterCLZ = Class.forName(adapterClassName);
                    Method initAdMethod = mAdapterCLZ.getDeclaredMethod("initAd", Activity.class, String.class);
                    mADAdapterObject = mAdapterCLZ.newInstance();
                    initAdMethod.invoke(mADAdapterObject, activity, appid);
                    LogUtils.e(TAG, "AdManager initAdapterInstance " + "adapterClassName:" + adapterClassName);
                }
            } else {
                TalnenixPropertiesUtils.getInstance().initProperties(activity);
                mAdapterCLZ = Class.forName(adapterClassName);
                Method initAdMethod = mAdapterCLZ.getDeclaredMethod("initAd", Activity.class, String.class);
                mADAdapterObject = mAdapterCLZ.newInstance();
                initAdMethod.invoke(mADAdapterObject, activity, appid);
                LogUtils.e(TAG, "AdManager initAdapterInstance " + "adapterClassName:" + adapterClassName);
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Entry call for ad setup. Once the SDK is initialized, it builds the adapter for the
     * configured platform, stores the user type, hands appExtra and unitExtra to the game's
     * listener, and then starts the anti-addiction flow and the optional ABC plugin. Otherwise it
     * records its arguments for the replay.
     */
    public void init(Activity activity, String talnenixAppID, String userType, String talnenixUnitName, InitAdapterListener adapterInitListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Branch taken only once SDK setup has finished; otherwise the arguments are
                    // stored below and init runs again from the constructor's callback.
                    if (SettingController.getInstance().mSDKHasInit) {//sdk 初始化完成之后才执行这个代码块
                        LogUtils.e(TAG, "===AdManager sdk已经初始化 马上执行 init userType:" + userType + "  talnenixUnitName:" + talnenixUnitName + "  talnenixAppID:" + talnenixAppID);
                        // A fresh AdActionReport replaces any earlier one on each initialized
                        // init, and all later load, show and ready reports go through it.
                        mAdActionReport = new AdActionReport(activity);
                        String thridPartAppId = mSettingController.getThridPartAppID(activity);
                        String thridPartAppKey = mSettingController.getThridPartAppKey(activity);

                        LogUtils.e(TAG, "===AdManager init mIsUserServerID:" + mSettingController.mIsUserServerID + " thridPartAppId:" + thridPartAppId);
                        // The platform code selects the adapter class below. Each test is a
                        // separate if that also requires the class to exist, so a code with no
                        // matching class, or no code at all, builds nothing, and the ad calls stay
                        // skipped unless an adapter already exists.
                        String sdkPlatform = mSettingController.getThridPartPlatFormName(activity);
                        LogUtils.e(TAG, "===AdManager init sdkPlatform:" + sdkPlatform);

                        // Example: the code "106" with its class present builds that adapter from
                        // thridPartAppId, and the log line runs only when initAdapterInstance
                        // returns true.
                        if ("106".equals(sdkPlatform) && CheckUtils.checkClassExist("com.jp.biliplugin.adapter.BiliAdAdapter")) {
                            if (initAdapterInstance("com.jp.biliplugin.adapter.BiliAdAdapter", activity, thridPartAppId)) {
                                LogUtils.e(TAG, "=============AdManager init 初始化bili sdk");
                            }
                        }
                        if ("102".equals(sdkPlatform) && CheckUtils.checkClassExist("com.jp.taptapplugin.adapter.TapAdAdapter")) {
                            if (initAdapterInstance("com.jp.taptapplugin.adapter.TapAdAdapter", activity, thridPartAppId)) {
                                LogUtils.e(TAG, "=============AdManager init 初始化taptap sdk");
                            }
                        }
                        if ("107".equals(sdkPlatform) && CheckUtils.checkClassExist("com.jp.aliplugin.adapter.AliADAdapter")) {
                            if (initAdapterInstance("com.jp.aliplugin.adapter.AliADAdapter", activity, thridPartAppId)) {
                                LogUtils.e(TAG, "=============AdManager init 初始化ali sdk");
                            }
                        }
                        if ("9".equals(sdkPlatform) && CheckUtils.checkClassExist("com.jp.a4399plugin.a4399ADAdapter")) {
                            if (initAdapterInstance("com.jp.a4399plugin.a4399ADAdapter", activity, thridPartAppId)) {
                                LogUtils.e(TAG, "=============AdManager init 初始化4399 sdk");
                            }
                        }
                        if ("109".equals(sdkPlatform) && CheckUtils.checkClassExist("com.jp.yybadplugin.YYBADAdapter")) {
                            if (initAdapterInstance("com.jp.yybadplugin.YYBADAdapter", activity, thridPartAppId)) {
                                LogUtils.e(TAG, "=============AdManager init 初始化yyb sdk");
                            }
                        }
                        if ("5".equals(sdkPlatform) && CheckUtils.checkClassExist("com.jp.oppoadplugin.OppoAdAdapter")) {
                            if (initAdapterInstance("com.jp.oppoadplugin.OppoAdAdapter", activity, thridPartAppId)) {
                                LogUtils.e(TAG, "=============AdManager init 初始化oppo sdk");
                            }
                        }
                        if ("6".equals(sdkPlatform) && CheckUtils.checkClassExist("com.jp.miadplugin.MiADAdapter")) {
                            if (initAdapterInstance("com.jp.miadplugin.MiADAdapter", activity, thridPartAppId)) {
                                LogUtils.e(TAG, "=============AdManager init 初始化mi sdk");
                            }
                        }
                        if ("17".equals(sdkPlatform) && CheckUtils.checkClassExist("com.jp.ohayooadplugin.OhayooAdapter")) {
                            if (initAdapterInstance("com.jp.ohayooadplugin.OhayooAdapter", activity, thridPartAppId)) {
                                LogUtils.e(TAG, "=============AdManager init 初始化OHAYOO sdk");
                            }
                        }
                        if ("4".equals(sdkPlatform) && CheckUtils.checkClassExist("com.jp.vivoadplugin.VIVOADAdapter")) {
                            if (initAdapterInstance("com.jp.vivoadplugin.VIVOADAdapter", activity, thridPartAppId)) {
                                LogUtils.e(TAG, "=============AdManager init 初始化vivo sdk");
                            }
                        }
                        if ("1".equals(sdkPlatform) && CheckUtils.checkClassExist("com.jp.upsdkplugin.UpSDKADAdapter")) {
                            if (initAdapterInstance("com.jp.upsdkplugin.UpSDKADAdapter", activity, thridPartAppId)) {
                                LogUtils.e(TAG, "=============AdManager init 初始化uparpu sdk");
                            }
                        }
                        if ("7".equals(sdkPlatform) && CheckUtils.checkClassExist("com.jp.adhuawei.HuaweiAdAdapter")) {
                            if (initAdapterInstance("com.jp.adhuawei.HuaweiAdAdapter", activity, thridPartAppId)) {
                                LogUtils.e(TAG, "=============AdManager init 初始化huawei sdk");
                            }
                        }
                        if ("8".equals(sdkPlatform) && CheckUtils.checkClassExist("com.jp.mzadplugin.MZADAdapter")) {
                            if (initAdapterInstance("com.jp.mzadplugin.MZADAdapter", activity, thridPartAppId)) {
                                LogUtils.e(TAG, "=============AdManager init 初始化魅族 sdk");
                            }
                        }
                        if ("9".equals(sdkPlatform) && CheckUtils.checkClassExist("com.jp.ad4399.FourAdAdapter")) {
                            if (initAdapterInstance("com.jp.ad4399.FourAdAdapter", activity, thridPartAppId)) {
                                LogUtils.e(TAG, "=============AdManager init 初始化4399 sdk");
                            }
                        }
                        if ("12".equals(sdkPlatform) && CheckUtils.checkClassExist("com.jp.admax.MaxAdAdapter")) {
                            if (initAdapterInstance("com.jp.admax.MaxAdAdapter", activity, thridPartAppId)) {
                                LogUtils.e(TAG, "=============AdManager init 初始化max sdk");
                            }
                        }
                        if ("13".equals(sdkPlatform) && CheckUtils.checkClassExist("com.jp.chuanyin.ChuanYinADAdapter")) {
                            if (initAdapterInstance("com.jp.chuanyin.ChuanYinADAdapter", activity, thridPartAppId)) {
                                LogUtils.e(TAG, "=============AdManager init 初始化传音 sdk");
                            }
                        }
                        //以下平台使用appKey初始化
                        if ("14".equals(sdkPlatform) && CheckUtils.checkClassExist("com.jp.ad233.TwoThreeAdAdapter")) {
                            if (initAdapterInstance("com.jp.ad233.TwoThreeAdAdapter", activity, thridPartAppKey)) {
                                LogUtils.e(TAG, "=============AdManager init 初始化233 sdk");
                            }
                        }
                        if ("15".equals(sdkPlatform) && CheckUtils.checkClassExist("com.jp.adhyperbid.HyperBidADAdapter")) {
                            if (initAdapterInstance("com.jp.adhyperbid.HyperBidADAdapter", activity, thridPartAppKey)) {
                                LogUtils.e(TAG, "=============AdManager init 初始化HB sdk");
                            }
                        }
                        if ("16".equals(sdkPlatform) && CheckUtils.checkClassExist("com.jp.momoyuadplguin.MomoyuAdAdapter")) {
                            if (initAdapterInstance("com.jp.momoyuadplguin.MomoyuAdAdapter", activity, thridPartAppKey)) {
                                LogUtils.e(TAG, "=============AdManager init 初始化摸摸鱼 sdk");
                            }
                        }
                        /******************************初始化第三方end***********************************/

                        mActivity = activity;
                        // mActivity is updated just above, after the adapter checks, so
                        // initAdapterInstance compared against the previous activity. An empty
                        // userType leaves any value stored earlier under setting_request_user_type
                        // untouched.
                        if (!StringUtils.isEmpty(userType)) {
                            SpUtils.setParam(mActivity, "setting_request_user_type", userType);
                        }
                        //回调给游戏  appExtra unitExtra appExtra是透传 unitExtra 是能力参数
                        if (adapterInitListener != null) {
                            // Both extras are turned from null into an empty string so the
                            // listener never receives null; unitExtra is looked up for the unit
                            // name passed to init.
                            String appExtra = SettingController.getInstance().getAppExtra(mActivity);  //透传
                            String unitExtra = SettingController.getInstance().getUnitExtra(mActivity, talnenixUnitName); //能力参数
                            if (appExtra == null) {
                                appExtra = "";
                            }
                            if (unitExtra == null) {
                                unitExtra = "";
                            }
                            LogUtils.e(TAG, "=============AdManager init 回调给unity" + " appExtra:" + appExtra + "  unitExtra:" + unitExtra);
                            adapterInitListener.initSuccess(appExtra, unitExtra);
                        }

                        //防沉迷和隐私弹窗
                        showFCMAndPrivacyPop(activity);
                        //初始化ABC SDK
                        initABCSDK(activity.getApplicationContext());
                    } else {
                        LogUtils.e(TAG, "===AdManager init sdk尚未初始化 ,sdk初始化成功再执行init");
                        //要存起来 sdk初始化成功后执行
                        mInvokeInit = true;
                        mActivity = activity;
                        mUserType = userType;
                        mInitUnitName = talnenixUnitName;
                        mAdapterInitListener = adapterInitListener;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Decides whether to show an anti-addiction flow. The basic config value no_fcmPop equal to
     * "false" disables it; otherwise the umeng_channel value chooses between showing nothing,
     * calling openOppoFCM, or running showFCM.
     */
    private void showFCMAndPrivacyPop(Activity activity) {
        try {
            // Cleared on every call so that a true left by an earlier dialog does not keep
            // blocking native ads when no dialog is shown this time.
            mFCMShowing = false;
            //各种属性设置
            String noFcmPop = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("no_fcmPop");
            if ("false".equals(noFcmPop)) {
                LogUtils.e(TAG, "本地设置不显示防沉迷弹窗 noFcmPop：" + noFcmPop);
            } else {
                String umengChannel = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("umeng_channel");
                // Two channel values show nothing, a third calls the reflective openOppoFCM
                // instead, and any other value, including a missing one, falls through to showFCM.
                if ("googleplay".equals(umengChannel)) {
                    LogUtils.e(TAG, "谷歌渠道不显示防沉迷和隐私弹窗");
                } else if ("ohayoo".equals(umengChannel)) {
                    //OHAYOO渠道不显示[防沉迷认证]，用自带的[防沉迷认证]
                    LogUtils.e(TAG, "OHAYOO渠道不显示咱的防沉迷和隐私弹窗，走自带的防沉迷和隐私弹窗");
                } else if ("oppo".equals(umengChannel)) {
                    //OPPO渠道不显示SDK的[防沉迷认证], 显示OPPO自带的[实名认证]
                    LogUtils.e(TAG, "OPPO渠道显示oppo自带的实名认证");
                    openOppoFCM();
                } else {
                    showFCM(activity);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示防沉迷
     *
     * @param activity
     */
    private void showFCM(Activity activity) {
        try {
            // By default the window is shown with the legal name "on". These defaults are
            // overridden only when server IDs are in use and appExtra is non-empty.
            int showWindow = 1;
            String LegalName = "on";
            if (mSettingController.mIsUserServerID) {
                String appExtra = SettingController.getInstance().getAppExtra(mActivity);
                if (!StringUtils.isEmpty(appExtra)) {
                    // An appExtra that is not valid JSON throws here, and the catch below skips
                    // the dialog entirely.
                    JSONObject object = new JSONObject(appExtra);
                    // Identity equal to off suppresses the window. LegalName is read with
                    // optString, so JSON without that key replaces the default with an empty
                    // string; for example {"Identity":"on"} shows the window with an empty legal
                    // name.
                    String identity = object.optString("Identity");
                    if ("off".equals(identity)) {
                        showWindow = 0;
                        LogUtils.e(TAG, "服务端关闭防沉迷窗口");
                    }
                    //服务端配置的游戏名称
                    LegalName = object.optString("LegalName");
                }
            }

            if (showWindow != 0) {
                LogUtils.e(TAG, "显示防沉迷窗口");
                // The callbacks keep mFCMShowing in step with the dialog: it is true only between
                // showSuccess and close or showFailed.
                AntiAddictionController.init(activity, LegalName, new AntiAddictionListener() {
                    public void showFailed() {
                        mFCMShowing = false;
                    }

                    public void showSuccess() {
                        mFCMShowing = true;
                    }

                    public void close() {
                        mFCMShowing = false;
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Calls the static initOaidSDK(Context) of an optional plugin by reflection; a missing class
     * or method is treated as the plugin not being integrated and is only logged.
     */
    private void initABCSDK(Context context) {
        try {
            Class<?> abcPlugin = Class.forName("com.jp.abcplugin.ABCPlugin");
            Method initOAIDSDK = abcPlugin.getMethod("initOaidSDK", Context.class);
            initOAIDSDK.invoke(null, context);
        } catch (Throwable e) {
            LogUtils.e(TAG, "iniABCSDK 没有集成abc sdk");
        }
    }

    /**
     * Sets up the banner through the adapter's initBanner(Activity, String, int) with a Gravity
     * code, or records the call for replay when the SDK is not yet initialized.
     */
    public void initBanner(Activity activity, String unitName, int position) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    // The banner unit name comes from settings through getBannerName, not from
                    // unitName, so every banner call in this class uses the same configured unit.
                    String talnenixUnitName = getBannerName(mActivity.getApplicationContext());//拿到平台名
                    LogUtils.e(TAG, "===AdManager initBanner start" + " position:" + position + " talnenixUnitName:" + talnenixUnitName);
                    if (SettingController.getInstance().mSDKHasInit) {
                        if (mADAdapterObject != null && mAdapterCLZ != null) {
                            Method initBannerMethod = mAdapterCLZ.getDeclaredMethod("initBanner", Activity.class, String.class, int.class);
                            int bannerPostionCode;
                            // Position 1 means top; every other value, including the 10 and 34
                            // constants used by setBannerAlign, means bottom.
                            if (position == 1) {
                                bannerPostionCode = Gravity.TOP;
                            } else {
                                bannerPostionCode = Gravity.BOTTOM;
                            }
                            // TYPE_BANNER serves here as the ad-type key for the ID lookup, the
                            // same key the other banner calls use.
                            String bannerUnitId = mSettingController.getThridPartUnitID(activity, TYPE_BANNER, talnenixUnitName);
                            LogUtils.i(TAG, "AdManager initBanner bannerUnitId:" + bannerUnitId + " talnenixUnitName:" + talnenixUnitName);
                            initBannerMethod.invoke(mADAdapterObject, activity, bannerUnitId, bannerPostionCode);
                        }
                    } else {
                        // The resolved settings name, not the unitName argument, is what gets
                        // stored for the replay.
                        LogUtils.e(TAG, "===AdManager initBanner 还没初始化 初始化成功后再initBanner");
                        mInvokeInitBanner = true;
                        mBannerUnitID = talnenixUnitName;
                        mBannerPosition = position;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Changes the alignment of the banner through the adapter's setBannerAlign(int); like
     * initBanner, it is deferred until the SDK is initialized.
     */
    public void setBannerAlign(Activity activity, int position) {
        Log.e(TAG, "===setBannerAlign:" + position);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager setBannerAlign sdk已经初始化 执行 setBannerAlign");
                        if (mADAdapterObject != null && mAdapterCLZ != null) {
                            Method method = mAdapterCLZ.getDeclaredMethod("setBannerAlign", int.class);
                            int bannerPostionCode;
                            // Example: 10 gives Gravity.TOP, while 34 or any other value gives
                            // Gravity.BOTTOM.
                            if (position == BANNER_TOP_10) {
                                bannerPostionCode = Gravity.TOP;
                                LogUtils.e(TAG, "===setBannerAlign setTop");
                            } else {
                                bannerPostionCode = Gravity.BOTTOM;
                                LogUtils.e(TAG, "===setBannerAlign setBottom");
                            }
                            method.invoke(mADAdapterObject, bannerPostionCode);
                        }
                    } else {
                        LogUtils.e(TAG, "===AdManager setBannerAlign 还没初始化 初始化成功后再 setBannerAlign");
                        mInvokeSetBannerAlign = true;
                        mBannerPosition = position;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the interstitial in the adapter for the third-party ID mapped from the talnenix unit
     * name, or defers until SDK init. The ad-type key is spelled intertitial in every interstitial
     * lookup and report in this class.
     */
    public void initInterstitial(Activity activity, String talnenixUnitName) {
        LogUtils.e(TAG, "===AdManager initInterstitial start" + " talnenixUnitName:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager initInterstitial sdk已经初始化 执行 initInterstitial");
                        if (mAdapterCLZ != null && mADAdapterObject != null) {
                            Method initInterstitialMethod = mAdapterCLZ.getDeclaredMethod("initInterstitial", Activity.class, String.class);
                            String intertitialUnitId = mSettingController.getThridPartUnitID(activity, "intertitial", talnenixUnitName);
                            LogUtils.i(TAG, "AdManager initInterstitial intertitialUnitId:" + intertitialUnitId + " talnenixUnitName:" + talnenixUnitName);
                            initInterstitialMethod.invoke(mADAdapterObject, activity, intertitialUnitId);
                        }
                    } else {
                        LogUtils.e(TAG, "===AdManager initInterstitial 还没初始化 初始化成功后再 initInterstitial");
                        mInvokeInitInters = true;
                        mIntersUnitID = talnenixUnitName;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as initInterstitial for reward video, using the rewardvideo key and the adapter's
     * initReward(Activity, String).
     */
    public void initReward(Activity activity, String talnenixUnitName) {
        LogUtils.e(TAG, "===AdManager initReward start" + " talnenixUnitName:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager initReward sdk已经初始化 执行 initReward");
                        if (mAdapterCLZ != null && mADAdapterObject != null) {
                            Method initRewardMethod = mAdapterCLZ.getDeclaredMethod("initReward", Activity.class, String.class);
                            String rewardUnitId = mSettingController.getThridPartUnitID(activity, "rewardvideo", talnenixUnitName);
                            LogUtils.i(TAG, "AdManager initReward rewardUnitId:" + rewardUnitId + "  talnenixUnitName:" + talnenixUnitName);
                            initRewardMethod.invoke(mADAdapterObject, activity, rewardUnitId);
                        }
                    } else {
                        LogUtils.e(TAG, "===AdManager initReward 还没初始化 初始化成功后再 initReward");
                        mInvokeInitReward = true;
                        mRewardUnitID = talnenixUnitName;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads a banner. For the banner type it calls loadBanner(Activity, String); for any other
     * type it calls the four-argument overload, which also takes the gravity type and the position
     * string. The unitName argument is not used.
     */
    public void loadBanner(Activity activity, int gravityType, String unitName, String postion) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String talnenixUnitName = getBannerName(activity.getApplicationContext());//拿到平台名
                    LogUtils.e(TAG, "===AdManager loadBanner start" + " talnenixUnitName:" + talnenixUnitName + " position:" + postion);
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager loadBanner sdk已经初始化 马上执行load");
                        // Without an adapter, the call returns before mActivity is updated and
                        // before any load report.
                        if (mAdapterCLZ == null || mADAdapterObject == null) {
                            return;
                        }
                        mActivity = activity;
                        String bannerUnitId = mSettingController.getThridPartUnitID(activity, TYPE_BANNER, talnenixUnitName);//通过unitName拿到bannerid
                        LogUtils.e(TAG, "===AdManager runOnUiThread loadBanner bannerid:" + bannerUnitId + " talnenixUnitName:" + talnenixUnitName);
                        if (TYPE_BANNER.equals(getBannerType(mActivity.getApplicationContext()))) {
                            LogUtils.e(TAG, "===AdManager loadBanner sdk已经初始化 马上执行load 原生banner loadbanner");
                            Method loadBannerMethod = mAdapterCLZ.getDeclaredMethod("loadBanner", Activity.class, String.class); //加载
                            loadBannerMethod.invoke(mADAdapterObject, activity, bannerUnitId);
                        } else {
                            LogUtils.e(TAG, "===AdManager loadBanner sdk已经初始化 马上执行load 拼的banner loadbanner");
                            //拼的banner 额外传入显示方向和位置
                            Method loadBannerMethod = mAdapterCLZ.getDeclaredMethod("loadBanner", Activity.class, int.class, String.class, String.class); //加载
                            loadBannerMethod.invoke(mADAdapterObject, activity, gravityType, bannerUnitId, postion);
                        }
                        // The load report carries the talnenix unit name, while the adapter
                        // receives the third-party ID.
                        if (mAdActionReport != null) {
                            mAdActionReport.triggerLoadAPI("banner", talnenixUnitName);
                        }
                    } else {
                        // Only the resolved name is stored; gravityType and postion are not kept,
                        // which is why the replay passes fixed values.
                        LogUtils.e(TAG, "===AdManager loadBanner 还没初始化 初始化成功后再 loadBanner");
                        mInvokeLoadBanner = true;
                        mBannerUnitID = talnenixUnitName;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads an interstitial by third-party ID through the adapter's loadInterstitial(String) and
     * reports the load; before SDK init the call is deferred.
     */
    public void loadInterstitial(Activity activity, String talnenixUnitName) {
        LogUtils.e(TAG, "===AdManager loadInterstitial start" + " talnenixUnitName:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager loadInterstitial sdk已经初始化 马上执行load");
                        // mActivity is updated here only when an adapter exists, whereas the init
                        // methods update it first.
                        if (mAdapterCLZ != null && mADAdapterObject != null) {
                            mActivity = activity;
                            String intertitialID = mSettingController.getThridPartUnitID(activity, "intertitial", talnenixUnitName);
                            LogUtils.e(TAG, "===AdManager runOnUiThread loadInterstitial intertitialID:" + intertitialID + "  talnenixUnitName:" + talnenixUnitName);
                            Method loadInterstitialMethod = mAdapterCLZ.getDeclaredMethod("loadInterstitial", String.class);
                            loadInterstitialMethod.invoke(mADAdapterObject, intertitialID);
                            if (mAdActionReport != null) {
                                mAdActionReport.triggerLoadAPI("intertitial", talnenixUnitName);
                            }
                        }
                    } else {
                        LogUtils.e(TAG, "===AdManager loadInterstitial 还没初始化 初始化成功后再执行 loadInterstitial");
                        mInvokeLoadInters = true;
                        mIntersUnitID = talnenixUnitName;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Same flow as loadInterstitial for reward video, except that this adapter method also takes
     * the activity.
     */
    public void loadReward(Activity activity, String talnenixUnitName) {
        LogUtils.e(TAG, "===AdManager loadReward start" + " talnenixUnitName:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager loadReward sdk已经初始化 马上执行load");
                        if (mAdapterCLZ != null && mADAdapterObject != null) {
                            mActivity = activity;
                            String rewardVideoID = mSettingController.getThridPartUnitID(activity, "rewardvideo", talnenixUnitName);
                            LogUtils.e(TAG, "===AdManager  runOnUiThread loadReward rewardVideoID:" + rewardVideoID);
                            Method loadRewardADMethod = mAdapterCLZ.getDeclaredMethod("loadReward", Activity.class, String.class);
                            loadRewardADMethod.invoke(mADAdapterObject, activity, rewardVideoID);
                            if (mAdActionReport != null) {
                                mAdActionReport.triggerLoadAPI("rewardvideo", talnenixUnitName);
                            }
                        }
                    } else {
                        LogUtils.e(TAG, "===AdManager loadReward 还没初始化 初始化成功后再 loadReward");
                        mInvokeLoadReward = true;
                        mRewardUnitID = talnenixUnitName;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Closes the current interstitial through the adapter's no-argument closeInterstitial. The
     * call is not deferred, so before an adapter exists it has no effect.
     */
    public void closeInterstitial(Activity activity) {
        LogUtils.e(TAG, "===AdManager closeInterstitial start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        Method closeInterstitialMethod = mAdapterCLZ.getDeclaredMethod("closeInterstitial");
                        closeInterstitialMethod.invoke(mADAdapterObject);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Releases the interstitial through the adapter's no-argument destroyInterstitial; without an
     * adapter it does nothing.
     */
    public void destroyInterstitial(Activity activity) {
        LogUtils.e(TAG, "===AdManager destroyInterstitial start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        Method destroyInterstitialMethod = mAdapterCLZ.getDeclaredMethod("destroyInterstitial");
                        destroyInterstitialMethod.invoke(mADAdapterObject);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Answers synchronously. It runs the display strategy, asks the adapter's
     * isReadyInterstitial() from the success callback, then waits 300 ms and returns
     * mIsReadyInstertitial. A refused strategy, a missing adapter or an uninitialized SDK gives
     * false.
     */
    public boolean isReadyInterstitial(Activity activity, String talnenixUnitName) {
        try {
            LogUtils.e(TAG, "====AdManager isReadyInterstitial start" + " talnenixUnitName:" + talnenixUnitName);
            try {
                mActivity = activity;
                // Reset before any check, so a failed check, a missing adapter or a refused
                // strategy returns false rather than the previous answer.
                mIsReadyInstertitial = false;
                if (mAdapterCLZ != null && mADAdapterObject != null) {
                    if (mSettingController.mSDKHasInit) {
                        // The boolean that showAdByStrategy returns is ignored here; only the two
                        // callbacks set the field.
                        ShowADController showADController = new ShowADController();
                        //判断广告展示策略 逻辑是放在 showAdByStrategy中进行的
                        showADController.showAdByStrategy(mActivity, "intertitial", talnenixUnitName, new ShowAdListenerImpl() {
                            @Override
                            public void onShowFail(String talnenixShowAdFailReason) {
                                LogUtils.e(TAG, "AdManager isReadyInterstitial 策略设置不展示 showFail reason:" + talnenixShowAdFailReason);
                                mIsReadyInstertitial = false;
                                if (mAdActionReport != null) {
                                    mAdActionReport.isReadyAds("intertitial", talnenixUnitName, "0");
                                }
                            }

                            @Override
                            public void onShowSuccess(final String talnenixShowAdReason) {
                                // runOnUiThread executes this at once when isReadyInterstitial is
                                // called on the UI thread. From another thread it is queued, and
                                // the 300 ms sleep below gives it time to set the field before the
                                // return reads it.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LogUtils.e(TAG, "AdManager isReadyInterstitial talnenixShowAdReason:" + talnenixShowAdReason);
                                            AdjustUtils.trackEventReflect(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("key_get_ad_adjust"));
                                            Method method = mAdapterCLZ.getDeclaredMethod("isReadyInterstitial");
                                            // The adapter's Boolean is unboxed; a null result
                                            // throws here, and the field keeps the false set
                                            // earlier.
                                            mIsReadyInstertitial = (Boolean) method.invoke(mADAdapterObject);

                                            if (mIsReadyInstertitial) {
                                                AdjustUtils.trackEventReflect(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("key_get_ad_succ_adjust"));
                                            }

                                            LogUtils.e(TAG, "====AdManager isReadyInterstitial:" + mIsReadyInstertitial);
                                            // Records a Get_Ad stat event such as
                                            // [{"AdType":"Interstitial","success":1}].
                                            StatHelper.finderGlobalOnEventV3(activity, STAT_KEY_GET_AD, getFinderReportJsonArray("Interstitial", mIsReadyInstertitial ? 1 : 0));
                                            if (mAdActionReport != null) {
                                                mAdActionReport.isReadyAds("intertitial", talnenixUnitName, mIsReadyInstertitial + "");
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // Returns at once without sleeping. With no adapter, the method instead
                        // falls through to the sleep and returns false.
                        LogUtils.e(TAG, "AdManager isReadyInterstitial sdk尚未初始化 return false");
                        mIsReadyInstertitial = false;
                        return false;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtils.e(TAG, "AdManager isReadyInterstitial 异常");
            }
            LogUtils.e(TAG, "AdManager isReadyInterstitial 等待300毫秒");
            // Sleeping blocks the calling thread. On the UI thread the posted work has already
            // run, so the wait only delays the return.
            Thread.sleep(300);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "AdManager isReadyInterstitial isAndroidReady end:" + mIsReadyInstertitial);
        return mIsReadyInstertitial;
    }

    /**
     * Shows the interstitial through the adapter's showInterstitial(Activity), then resolves the
     * third-party ID only for the show report; no strategy check runs here.
     */
    public void showInterstitial(Activity activity, String talnenixUnitName) {
        LogUtils.i(TAG, "===AdManager showInterstitial start" + " talnenixUnitName" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        mActivity = activity;
                        if (!mSettingController.mSDKHasInit) {
                            LogUtils.e(TAG, "AdManager showInterstitial sdk尚未初始化 return");
                            return;
                        }
                        Method showInterstitialMethod = mAdapterCLZ.getDeclaredMethod("showInterstitial", Activity.class);
                        showInterstitialMethod.invoke(mADAdapterObject, activity);
                        String thridPartUnitId = mSettingController.getThridPartUnitID(activity, "intertitial", talnenixUnitName);
                        LogUtils.i(TAG, "===AdManager showInterstitial intertitalID" + thridPartUnitId + "  talnenixUnitName:" + talnenixUnitName);
                        if (mAdActionReport != null) {
                            mAdActionReport.triggerShowAPI("intertitial", thridPartUnitId, talnenixUnitName, "");
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 指定banner展示的平台
     *
     * @param context
     * @return
     */
    private String getBannerName(Context context) {
        // Reads banner_name from server settings, falling back to default_banner_name from the
        // basic config.
        String defaultBannerName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(KEY_DEFAULT_BANNER_NAME);
        return SettingController.getInstance().getSettingValueByKey(context, KEY_BANNER_NAME, defaultBannerName);
    }

    /**
     * 指定banner类型 原生的还是拼的
     *
     * @param context
     * @return
     */
    private String getBannerType(Context context) {
        // Reads banner_type the same way. The value "banner" selects the adapter's ID-based banner
        // methods; any other value, such as native_banner, selects their alternative signatures.
        String defaultBannerType = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(KEY_DEFAULT_BANNER_TYPE);
        return SettingController.getInstance().getSettingValueByKey(context, KEY_BANNER_TYPE, defaultBannerType);
    }

    /**
     * Shows a banner only if an adapter exists, the SDK is initialized and the display strategy
     * returns true; the unitName argument is not used.
     */
    public void showBanner(Activity activity, String unitName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        mActivity = activity;
                        if (!mSettingController.mSDKHasInit) {
                            LogUtils.e(TAG, "AdManager showBanner sdk尚未初始化 return");
                            return;
                        }
                        String talnenixUnitName = getBannerName(mActivity.getApplicationContext());//拿到平台名
                        LogUtils.e(TAG, "===AdManager showBanner start" + " talnenixUnitName:" + talnenixUnitName);
                        ShowADController showADController = new ShowADController();
                        //调用策略类 层层筛选之后决定返回true还是false
                        boolean showAd = showADController.showAdByStrategy(mActivity, "banner", talnenixUnitName, new ShowAdListenerImpl());
                        // Here the strategy's boolean return decides, and the listener passed is a
                        // plain ShowAdListenerImpl with no overrides; a refusal shows nothing and
                        // sends no report.
                        if (showAd) {
                            String bannerId = mSettingController.getThridPartUnitID(activity, "banner", talnenixUnitName);//通过unitName拿到bannerid
                            // The banner type calls showBanner(Activity, String) with the
                            // third-party ID. Other types call the no-argument showBanner, and the
                            // ID is then used only for logging and the report.
                            if (TYPE_BANNER.equals(getBannerType(mActivity.getApplicationContext()))) {
                                Method showBannerMethod = mAdapterCLZ.getDeclaredMethod("showBanner", Activity.class, String.class);//展示
                                showBannerMethod.invoke(mADAdapterObject, activity, bannerId);
                                LogUtils.i(TAG, "===AdManager " + "原生的banner" + " showBanner" + " talnenixUnitName:" + talnenixUnitName + "  bannerID:" + bannerId);
                            } else {

                                Method showBannerMethod = mAdapterCLZ.getDeclaredMethod("showBanner");//展示
                                showBannerMethod.invoke(mADAdapterObject);
                                LogUtils.i(TAG, "===AdManager " + "拼的banner" + " showBanner" + " talnenixUnitName:" + talnenixUnitName + "  bannerID:" + bannerId);
                            }
                            if (mAdActionReport != null) {
                                mAdActionReport.triggerShowAPI("banner", bannerId, talnenixUnitName, "");
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hides the banner. For the banner type, the adapter gets an empty string as the second
     * argument; for other types it gets only the activity. The call is not deferred.
     */
    public void hideBanner(Activity activity) {
        LogUtils.e(TAG, "====AdManager hideBanner start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        if (TYPE_BANNER.equals(getBannerType(mActivity.getApplicationContext()))) {
                            Method hideBannerMethod = mAdapterCLZ.getDeclaredMethod("hideBanner", Activity.class, String.class);//隐藏
                            hideBannerMethod.invoke(mADAdapterObject, activity, "");
                        } else {
                            Method hideBannerMethod = mAdapterCLZ.getDeclaredMethod("hideBanner", Activity.class);//隐藏
                            hideBannerMethod.invoke(mADAdapterObject, activity);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Destroys the banner through the adapter's no-argument destroyBanner; without an adapter
     * nothing happens.
     */
    public void destroyBanner(Activity activity) {
        LogUtils.e(TAG, "====AdManager destroyBanner start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        Method destroyMethod = mAdapterCLZ.getDeclaredMethod("destroyBanner");
                        destroyMethod.invoke(mADAdapterObject);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断这个广告是否准备好
     *
     * @return 返回广告是否准备好
     */
    public boolean isReadyBanner(Activity activity, String talnenixUnitName) {
        // Unlike the interstitial and reward checks, the success callback sets the field directly
        // without posting to the UI thread, and no wait follows. The value returned is whatever
        // the callbacks have stored by the time showAdByStrategy returns.
        try {
            LogUtils.e(TAG, "====AdManager isReadyBanner start" + " talnenixUnitName:" + talnenixUnitName);
            try {
                mActivity = activity;
                if (mAdapterCLZ != null && mADAdapterObject != null) {
                    mIsReadyBanner = false;
                    if (mSettingController.mSDKHasInit) {

                        ShowADController showADController = new ShowADController();
                        //判断广告展示策略 逻辑是放在 showAdByStrategy中进行的
                        showADController.showAdByStrategy(mActivity, "banner", talnenixUnitName, new ShowAdListenerImpl() {
                            @Override
                            public void onShowFail(String talnenixShowAdFailReason) {
                                LogUtils.e(TAG, "AdManager isReadyBanner 策略设置不展示 showFail reason:" + talnenixShowAdFailReason);
                                mIsReadyBanner = false;
                                if (mAdActionReport != null) {
                                    mAdActionReport.isReadyAds("banner", talnenixUnitName, "0");
                                }
                            }

                            @Override
                            public void onShowSuccess(final String talnenixShowAdReason) {
                                // For the banner type, the adapter's isReadyBanner(Activity,
                                // String) is called with the third-party ID; otherwise the
                                // no-argument isReadyBanner is used. A null Boolean throws and
                                // leaves the field false.
                                try {
                                    LogUtils.e(TAG, "AdManager isReadyBanner talnenixShowAdReason:" + talnenixShowAdReason);
                                    AdjustUtils.trackEventReflect(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("key_get_ad_adjust"));
                                    if (TYPE_BANNER.equals(getBannerType(mActivity.getApplicationContext()))) {
                                        String bannerId = mSettingController.getThridPartUnitID(activity, "banner", talnenixUnitName);//通过unitName拿到bannerid
                                        Method isReadyBannerMethod = mAdapterCLZ.getDeclaredMethod("isReadyBanner", Activity.class, String.class);
                                        mIsReadyBanner = (Boolean) isReadyBannerMethod.invoke(mADAdapterObject, activity, bannerId);
                                        LogUtils.e(TAG, "====AdManager " + "原生banner isReadyBanner:" + mIsReadyBanner);
                                    } else {
                                        Method isReadyBannerMethod = mAdapterCLZ.getDeclaredMethod("isReadyBanner");
                                        mIsReadyBanner = (Boolean) isReadyBannerMethod.invoke(mADAdapterObject);
                                        LogUtils.e(TAG, "====AdManager " + "拼的banner isReadyBanner:" + mIsReadyBanner);
                                    }

                                    if (mIsReadyBanner) {
                                        AdjustUtils.trackEventReflect(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("key_get_ad_succ_adjust"));
                                    }
                                    StatHelper.finderGlobalOnEventV3(activity, STAT_KEY_GET_AD, getFinderReportJsonArray("Banner", mIsReadyBanner ? 1 : 0));

                                    if (mAdActionReport != null) {
                                        mAdActionReport.isReadyAds("banner", talnenixUnitName, mIsReadyBanner + "");
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        LogUtils.e(TAG, "AdManager isReadyBanner sdk尚未初始化 return false");
                        mIsReadyBanner = false;
                        return mIsReadyBanner;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtils.e(TAG, "AdManager isReadyBanner 异常");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "AdManager isReadyBanner isAndroidReady: end:" + mIsReadyBanner);
        return mIsReadyBanner;
    }

    /**
     * Shows a reward video through the adapter's showReward(Activity, String), passing
     * eventPosition, which is also forwarded to the show report; no strategy check runs here.
     */
    public void showReward(Activity activity, String talnenixUnitName, String eventPosition) {
        LogUtils.i(TAG, "===AdManager showReward start" + " talnenixUnitName" + talnenixUnitName + "  eventPosition:" + eventPosition);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        mActivity = activity;
                        if (!mSettingController.mSDKHasInit) {
                            LogUtils.e(TAG, "AdManager showReward sdk尚未初始化 return");
                            return;
                        }
                        Method showRewardADMethod = mAdapterCLZ.getDeclaredMethod("showReward", Activity.class, String.class);
                        showRewardADMethod.invoke(mADAdapterObject, activity, eventPosition);
                        String thridPartUnitId = mSettingController.getThridPartUnitID(activity, "rewardvideo", talnenixUnitName);
                        LogUtils.i(TAG, "===AdManager showReward" + " talnenixUnitName" + talnenixUnitName + "  rewardVideolID:" + thridPartUnitId);
                        if (mAdActionReport != null) {
                            mAdActionReport.triggerShowAPI("rewardvideo", thridPartUnitId, talnenixUnitName, eventPosition);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 判断这个广告是否准备好
     *
     * @return 返回广告是否准备好
     */
    public boolean isReady(Activity activity, String talnenixUnitName) {
        // Reward counterpart of isReadyInterstitial: strategy first, then the adapter's
        // isReady(String) with the third-party reward ID, then a 300 ms wait before returning
        // isReadyReward.
        try {
            LogUtils.e(TAG, "====AdManager isReady start" + " talnenixUnitName:" + talnenixUnitName);
            try {
                mActivity = activity;
                if (mAdapterCLZ != null && mADAdapterObject != null) {
                    isReadyReward = false;
                    if (mSettingController.mSDKHasInit) {

                        ShowADController showADController = new ShowADController();
                        //判断广告展示策略 逻辑是放在 showAdByStrategy中进行的
                        showADController.showAdByStrategy(mActivity, "rewardvideo", talnenixUnitName, new ShowAdListenerImpl() {
                            @Override
                            public void onShowFail(String talnenixShowAdFailReason) {
                                LogUtils.e(TAG, "AdManager showReward onShowFail 策略设置不展示 showFail reason:" + talnenixShowAdFailReason);
                                isReadyReward = false;
                                if (mAdActionReport != null) {
                                    mAdActionReport.isReadyAds("rewardvideo", talnenixUnitName, "0");
                                }
                            }

                            @Override
                            public void onShowSuccess(final String talnenixShowAdReason) {
                                // Posts through mActivity, which was set to the given activity
                                // above, so it behaves like the interstitial case: immediate on
                                // the UI thread, queued otherwise.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LogUtils.e(TAG, "AdManager showReward onShowSuccess:" + talnenixShowAdReason);
                                            AdjustUtils.trackEventReflect(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("key_get_ad_adjust"));
                                            String rewardVideoID = mSettingController.getThridPartUnitID(mActivity, "rewardvideo", talnenixUnitName);
                                            LogUtils.i(TAG, "===AdManager onShowSuccess rewardVideoID:" + rewardVideoID);

                                            // The reward adapter's readiness method is named
                                            // isReady and takes only the third-party ID.
                                            Method method = mAdapterCLZ.getDeclaredMethod("isReady", String.class);
                                            isReadyReward = (Boolean) method.invoke(mADAdapterObject, rewardVideoID);
                                            if (isReadyReward) {
                                                AdjustUtils.trackEventReflect(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("key_get_ad_succ_adjust"));
                                            }
                                            StatHelper.finderGlobalOnEventV3(activity, STAT_KEY_GET_AD, getFinderReportJsonArray("Reward", isReadyReward ? 1 : 0));

                                            LogUtils.e(TAG, "AdManager isReady isAndroidReady:" + isReadyReward);
                                            if (mAdActionReport != null) {
                                                mAdActionReport.isReadyAds("rewardvideo", talnenixUnitName, isReadyReward + "");
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        LogUtils.e(TAG, "AdManager isReady sdk尚未初始化 return false");
                        isReadyReward = false;
                        return isReadyReward;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e(TAG, "AdManager isReady 异常");
            }
            LogUtils.e(TAG, "AdManager 激励视频 isReady 等待300毫秒");
            // The wait lets a queued success callback store its answer before the return below
            // reads it.
            Thread.sleep(300);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log.e(TAG, "AdManager isReady isAndroidReady end:" + isReadyReward);
        return isReadyReward;
    }

    /**
     * Unlike the other methods, mActivity is set before the UI hop; the adapter's no-argument
     * destroyReward runs only if an adapter exists.
     */
    public void destroyReward(Activity activity) {
        LogUtils.e(TAG, "====AdManager destroyReward start");
        mActivity = activity;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        Method destroyMethod = mAdapterCLZ.getDeclaredMethod("destroyReward");
                        destroyMethod.invoke(mADAdapterObject);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the native ad in the adapter for the third-party ID under the native key; before SDK
     * init it is deferred like the other init methods.
     */
    public void initNative(Activity activity, String talnenixUnitName) {
        Log.e(TAG, "====AdManager initNative start" + " talnenixUnitName:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (SettingController.getInstance().mSDKHasInit) {
                        if (mADAdapterObject != null && mAdapterCLZ != null) {
                            String nativeUnitId = mSettingController.getThridPartUnitID(activity, "native", talnenixUnitName);
                            LogUtils.e(TAG, "AdManager initNative nativeUnitId:" + nativeUnitId + "  talnenixUnitName:" + talnenixUnitName);
                            Method initNativeMethod = mAdapterCLZ.getDeclaredMethod("initNative", Activity.class, String.class);
                            initNativeMethod.invoke(mADAdapterObject, activity, nativeUnitId);
                        }
                    } else {
                        LogUtils.e(TAG, "===AdManager initNative 还没初始化 初始化成功后再 initNative");
                        mInvokeInitNative = true;
                        mNativeUnitID = talnenixUnitName;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载原生自渲染
     */
    public void loadNative(Activity activity, String talnenixUnitName) {
        // Loads native ads through the adapter's loadNative(String), which takes only the
        // third-party ID, and reports the load; before SDK init it is deferred.
        Log.e(TAG, "loadNative start" + " talnenixUnitName:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager loadNative sdk已经初始化 马上执行load");
                        if (mAdapterCLZ != null && mADAdapterObject != null) {
                            String nativeUnitId = mSettingController.getThridPartUnitID(activity, "native", talnenixUnitName);//通过unitName拿到nativeid
                            LogUtils.e(TAG, "===AdManager runOnUiThread loadNativeAfter nativeUnitid:" + nativeUnitId + " talnenixUnitName:" + talnenixUnitName);
                            Method loadNativeMethod = mAdapterCLZ.getDeclaredMethod("loadNative", String.class);
                            loadNativeMethod.invoke(mADAdapterObject, nativeUnitId);
                            if (mAdActionReport != null) {
                                mAdActionReport.triggerLoadAPI("native", talnenixUnitName);
                            }
                        }
                    } else {
                        LogUtils.e(TAG, "===AdManager loadNative 还没初始化 初始化成功后再 loadNative");
                        mInvokeLoadNative = true;
                        mNativeUnitID = talnenixUnitName;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 原生自渲染展示广告
     */
    public void showNative(Activity activity, String talnenixUnitName, final float leftRadio, final float topRadio
            , final float widthRatio, final float heightRadio) {
        // Shows the native ad at a position and size given as four ratios, which are passed to the
        // adapter unchanged; the third-party ID is looked up only when a report is sent.
        Log.e(TAG, "AdManager showNative start" + " talnenixUnitName:" + talnenixUnitName + "  leftRadio:" + leftRadio + "  topRadio:" + topRadio
                + "  widthRatio:" + widthRatio + "  heightRadio:" + heightRadio);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //防沉迷正在显示且游戏类型是flash时不展示
                    String gameActivityClsName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME);
                    // Skips native ads while the anti-addiction dialog is up, but only for games
                    // whose configured main activity class name contains air.
                    if (mFCMShowing && gameActivityClsName.contains("air")) {
                        LogUtils.e(TAG, "flash游戏 正在展示防沉迷窗口 不展示native广告");
                        return;
                    }
                    mActivity = activity;
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        if (!mSettingController.mSDKHasInit) {
                            LogUtils.e(TAG, "AdManager showNative sdk尚未初始化 return");
                            return;
                        }
                        // The adapter method takes primitive floats; invoke unboxes the boxed
                        // ratio values to match.
                        Method showNativeADMethod = mAdapterCLZ.getDeclaredMethod("showNative", float.class, float.class, float.class, float.class);
                        showNativeADMethod.invoke(mADAdapterObject, leftRadio, topRadio, widthRatio, heightRadio);
                        if (mAdActionReport != null) {
                            String thridPartUnitId = mSettingController.getThridPartUnitID(activity, "native", talnenixUnitName);
                            LogUtils.i(TAG, "===AdManager showNative show接口调用上报 nativeUnitid:" + thridPartUnitId + "  talnenixUnitName:" + talnenixUnitName);
                            mAdActionReport.triggerShowAPI("native", thridPartUnitId, talnenixUnitName, "");
                        }

                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 原生自渲染隐藏广告
     */
    public void hideNative(Activity activity) {
        // Hides native ads through the adapter's no-argument hideNative; the call is not deferred.
        Log.e(TAG, "AdManager hideNative start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (mADAdapterObject == null || mAdapterCLZ == null) {
                        return;
                    }
                    Method hideNativeMethod = mAdapterCLZ.getDeclaredMethod("hideNative");
                    hideNativeMethod.invoke(mADAdapterObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断这个广告是否准备好
     *
     * @return 返回广告是否准备好
     */
    public boolean isReadyNative(Activity activity, String talnenixUnitName) {
        // Same strategy-then-adapter check as isReadyBanner, with the field set directly and no
        // wait, using the adapter's no-argument isReadyNative.
        try {
            LogUtils.e(TAG, "====AdManager isReadyNative start" + " talnenixUnitName:" + talnenixUnitName);
            try {
                mActivity = activity;
                if (mAdapterCLZ != null && mADAdapterObject != null) {
                    mIsReadyNative = false;
                    if (mSettingController.mSDKHasInit) {
                        ShowADController showADController = new ShowADController();
                        //判断广告展示策略 逻辑是放在 showAdByStrategy中进行的
                        showADController.showAdByStrategy(mActivity, "native", talnenixUnitName, new ShowAdListenerImpl() {
                            @Override
                            public void onShowFail(String talnenixShowAdFailReason) {
                                LogUtils.e(TAG, "AdManager isReadyNative 策略设置不展示 showFail reason:" + talnenixShowAdFailReason);
                                mIsReadyNative = false;
                                if (mAdActionReport != null) {
                                    mAdActionReport.isReadyAds("native", talnenixUnitName, "0");
                                }
                            }

                            @Override
                            public void onShowSuccess(final String talnenixShowAdReason) {
                                try {
                                    LogUtils.e(TAG, "AdManager isReadyNative talnenixShowAdReason:" + talnenixShowAdReason);
                                    AdjustUtils.trackEventReflect(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("key_get_ad_adjust"));
                                    Method isReadyNativeMethod = mAdapterCLZ.getDeclaredMethod("isReadyNative");
                                    mIsReadyNative = (Boolean) isReadyNativeMethod.invoke(mADAdapterObject);
                                    if (mIsReadyNative) {
                                        AdjustUtils.trackEventReflect(TalnenixPropertiesUtils.getInstance().getBasicConfigValue("key_get_ad_succ_adjust"));
                                    }
                                    LogUtils.e(TAG, "====AdManager isReadyNative:" + mIsReadyNative);
                                    // Records a Get_Ad stat event such as
                                    // [{"AdType":"Native","success":0}] before the ready report.
                                    StatHelper.finderGlobalOnEventV3(activity, STAT_KEY_GET_AD, getFinderReportJsonArray("Native", mIsReadyNative ? 1 : 0));
                                    if (mAdActionReport != null) {
                                        mAdActionReport.isReadyAds("native", talnenixUnitName, "" + mIsReadyNative);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } else {
                        LogUtils.e(TAG, "AdManager isReadyNative sdk尚未初始化 return false");
                        mIsReadyNative = false;
                        return false;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtils.e(TAG, "AdManager isReadyNative 异常");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "AdManager isReadyNative isAndroidReady:" + mIsReadyNative);
        return mIsReadyNative;
    }

    /**
     * Destroys native ads through the adapter's no-argument destroyNative and returns early
     * without an adapter.
     */
    public void destroyNative(Activity activity) {
        Log.e(TAG, "AdManager destroyNative start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    if (mADAdapterObject == null || mAdapterCLZ == null) {
                        return;
                    }
                    Method destroyNativeMethod = mAdapterCLZ.getDeclaredMethod("destroyNative");
                    destroyNativeMethod.invoke(mADAdapterObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Exit flow. It exits the app directly when the SDK is not initialized or the strategy refuses
     * the exit ad; otherwise it asks the adapter to show its exit ad with the app ID and the exit
     * unit's third-party ID.
     */
    public void showExitAd(Activity activity) {
        Log.e(TAG, "AdManager showExitAd start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity = activity;
                    // Before SDK init, the app exits at once, without an ad or a report.
                    if (!mSettingController.mSDKHasInit) {
                        CommonUtils.exitApp(activity);
                        LogUtils.e(TAG, "AdManager showExitAd sdk尚未初始化 直接退出");
                        return;
                    }
                    // With the SDK initialized but no adapter, the call returns without exiting
                    // the app.
                    if (mADAdapterObject == null || mAdapterCLZ == null) {
                        return;
                    }
                    String appId = mSettingController.getThridPartAppID(activity);
                    final String talnenixUnitExitName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.UNIT_EXIT_SETTING_NAME);//从配置文件中读取unit
                    // The exit unit name comes from the basic config key UNIT_EXIT_SETTING_NAME,
                    // not from the caller, and is mapped under the native_exit key.
                    final String exitUnitId = mSettingController.getThridPartUnitID(activity, "native_exit", talnenixUnitExitName);

                    ShowADController showADController = new ShowADController();
                    // onShowFail reports a not-ready result and exits the app. onShowSuccess only
                    // calls the adapter's showExitAd(Activity, String, String), and this class
                    // does not exit in that branch.
                    showADController.showAdByStrategy(activity, "native_exit", talnenixUnitExitName, new ShowAdListenerImpl() {
                        @Override
                        public void onShowFail(String talnenixShowAdFailReason) {
                            if (mAdActionReport != null) {
                                mAdActionReport.isReadyAds("native_exit", talnenixUnitExitName, "0");
                            }
                            CommonUtils.exitApp(activity);
                            LogUtils.e(TAG, "AdManager showExitAd onShowFail 策略设置不展示 直接退出 showFail reason:" + talnenixShowAdFailReason + "  talnenixUnitExitName:" + talnenixUnitExitName + "  exitUnitId:" + exitUnitId);
                        }

                        @Override
                        public void onShowSuccess(String talnenixShowAdReason) {
                            try {
                                LogUtils.e(TAG, "AdManager showExitAd onShowSuccess appid:" + appId + "  talnenixUnitExitName:" + talnenixUnitExitName + "  exitUnitId:" + exitUnitId);
                                Method showExitADMethod = mAdapterCLZ.getDeclaredMethod("showExitAd", Activity.class, String.class, String.class);
                                showExitADMethod.invoke(mADAdapterObject, activity, appId, exitUnitId);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The show report is sent after the strategy call whatever the outcome,
                    // including when onShowFail has already started the exit.
                    if (mAdActionReport != null) {
                        mAdActionReport.triggerShowAPI("native_exit", exitUnitId, talnenixUnitExitName, "");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wraps the game's listener in a MyAdListenerImpl bound to the unit name and the native type,
     * then hands the wrapper to the adapter's setNativeListener(MyAdListener). Before SDK init, it
     * stores the raw listener and the name for the replay.
     */
    public void setNativeListener(Activity activity, String talnenixUnitName, MyAdListener nativeAdListener) {
        Log.e(TAG, "AdManager setNativeListener" + " start:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager setNativeListener sdk已经初始化 马上执行");
                        if (mAdapterCLZ == null || mADAdapterObject == null) {
                            return;
                        }
                        LogUtils.e(TAG, "====AdManager setNativeListener run");
                        Method setNativeListener = mAdapterCLZ.getDeclaredMethod("setNativeListener", MyAdListener.class);
                        //noinspection UnnecessaryLocalVariable
                        MyAdListenerImpl nativeADListener = new MyAdListenerImpl(activity, talnenixUnitName, "native", nativeAdListener);
                        setNativeListener.invoke(mADAdapterObject, nativeADListener);
                    } else {
                        // A stored non-null listener is itself the replay marker; listeners have
                        // no separate invoke flag.
                        mNativeAdListener = nativeAdListener;
                        mNativeUnitID = talnenixUnitName;
                        LogUtils.e(TAG, "===AdManager setNativeListener 还没初始化 初始化成功后再 setNativeListener");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same wrapping as setNativeListener, for banners. For the banner type, the adapter's
     * two-argument setBannerListener also receives an empty string.
     */
    public void setBannerListener(Activity activity, String talnenixUnitName, MyAdListener bannerAdListener) {
        LogUtils.e(TAG, "====AdManager setBannerListener" + " start:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager setBannerListenerAfter sdk已经初始化 马上执行");
                        mActivity = activity;
                        if (mAdapterCLZ == null || mADAdapterObject == null) {
                            return;
                        }
                        LogUtils.e(TAG, "====AdManager setBannerListenerAfter run");
                        // The banner type picks the adapter overload, matching the choice made in
                        // loadBanner, showBanner and hideBanner.
                        if (TYPE_BANNER.equals(getBannerType(mActivity.getApplicationContext()))) {
                            LogUtils.e(TAG, "====AdManager setBannerListenerAfter run 原生的banner");
                            Method setBannerListener = mAdapterCLZ.getDeclaredMethod("setBannerListener", MyAdListener.class, String.class);
                            //noinspection UnnecessaryLocalVariable
                            MyAdListenerImpl bannerADListener = new MyAdListenerImpl(activity, talnenixUnitName, "banner", bannerAdListener);
                            setBannerListener.invoke(mADAdapterObject, bannerADListener, "");
                        } else {
                            LogUtils.e(TAG, "====AdManager setBannerListenerAfter run 拼的banner");
                            Method setBannerListener = mAdapterCLZ.getDeclaredMethod("setBannerListener", MyAdListener.class);
                            //noinspection UnnecessaryLocalVariable
                            MyAdListenerImpl bannerADListener = new MyAdListenerImpl(activity, talnenixUnitName, "banner", bannerAdListener);
                            setBannerListener.invoke(mADAdapterObject, bannerADListener);
                        }
                    } else {
                        mBannerAdListener = bannerAdListener;
                        mBannerUnitID = talnenixUnitName;
                        LogUtils.e(TAG, "===AdManager setBannerListener 还没初始化 初始化成功后再 setBannerListener");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same wrapping for interstitials, with the intertitial type key, through
     * setInterstitialListener(MyAdListener).
     */
    public void setInterstitialListener(Activity activity, String talnenixUnitName, MyAdListener interstitialAdListener) {
        LogUtils.e(TAG, "====AdManager setInterstitialListener" + " start:" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager setInterstitialListener sdk已经初始化 马上执行");
                        mActivity = activity;
                        LogUtils.e(TAG, " AdManager setInterstitialListener 反射 参数判断前" + mAdapterCLZ + "-" + mADAdapterObject);
                        if (mAdapterCLZ == null || mADAdapterObject == null) {
                            return;
                        }
                        Method setInterstitialListener = mAdapterCLZ.getDeclaredMethod("setInterstitialListener", MyAdListener.class);
                        //noinspection UnnecessaryLocalVariable
                        MyAdListenerImpl interstitialADListener = new MyAdListenerImpl(activity, talnenixUnitName, "intertitial", interstitialAdListener);
                        setInterstitialListener.invoke(mADAdapterObject, interstitialADListener);
                        LogUtils.e(TAG, " AdManager setInterstitialListener 反射 完成后");
                    } else {
                        mIntersAdListener = interstitialAdListener;
                        mIntersUnitID = talnenixUnitName;
                        LogUtils.e(TAG, "===AdManager setInterstitialListener 还没初始化 初始化成功后再 setInterstitialListener");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reward listeners are wrapped in a MyRewardListenerImpl, which takes the unit name but no ad
     * type, and passed to the adapter's setRewardListener(MyRewardListener).
     */
    public void setRewardListener(Activity activity, String talnenixUnitName, MyRewardListener rewardListener) {
        LogUtils.e(TAG, "====AdManager setRewardListener" + " start :" + talnenixUnitName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (SettingController.getInstance().mSDKHasInit) {
                        LogUtils.e(TAG, "===AdManager setRewardListener sdk已经初始化 马上执行setRewardListener");
                        mActivity = activity;
                        if (mAdapterCLZ == null || mADAdapterObject == null) {
                            return;
                        }
                        LogUtils.e(TAG, "====AdManager setRewardListenerAfter run setRewardListener");
                        Method setRewardListener = mAdapterCLZ.getDeclaredMethod("setRewardListener", MyRewardListener.class);
                        //noinspection UnnecessaryLocalVariable
                        MyRewardListenerImpl rewardAdListener = new MyRewardListenerImpl(activity, talnenixUnitName, rewardListener);
                        setRewardListener.invoke(mADAdapterObject, rewardAdListener);
                    } else {
                        mRewardAdListener = rewardListener;
                        mRewardUnitID = talnenixUnitName;
                        LogUtils.e(TAG, "===AdManager setRewardListener 还没初始化 初始化成功后再 setRewardListener");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * TalnenixEventLog记录事件
     *
     * @param eventSort     事件分类
     * @param eventType     当前事件类型
     * @param eventPosition 当前事件位置
     * @param eventExtra    扩展参数
     */
    public static void talnenixEventLog(Activity activity, String eventSort, String eventType, String eventPosition, String eventExtra) {
        // Works without init: it builds its own AdActionReport from the activity for each event
        // instead of using mAdActionReport.
        try {
            LogUtils.e(TAG, "===AdManager talnenixEventLog-----------eventSort:" + eventSort + " eventType:" + eventType + "  eventPosition:" + eventPosition + "  eventExtra:" + eventExtra);
            AdActionReport adActionReport = new AdActionReport(activity);
            adActionReport.talnenixEventLog(eventSort, eventType, eventPosition, eventExtra);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * game_group_id参数的传递，通过调用原生java
     *
     * @param activity
     * @param cGroupId
     */
    public static void ReceiveGameGroupId(Activity activity, final String cGroupId) {
        // Saves the game group ID under setting_request_c_group_id on the UI thread; only the
        // store happens here.
        try {
            LogUtils.e(TAG, "====AdManager ReceiveGameGroupId start:" + cGroupId);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SpUtils.setParam(activity, "setting_request_c_group_id", cGroupId);
                        LogUtils.e(TAG, "====AdManager ReceiveGameGroupId end" + cGroupId);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a one-element JSON array for the Get_Ad stat; for example, ("Banner", 1) gives
     * [{"AdType":"Banner","success":1}]. If a put fails, the array stays empty and the result is
     * "[]".
     */
    private static String getFinderReportJsonArray(String adType, int isSuccess) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();//创建一个空对象
        try {
            jsonObject.put("AdType", adType);
            jsonObject.put("success", isSuccess);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Returns the device ID from CommonDeviceUtil, or an empty string when that call throws or
     * yields null.
     */
    public static String getJPID(Activity activity) {
        String jpid = "";
        try {
            LogUtils.e(TAG, "====AdManager getJPID start");
            jpid = CommonDeviceUtil.getJPID(activity);
            LogUtils.e(TAG, "getJPID :" + jpid);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (jpid == null) {
            return "";
        }
        return jpid;
    }

    /**
     * 保存adjust回调数据
     *
     * @param activity
     * @param adJustJson
     */
    public static void ReceiveAdJustData(final Activity activity, final String adJustJson) {
        // Stores the callback JSON on every call but runs the ad-segment refresh at most once,
        // since the stored flag persists. The first call sets adjust_has_callback to true and, if
        // the UpSDK adapter class is present, requests settings again and refreshes on success.
        try {
            LogUtils.e(TAG, "====AdManager ReceiveAdJustData start:" + adJustJson);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SpUtils.setParam(activity, "adjust_callback_json", adJustJson); //存到sp中
                        LogUtils.e(TAG, "====AdManager ReceiveAdJustData sdk存储到sp:" + adJustJson);

                        // Once the flag is true, later calls only overwrite the stored JSON and
                        // return.
                        final boolean adjustHasCallback = SpUtils.getBooleanValueFromSP(activity, SP_ADJUST_HAS_CALLBACK, false);//adjust是否回调过了
                        if (adjustHasCallback) {
                            LogUtils.e(TAG, "====AdManager ReceiveAdJustData adjus已经回调过 不再刷新topon");
                            return;
                        }

                        // The flag is saved before the request, so a failed request or an
                        // uninitialized SDK still counts as the single refresh attempt.
                        SpUtils.setParam(activity, SP_ADJUST_HAS_CALLBACK, true);//调用了设置为true，只刷新一次
                        // Without that adapter class, the JSON is still saved and the flag set,
                        // but no settings request is made.
                        final boolean hasUpsdk = CheckUtils.checkClassExist("com.jp.upsdkplugin.UpSDKADAdapter");
                        if (hasUpsdk) {
                            SettingController.getInstance().requestSetting(activity.getApplicationContext(), new SettingRequestListenerImpl() {
                                @Override
                                public void onSuccess(int httpStatusCode, SettingEntity settingEntity) {
                                    try {
                                        LogUtils.e(TAG, "=======AdManager ReceiveAdJustData request setting onSuccess");
                                        LogUtils.e(TAG, "=======AdManager ReceiveAdJustData onSuccess 请求服务端回来刷新topon segment");
                                        // The refresh runs only if the SDK has finished
                                        // initializing when the response arrives. It instantiates
                                        // UpSDKAdApplication and passes the application to its
                                        // initToponSegment.
                                        if (SettingController.getInstance().mSDKHasInit) {
                                            LogUtils.e(TAG, "=======AdManager onSuccess  请求服务端回来 sdk已经初始化完,刷新topon");
                                            Class<?> upSdkApplicationClass = Class.forName("com.jp.upsdkplugin.UpSDKAdApplication");
                                            Object upSdkApplication = upSdkApplicationClass.newInstance();
                                            Method initToponSegmentMethod = upSdkApplicationClass.getDeclaredMethod("initToponSegment", Application.class);
                                            initToponSegmentMethod.invoke(upSdkApplication, activity.getApplication());
                                        } else {
                                            LogUtils.e(TAG, "=======AdManager onSuccess 请求服务端回来 sdk没有初始化完, 不用刷新topon");
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFaile(String talnenixErrorMsg) {
                                    try {
                                        LogUtils.e(TAG, "=======AdManager ReceiveAdJustData request setting onFaile msg:" + talnenixErrorMsg);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            LogUtils.e(TAG, "=======AdManager ReceiveAdJustData 没有集成topon adjust回来不刷新topon segment");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Calls the static openOppoGameCenter on the login adapter class by reflection. The activity
     * argument is not passed on, and a missing class or method is only printed.
     */
    public static void openOppoGameCenter(final Activity activity) {
        try {
            LogUtils.e(TAG, "====AdManager openOppoGameCenter");
            Class<?> adapterClazz = Class.forName("com.jp.oppoplugin.OppoLoginAdpter");
            Method openOppoGameCenter = adapterClazz.getDeclaredMethod("openOppoGameCenter");
            openOppoGameCenter.invoke(null);
            LogUtils.e(TAG, "====AdManager openOppoGameCenter end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Static reflective call that showFCMAndPrivacyPop uses for one channel value; failures are
     * printed and otherwise ignored.
     */
    public static void openOppoFCM() {
        try {
            LogUtils.e(TAG, "====AdManager openOppoFCM");
            Class<?> adapterClazz = Class.forName("com.jp.oppoplugin.OppoLoginAdpter");
            Method openOppoFCM = adapterClazz.getDeclaredMethod("openOppoFCM");
            openOppoFCM.invoke(null);
            LogUtils.e(TAG, "====AdManager openOppoFCM end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the unit ID and state to the report object on the UI thread; before init has
     * created mAdActionReport, it does nothing.
     */
    public void triggerRewardUnitPage(Activity activity, final String unitID, final String state) {
        LogUtils.e(TAG, "====AdManager triggerRewardUnitPage start" + " unitID:" + unitID + " state:" + state);
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdActionReport != null) {
                        mAdActionReport.triggerRewardUnitPage(unitID, state);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
