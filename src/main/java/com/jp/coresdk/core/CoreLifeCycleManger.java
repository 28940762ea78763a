/*
 * Ties an app's lifecycle callbacks to analytics, login, session reporting and play-time tracking.
 * Application creation starts MMKV and a fresh session id, then starts optional plugins by
 * reflection, each skipped or logged when its class is absent, and configures Umeng (plus Umeng
 * push when that package exists). Activity callbacks forward to MobclickAgent, LoginManager and
 * DataManager and report session start and end through AdActionReport. Play seconds build up in
 * KVUtils keys: resume stamps a start time, pause folds the elapsed time into a single-run total,
 * and exit folds that into a 24-hour total. Adjust events fire once thresholds are met.
 * onCreate(Activity) must run before onResume or onExit, which use loginManager.
 */
package com.jp.coresdk.core;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jp.commonsdk.base.listener.MyAccountCallBackListener;
import com.jp.commonsdk.base.listener.MyExitListener;
import com.jp.commonsdk.base.report.AdActionReport;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.utils.AdjustUtils;
import com.jp.commonsdk.base.utils.CheckUtils;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.DrwableUtils;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.KVUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.commonsdk.base.utils.StringUtils;
import com.jp.coresdk.R;
import com.jp.coresdk.listener.InitAdapterListener;
import com.jp.coresdk.utils.YLog;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.mmkv.MMKV;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 *
 * 核心的生命周期接入
 *
 */
public class CoreLifeCycleManger {
    public static final String TAG = "CoreLifeCycleManger";
    /**
     * Filled lazily by initAdmanagerAdapter and used only by onExit when use_jp_exit is "true";
     * both stay null if that class cannot be loaded or instantiated.
     */
    private Class<?> mAdManagerClazz;
    private Object mAdManagerInstance;
    /**
     * Keys into the basic config read through TalnenixPropertiesUtils; the channel value is also
     * reused as the Bugly app channel in checkAutoUpdate.
     */
    public static String UMENG_APPKEY = "umeng_appkey";
    public static String UMENG_CHANNEL = "umeng_channel";
    public static String UMENG_MSG_SCERET = "umeng_msg_secret";
    /**
     * SharedPreferences flag read with default true, so the very first qualifying onResume skips
     * cross promotion and writes false for later runs.
     */
    private static final String SP_FIRST_OPEN = "first_open";

    /**
     * Message code for the repeating time-check loop on threadHandler.
     */
    private static final int ACTION_DO = 111;
    /**
     * Bound to the "time-check" HandlerThread; stays null unless use_time_stat is "true".
     */
    private Handler threadHandler;
    public static final String BUGLY_APP_ID_KEY = "bugly_appid";
    /**
     * 60,000 ms, compared against the creation time of the current session rather than the last
     * stop: a session created at t and resumed at t+90 s gives 90,000 > 60,000, so onStart makes a
     * new id.
     */
    private static final long SESSION_MAX_TIME = 1000 * 60l;
    private long mStartTime;
    /**
     * 10,000 ms between time-check ticks.
     */
    private static long DELAY_TIME = 1000*10l;
    /**
     * MobclickAgent class, looked up once by whichever of onCreate, onResume, onPause or onDestroy
     * runs first, then reused.
     */
    private Class umengClickClass;
    /**
     * Created by the first getInstance call and reused for the rest of the process.
     */
    private static CoreLifeCycleManger instance;
    /**
     * Set in onCreate(Activity); onResume, onExit and the account callbacks call it without a null
     * check.
     */
    private LoginManager loginManager;
    /**
     * Set in onCreate when the DataCollect class is absent, or in onAccountLogin when it is
     * present; every use in this class checks for null.
     */
    private DataManager dataManager;
    private static final String RAW_EXIT_KEY = "use_jp_exit";
    /**
     * Lets onResume start a login only once; onAccountLogin also sets it.
     */
    private boolean isLogin = false;

    /**
     * Current session id, replaced in onCreateApplication and in onStart after SESSION_MAX_TIME
     * has passed.
     */
    public String mSessionID;
    /**
     * Creation time in ms for each session id this class makes; each assignment of mSessionID here
     * also adds its entry, so onStart can look up the current id.
     */
    private HashMap<String,Long> mSessionTimeMap = new HashMap<>();

    Handler mHandler = new Handler(Looper.getMainLooper());


    private CoreLifeCycleManger() {
    }

    public static CoreLifeCycleManger getInstance() {
        if (instance == null) {
            instance = new CoreLifeCycleManger();
        }
        return instance;
    }

    /**
     * Fully qualified MobclickAgent name, loaded by reflection so Umeng analytics need not be on
     * the compile path.
     */
    private static String UMNEG_CLASS = "com.umeng.analytics.MobclickAgent";
    /**
     * Static, so cross promotion starts at most once per process, after the first qualifying
     * onResume succeeds.
     */
    private static boolean sIsShowCross = true;


    public void attachBaseContextApplication(Application application, Context context) {
        YLog.e(TAG + "-attachBaseContextApplication");
    }

    public void onStart(Activity activity) {
        try {
            LogUtils.e(TAG,TAG+"-onStart mSessionID:"+mSessionID);
            // Saved for onStop, which measures shown time from the latest onStart, not from the
            // session's creation.
            mStartTime = System.currentTimeMillis();
            // With no session yet, a new id is made; otherwise the id is kept unless it was
            // created more than SESSION_MAX_TIME ago.
            if(StringUtils.isEmpty(mSessionID)){

                mSessionID = CommonDeviceUtil.createUuid();
                long currentTime  = System.currentTimeMillis();

                mSessionTimeMap.put(mSessionID,currentTime);
                LogUtils.e(TAG,TAG+"-onStart session是空 生成session:"+mSessionID+"  currentSessionTime:"+currentTime+"  mStartTime:"+mStartTime);

            }else {
                Long sessionStartTime = mSessionTimeMap.get(mSessionID);
                long intervalTime = System.currentTimeMillis()-sessionStartTime;
                LogUtils.e(TAG,TAG+"-onStart session不为空  mStartTime:"+mStartTime+"  sessionCreateTime:"+sessionStartTime+"  sessionIntervalTime:"+intervalTime);


                if(intervalTime>SESSION_MAX_TIME){

                    mSessionID = CommonDeviceUtil.createUuid();
                    long currentTime  = System.currentTimeMillis();
                    mSessionTimeMap.put(mSessionID,currentTime);
                    LogUtils.e(TAG,TAG+"-onStart session超时 生成session session:"+mSessionID+"  currentSessionTime:"+currentTime+"  mStartTime:"+mStartTime);

                }else {

                    LogUtils.e(TAG,TAG+"-onStart session未超时");
                }

            }

            LogUtils.e(TAG,TAG+"-onStart 上报sessionStart");
            // sessionStart is reported on every onStart, whether the id is new or reused.
            AdActionReport adActionReport = new AdActionReport(activity);
            adActionReport.sessionStart();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onStop(Activity activity) {
        try {
            YLog.e(TAG + "-onStop");
            if(dataManager!=null){
                dataManager.onStop(activity);
            }

            long endTime = System.currentTimeMillis();

            // Whole seconds since the last onStart by integer division: 2,500 ms gives 2.
            long displayTime = (endTime-mStartTime)/1000;

            LogUtils.e(TAG,TAG+" onStop 上报sessionEnd"+" mSessionID:"+mSessionID+"  disPlayTime:"+displayTime);


            AdActionReport adActionReport = new AdActionReport(activity);
            // The duration is sent as a decimal string.
            adActionReport.sessionEnd(""+displayTime);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void onCreateApplication(Application application) {
        // A single catch covers the whole sequence, so an exception from any step that has no
        // guard of its own (for example a missing UMConfigure class) skips every step after it.
        try {
            LogUtils.e(TAG,TAG + "-onCreateApplication");
            // MMKV is initialized only when its root directory is unset, so a repeat call leaves
            // it alone.
            if(MMKV.getRootDir()==null){
                MMKV.initialize(application);
            }

            // Session history is reset per process, and the app starts with a fresh session id
            // that onStart will reuse if it comes within a minute.
            if(mSessionTimeMap!=null){
                mSessionTimeMap.clear();
            }
            mSessionID = CommonDeviceUtil.createUuid();
            long currentTime  = System.currentTimeMillis();

            mSessionTimeMap.put(mSessionID,currentTime);
            LogUtils.e(TAG,TAG+"-onCreateApplication mSessionID:"+mSessionID+"  currentTime:"+currentTime);


            //关闭android10 弹框
            closeAndroid10Dialog();
            // Properties must load before the later steps, because initWX, initShuMeiSDK,
            // initTimeCheck and the Umeng setup all read config values through
            // getBasicConfigValue.
            TalnenixPropertiesUtils.getInstance().initProperties(application);
            initAdjust(application);
            // 重置小米参数
            resetMiAdapterPrameter();

            initFinderGp(application);

            setUserRegTime4JpABCSDK();
            initWX(application);
            initShuMeiSDK(application);
            initOaidSDK(application);
            initGDTAction(application);
            initPDDAnalyze(application);
            initRange(application);

            this.initTimeCheck(application);

            MyApplicationManager.getInstance().onCreate(application);
            String umengKey = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(UMENG_APPKEY);
            String umengChannel = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(UMENG_CHANNEL);
            String umengMsgSecret = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(UMENG_MSG_SCERET);

            Log.i(TAG, "umeng_key = " + umengKey + "  umeng_channel = " + umengChannel + "  umeng_msg_sceret:" + (StringUtils.isEmpty(umengMsgSecret) ? "" : "***"));

            // UMConfigure is reached only by reflection; for a static field, Field.get ignores its
            // argument.
            Class umengClass = Class.forName("com.umeng.commonsdk.UMConfigure");
            int DEVICE_TYPE_PHONE = (int) umengClass.getField("DEVICE_TYPE_PHONE").get(umengClass);

            // With the push package present, the message secret goes to init and push is
            // registered; without it, init gets an empty secret.
            if (this.hasAddUmengPush()) {

                Log.e(TAG, "添加了push包");
                Method initMethod = umengClass.getMethod("init", Context.class, String.class, String.class, int.class, String.class);
                initMethod.invoke(null, application, umengKey, umengChannel, DEVICE_TYPE_PHONE, umengMsgSecret);

                initUmengPush(application);

            } else {
                Log.e(TAG, "没有添加push包");
                Method initMethod = umengClass.getMethod("init", Context.class, String.class, String.class, int.class, String.class);
                initMethod.invoke(null, application, umengKey, umengChannel, DEVICE_TYPE_PHONE, "");
            }
            // Umeng logging is turned on every time, whatever the config says.
            Method setLogEnableMethod = umengClass.getMethod("setLogEnabled", boolean.class);
            setLogEnableMethod.invoke(null, true);


            Class mobclickAgentClass = Class.forName(UMNEG_CLASS);

            // Automatic activity duration tracking is off; page timing comes from the manual
            // onPageStart/onPageEnd calls with "main" and the onResume/onPause forwards below.
            Method openActivityDurationTrackMethod = mobclickAgentClass.getMethod("openActivityDurationTrack", boolean.class);
            openActivityDurationTrackMethod.invoke(null, false);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*

     initTimeCheck/startTimeCheck

     开启时长统计时记录单次开始时间, 并在子线程中定时循环检查游戏时长

     */
    private void initTimeCheck(Application application){
        // Only the exact string "true" turns the loop on; a missing or other value leaves
        // threadHandler null.
        String useTimeStat = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("use_time_stat");
        LogUtils.e(TAG, "initTimeCheck,useTimeStat=" + useTimeStat);
        if ("true".equals(useTimeStat)) {
            long currentTime = System.currentTimeMillis();
            // Stamps the start so the first tick counts from app creation; realPlayGameStart keeps
            // this stamp because it is nonzero.
            KVUtils.get().put("single_play_start_time", currentTime);
            startTimeCheck(application);
        }
    }
    private void startTimeCheck(final Application application) {
        // Every call starts a new thread; this class calls it only from initTimeCheck, once per
        // onCreateApplication.
        HandlerThread handlerThread = new HandlerThread("time-check");
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == ACTION_DO) {
                    //先将下一次循环放出去
                    threadHandler.sendEmptyMessageDelayed(ACTION_DO, DELAY_TIME);
                    //如果activity大小为0说明在后台
                    int count = TalnenixApplication.getActivityCount();
                    LogUtils.e(TAG, "time check,activityCount=" + count);
                    // Checks run only while the activity count is positive; time in the background
                    // produces no reports from this loop.
                    if (count > 0) {
                        //在前台运行
                        singlePlayTimeCheck(application);
                        totalPlayTimeCheck(application);
                    }
                }
            }
        };
        // Clears any pending messages so only one tick chain runs on this handler.
        threadHandler.removeCallbacksAndMessages(null);
        threadHandler.sendEmptyMessageDelayed(ACTION_DO, DELAY_TIME);
        LogUtils.e(TAG, "start time check");

    }

    /*

    singlePlayTimeCheck/totalPlayTimeCheck

    检查积累时长是否到达标准并相应上报
    标准时长从设置中读取

    */
    public synchronized void singlePlayTimeCheck(Context context) {
        boolean reportSingle = KVUtils.get().getBoolean("is_report_single_play",false);
        if(reportSingle){
            LogUtils.e(TAG,"single play time already report,return");
            return;
        }
        SettingController settingController = SettingController.getInstance();
        // The threshold is in seconds; it defaults to 900 and falls back to 900 when the setting
        // cannot be parsed.
        String singleTimeStr = settingController.getSettingValueByKey(context,"single_time", String.valueOf(900));
        int singleTime = 900;
        try {
            singleTime = Integer.parseInt(singleTimeStr);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        long startSinglePlayTime = KVUtils.get().getLong("single_play_start_time");
        long singleRealPlayTime = KVUtils.get().getLong("single_total_play_time");
        if (startSinglePlayTime > 0) {
            // Live seconds of the running stretch plus one are added to the stored total: stored
            // 600 and a start 301,500 ms ago give 600 + 301 + 1 = 902, which meets 900 and
            // reports.
            singleRealPlayTime += (System.currentTimeMillis() - startSinglePlayTime) / 1000 + 1;
        }

        LogUtils.e(TAG, "single play,singlePlayStartTime=" + startSinglePlayTime);
        LogUtils.e(TAG, "single play,singleRealPlayTime=" + singleRealPlayTime + "s");

        if (singleRealPlayTime >= singleTime) {
            // The Adjust event token comes from config, and the flag is set right after tracking
            // so the event fires once.
            String singlePlayAdjustToken = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("key_single_play_adjust");
            AdjustUtils.trackEventReflect(singlePlayAdjustToken);
            KVUtils.get().put("is_report_single_play", true);
            LogUtils.e(TAG, "report single play time,singleRealPlayTime=" + singleRealPlayTime);
        }
    }

    /**
     * Same once-only pattern as singlePlayTimeCheck, with a default threshold of 1800 seconds.
     */
    public synchronized void totalPlayTimeCheck(Context context) {
        boolean reportTotal = KVUtils.get().getBoolean("is_report_total_play",false);
        if (reportTotal) {
            LogUtils.e(TAG, "total play time already report,return");
            return;
        }
        SettingController settingController = SettingController.getInstance();
        String totalTimeStr = settingController.getSettingValueByKey(context,"total_time", String.valueOf(1800));
        int totalTime = 1800;
        try {
            totalTime = Integer.parseInt(totalTimeStr);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        // Recomputes the live single-run seconds exactly as singlePlayTimeCheck does, so the total
        // includes time not yet folded in by exitGame.
        long startSinglePlayTime = KVUtils.get().getLong("single_play_start_time");
        long singleRealPlayTime = KVUtils.get().getLong("single_total_play_time");
        if (startSinglePlayTime > 0) {
            singleRealPlayTime += (System.currentTimeMillis() - startSinglePlayTime) / 1000 + 1;
        }

        long totalRealPlayTime = KVUtils.get().getLong("total_play_time");
        // Stored 24-hour total plus current run: 1,500 + 301 = 1,801 seconds.
        totalRealPlayTime  = totalRealPlayTime + singleRealPlayTime;

        long startTotalPlayTime = KVUtils.get().getLong("total_play_start_time");
        LogUtils.e(TAG, "total play,totalPlayStartTime=" + startTotalPlayTime);
        LogUtils.e(TAG, "total play,totalPlayTime=" + totalRealPlayTime + "s");

        // Reports only if the window has started and is at most 24 whole hours old (integer
        // division, so 24 h 59 min still counts) and the total meets the threshold; 1,801 at 20
        // hours old against 1,800 reports.
        if (totalRealPlayTime > 0
            && (startTotalPlayTime>0 && ((System.currentTimeMillis() - startTotalPlayTime) / (1000 * 60 * 60)) <= 24)
            && totalRealPlayTime >= totalTime) {
            String totalPlayAdjustToken = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("key_total_play_adjust");
            AdjustUtils.trackEventReflect(totalPlayAdjustToken);
            KVUtils.get().put("is_report_total_play", true);
            LogUtils.e(TAG, "report total play time,totalPlayTime=" + totalRealPlayTime);
        }else if (((System.currentTimeMillis() - startTotalPlayTime) / (1000 * 60 * 60)) > 24) {
            KVUtils.get().put("total_play_time", 0);
            LogUtils.e(TAG, "total stat time above 24h，reset");
        }

    }

    private void initAdjust(Application application) {
        try {
            // Static init(Application) found by reflection; any failure, including an absent
            // plugin, is printed and ignored.
            Class<?> adjustPluginClass = Class.forName("com.jp.adjustplugin.AdjustPlugin");
            Method init = adjustPluginClass.getMethod("init", Application.class);
            init.invoke(null, application);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initGDTAction(Application application) {
        try {
            LogUtils.e(TAG, TAG + "-onCreateApplication initGDTAction start");
            // Optional plugin: a missing class or method lands in the catch and is logged at info
            // level only.
            Class<?> gdtUtilsClass = Class.forName("com.jp.gdtaction.constans.GDTUtils");
            Method init = gdtUtilsClass.getMethod("initGDTAction", Context.class);
            init.invoke(null, application);
            LogUtils.e(TAG, TAG + "-onCreateApplication initGDTAction end");

        } catch (Throwable e) {
            LogUtils.i(TAG, TAG + "-onCreateApplication initGDTAction 没有gdt行为数据类");
        }
    }

    private void initFinderGp(Application application){
        try {
            // Same optional-plugin pattern; the stack trace is printed as well as the log line.
            Class<?> finderClass = Class.forName("com.jp.findergp.FinderPlugin");
            Method init = finderClass.getMethod("init", Application.class);
            init.invoke(null,application);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e(TAG,"没有集成海外Finder");
        }
    }

    // 记录注册日期
    private void setUserRegTime4JpABCSDK(){
        try {
            LogUtils.e(TAG, TAG + "-onCreateApplication initABCSDK start");
            Class<?> abcClass = Class.forName("com.jp.abcplugin.ABCPlugin");
            // A static no-argument call; ABCPlugin decides what date it records.
            Method setUserRegTime4Jp = abcClass.getMethod("setUserRegTime4Jp");
            setUserRegTime4Jp.invoke(null);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e(TAG,"没有集成abc");
        }
    }

    private void initShuMeiSDK(Context context) {
        try {
            String shumeiAppId = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("shumei_appid");
            // The ShuMei plugin is started only when shumei_appid is configured; an empty value
            // returns before any reflection.
            if (StringUtils.isEmpty(shumeiAppId)) {
                return;
            }
            LogUtils.e(TAG, TAG + "-onCreateApplication initShuMeiSDK start");

            Class<?> shuMeiPluginClass = Class.forName("com.jp.shumeiplugin.ShuMeiPlugin");
            Method init = shuMeiPluginClass.getMethod("init", Context.class);
            init.invoke(null, context);

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.i(TAG, TAG + "-onCreateApplication initShuMeiSDK 没有数美类");
        }
    }

    private void initOaidSDK(Context context) {
    }


    private void initWX(final Context context) {
        try {
            String wxAppId = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("wx_appid");
            // Skipped unless wx_appid is configured. WechatPlugin is a singleton, so its
            // getInstance is called first and initWx is called on that object.
            if (StringUtils.isEmpty(wxAppId)) {
                return;
            }
            LogUtils.e(TAG, TAG + "-onCreateApplication initWX start");

            Class<?> wechatClass = Class.forName("com.jp.wechatplugin.WechatPlugin");
            Method getInstance = wechatClass.getMethod("getInstance");
            Object wechatInstance = getInstance.invoke(null);
            Method initWx = wechatClass.getMethod("initWx", Context.class);
            initWx.invoke(wechatInstance, context);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.i(TAG, TAG + "-onCreateApplication initShuMeiSDK 没有数美类");
        }
    }

    private void initPDDAnalyze(Application app){
        try {
            LogUtils.e(TAG, TAG + "-onCreateApplication initPDDAnalyze start");
            // Optional plugin, started through a static initPddAnalyze(Context).
            Class<?> pDDAanaUtilsClass = Class.forName("com.jp.pddana.pddAanaUtils");
            Method initMethod = pDDAanaUtilsClass.getMethod("initPddAnalyze", Context.class);
            initMethod.invoke(null, app);
            LogUtils.e(TAG, TAG + "-onCreateApplication initPddAnalyze end");
        }catch (Throwable t){
            LogUtils.e(TAG, TAG + "-onCreateApplication initPddAnalyze 没有拼多多分析包");
        }
    }
    private void initRange(Application app){
        try {
            LogUtils.e(TAG, TAG + "-onCreateApplication initRange start");
            // Optional plugin, started through a static initSDK(Context).
            Class<?> rangeAdapterClass = Class.forName("com.jp.rangerplugin.RangeAdapter");
            Method initSDK = rangeAdapterClass.getMethod("initSDK", Context.class);
            initSDK.invoke(null, app);
            LogUtils.e(TAG, TAG + "-onCreateApplication initRange end");
        }catch (Throwable t){
            LogUtils.e(TAG, TAG + "-onCreateApplication initRange 没有接入巨量sdk");
        }
    }

    private void initAdmanagerAdapter() {
        try {
            Log.e(TAG, "initAdmanagerAdapter start ");
            mAdManagerClazz = Class.forName("com.jp.coresdk.core.AdManager");
            // newInstance needs an accessible no-arg constructor; on failure the fields stay null,
            // and onExit's later reflective calls throw into its own catch.
            mAdManagerInstance = mAdManagerClazz.newInstance();
            Log.e(TAG, "initAdmanagerAdapter end ");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initUmengPush(Application application) {

        try {
            Log.e(TAG, "initUmengPush start:" + application.getPackageName());

            // Loading PushAgent first makes a missing push package throw inside this try rather
            // than at a later use.
            Class.forName("com.umeng.message.PushAgent");

            PushAgent mPushAgent = PushAgent.getInstance(application);
            // Notification resources are looked up under the app's own package name.
            mPushAgent.setResourcePackageName(application.getPackageName());

            // 注册推送服务
            mPushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    //注册成功会返回device token
                    Log.e(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
                }

                @Override
                public void onFailure(String code, String message) {
                    Log.e(TAG, "注册失败：-------->  " + "s:" + code + ",s1:" + message);
                }
            });


            UmengMessageHandler messageHandler = new UmengMessageHandler() {
                /**
                 * 自定义通知栏样式的回调方法
                 */
                @Override
                public Notification getNotification(Context context, UMessage msg) {
                    try {
                        Log.e(TAG, "getNotification msg text:" + msg.text + "  title:" + msg.ticker + "  imgurl:" + msg.img + "  msgid:" + msg.builder_id);

                        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        // Android 8.0 and later need a channel; it is created with the package
                        // name as both id and name at low importance, and creating an existing
                        // channel again leaves it as is.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            String packageName = context.getPackageName();
                            NotificationChannel mChannel = new NotificationChannel(packageName, packageName, NotificationManager.IMPORTANCE_LOW);
                            mNotificationManager.createNotificationChannel(mChannel);
                            return new Notification.Builder(context)
                                    .setChannelId(packageName)
                                    .setContentTitle(msg.title)
                                    .setContentText(msg.text)
                                    .setLargeIcon(DrwableUtils.getApplicationBitmap(context))
                                    .setSmallIcon(R.drawable.notification_small_transparent)
                                    .build();
                        } else {
                            return new Notification.Builder(context)
                                    .setContentTitle(msg.title)
                                    .setContentText(msg.text)
                                    .setSmallIcon(R.drawable.notification_small_transparent)
                                    .setLargeIcon(DrwableUtils.getApplicationBitmap(context))
                                    .build();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            };

            UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {

                @Override
                public void dealWithCustomAction(Context context, UMessage msg) {
                    Log.e(TAG,"dealWithCustomAction");
                }
            };
            //使用自定义的NotificationHandler处理消息通知

            mPushAgent.setMessageHandler(messageHandler);
            mPushAgent.setNotificationClickHandler(clickHandler);


        } catch (Throwable e) {
            Log.e(TAG, "没有集成友盟push包");
        }


    }

    public boolean hasAddUmengPush() {
        // Presence of PushAgent on the classpath decides which UMConfigure.init path
        // onCreateApplication takes.
        return CheckUtils.checkClassExist("com.umeng.message.PushAgent");
    }


    public void onPause(Activity activity) {
        LogUtils.e(TAG, "CoreLifeCycleManger-onPause ");

        // Stopping the play timer first folds the elapsed seconds into single_total_play_time and
        // runs both threshold checks before the rest of onPause.
        realPlayGameStop(activity.getApplicationContext());

        try {

            if (umengClickClass == null) {
                umengClickClass = Class.forName(UMNEG_CLASS);
            }
            Method onPauseMethod = umengClickClass.getMethod("onPause", Context.class);
            onPauseMethod.invoke(null, activity);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        if(dataManager!=null){
            dataManager.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        LogUtils.e(TAG, TAG + "-onResume");
        // Restarts the single-run timer and may open a new 24-hour window before anything else in
        // onResume.
        realPlayGameStart();
        try {
            if (umengClickClass == null) {
                umengClickClass = Class.forName(UMNEG_CLASS);
            }
            Method onResumeMethod = umengClickClass.getMethod("onResume", Context.class);
            onResumeMethod.invoke(null, activity);

            // The first resume starts a login once. It sits in the same try as the Umeng call, so
            // a failure there also skips this login; the attempt is then retried on later resumes.
            if(!isLogin){
                loginManager.login(null);
                isLogin = true;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        if(dataManager!=null){
            dataManager.onResume(activity);
        }
        // Cross promotion is tried on every resume, but its own guards let it start at most once
        // per process.
        initCrossAd(activity);
    }

    public void onCreate(final Activity activity) {
        LogUtils.e(TAG, TAG + "-onCreate" + activity.getClass().getName());

        try {
            if (umengClickClass == null) {
                umengClickClass = Class.forName(UMNEG_CLASS);
            }
            Method onPageStartMethod = umengClickClass.getMethod("onPageStart", String.class);
            // Marks the manually tracked page "main" as started; onDestroy ends the same page
            // name.
            onPageStartMethod.invoke(null, "main");

        } catch (Throwable e) {
            e.printStackTrace();
        }
        loginManager = LoginManager.getInstance();
        // loginManager must be set here before onResume and onExit use it.
        loginManager.init("", activity, null, null);

        //如果存在bilisdk中的datacollect类,则用bilisdk中类的 bilisdk中的类存在登录之后
        if(!CheckUtils.checkClassExist("com.bsgamesdk.android.dc.DataCollect")){
            dataManager = DataManager.getInstance();
            //不存在bilisdk中的datacollect类,用通用的
            dataManager.init(activity,"");
        }

        loginManager.setAccountListener(new MyAccountCallBackListener() {
            @Override
            public void onAccountInvalid() {
                Log.i(TAG, "onAccountInvalid");
            }

            @Override
            public void onAccountLoginCancel() {
                Log.i(TAG, "onAccountLoginCancel");
                // A cancelled login is met with a new login request.
                loginManager.login(null);
            }

            @Override
            public void onAccountLogin() {
                Log.i(TAG, "onAccountLogin");
                isLogin = true;
                if(CheckUtils.checkClassExist("com.bsgamesdk.android.dc.DataCollect")){
                    dataManager = DataManager.getInstance();
                    try {
                        // The uid comes from the "bili" preferences, defaulting to "" when none is
                        // stored.
                        String uid = activity.getSharedPreferences("bili",Context.MODE_PRIVATE).getString("uid","");
                        Log.i(TAG,"unityactivity datamanager init uid = "+uid);
                        dataManager.init(activity,uid);
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            }
        });


        // Runs on every onCreate(Activity), so each created activity triggers a Bugly init and an
        // upgrade check.
        checkAutoUpdate(activity);
    }

    public void onRestart(Activity activity) {
        YLog.e(TAG + "-onRestart");
    }

    public void onDestroy(Activity activity) {
        LogUtils.e(TAG, TAG + "-onDestroy");

        // Folds the stored single-run seconds into the 24-hour total; any time still running is
        // counted only if onPause has already stopped the timer.
        exitGame();
        try {
            if (umengClickClass == null) {
                umengClickClass = Class.forName(UMNEG_CLASS);
            }
            Method onPageEndMethod = umengClickClass.getMethod("onPageEnd", String.class);
            onPageEndMethod.invoke(null, "main");

        } catch (Throwable e) {
            e.printStackTrace();
        }
        if(dataManager!=null){
            dataManager.onDestory(activity);
        }
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        YLog.e(TAG + "-onActivityResult");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        YLog.e(TAG + "-onNewIntent");
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        YLog.e(TAG + "-onRequestPermissionsResult");
    }

    public void onExit(final Activity activity) {
        // Stops the timer before exitGame so the current stretch is included in the folded total.
        realPlayGameStop(activity.getApplicationContext());
        exitGame();
        try {
            final String useJpExit = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(RAW_EXIT_KEY);
            Log.e(TAG, TAG + " onExit:"+useJpExit);
            // "true" shows the exit ad through AdManager; any other value hands exit to
            // LoginManager.
            if ("true".equals(useJpExit)) {
                Log.e(TAG, TAG + " 执行showExitAd");
                // Both fields are reloaded when either is missing; if loading fails again, the
                // reflective calls below throw and are caught.
                if (mAdManagerClazz == null || mAdManagerInstance == null) {
                    Log.e(TAG, TAG + " mAdManagerClazz is null 重新初始化");
                    initAdmanagerAdapter();
                }
                // getDeclaredMethod finds only methods declared on AdManager itself; init gets
                // empty strings and a null listener right before showExitAd.
                Method initMethod = mAdManagerClazz.getDeclaredMethod("init", Activity.class, String.class, String.class, String.class, InitAdapterListener.class);
                initMethod.invoke(mAdManagerInstance, activity, "", "", "", null);

                Method showExitAdMethod = mAdManagerClazz.getDeclaredMethod("showExitAd", Activity.class);
                showExitAdMethod.invoke(mAdManagerInstance, activity);
            } else {
                Log.e(TAG, TAG + " 执行单机sdk的exit");
                // The activity finishes only when LoginManager calls back onExit.
                loginManager.exit(new MyExitListener(){
                    @Override
                    public void onExit() {
                        if(activity!=null){
                            YLog.e(TAG + " onExit finish");
                            activity.finish();
                        }
                    }
                });
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    private void resetMiAdapterPrameter(){

        try {
            Class<?> miAdapter = Class.forName("com.jp.miadplugin.MiADAdapter");
            if(miAdapter!=null){
                // These setters are static, so the receiver passed to invoke is ignored; all three
                // banner flags go back to false at each app start.
                Method setBannerHasLoad = miAdapter.getMethod("setBannerHasLoad",boolean.class);
                setBannerHasLoad.invoke(miAdapter,false);

                Method setBannerHasShow = miAdapter.getMethod("setBannerHasShow",boolean.class);
                setBannerHasShow.invoke(miAdapter,false);

                Method setBannerHasHide = miAdapter.getMethod("setBannerHasHide",boolean.class);
                setBannerHasHide.invoke(miAdapter,false);
            }
        }catch (Throwable e){
            Log.e(TAG,"没有集成小米广告sdk");
        }

    }
    private void checkAutoUpdate(Context context) {

        try {
            Log.e(TAG, TAG + " checkAutoUpdate 检查自动更新 start");

            // 检测是否存在包
            Class.forName("com.tencent.bugly.Bugly");

            // Automatic upgrade checks are off, so the single explicit checkUpgrade after init is
            // the only check this method starts.
            Beta.autoCheckUpgrade = false;
            //构造策略
            BuglyStrategy strategy = new BuglyStrategy();
            String channel = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(CoreLifeCycleManger.UMENG_CHANNEL);
            strategy.setAppChannel(channel);

            String buglyAppid = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(CoreLifeCycleManger.BUGLY_APP_ID_KEY);
            Bugly.init(context, buglyAppid, false, strategy);
            Beta.checkUpgrade();
            Log.e(TAG, TAG + " checkAutoUpdate 检查自动更新 end buglyAppid:" + buglyAppid + "  channel:" + channel);

        } catch (Throwable e) {

            Log.e(TAG,"没有集成自动更新");

        }
    }

    public void enterGame(){

    }
    private void realPlayGameStart() {
        long startTime = KVUtils.get().getLong("single_play_start_time");
        //如果当前正在计时，不需要再重置时间
        if (startTime == 0) {
            long currentTime = System.currentTimeMillis();
            KVUtils.get().put("single_play_start_time", currentTime);
        }
        long startTotalTime = KVUtils.get().getLong("total_play_start_time");
        // A window start of 0 gives a huge hour count, so the first run opens a window now and
        // zeroes the total; the same happens once 25 whole hours have passed.
        long hours = (System.currentTimeMillis()-startTotalTime)/(1000*60*60);
        if(hours > 24){
            LogUtils.e(TAG, "enter game,begin time is 0 or above 24h,reset total play begin time");
            KVUtils.get().put("total_play_start_time",System.currentTimeMillis());
            KVUtils.get().put("total_play_time",0);
        }
    }

    private void realPlayGameStop(Context context) {
        long singleStartTime = KVUtils.get().getLong("single_play_start_time");
        long singleTotalTime = KVUtils.get().getLong("single_total_play_time");
        // 未在计时时不累加
        if (singleStartTime > 0) {
            // Folds the live seconds in, plus one: started 59,400 ms ago with 100 stored gives 59
            // + 100 + 1 = 160.
            singleTotalTime = (System.currentTimeMillis() - singleStartTime)/1000 + singleTotalTime + 1;
        }
        KVUtils.get().put("single_total_play_time", singleTotalTime);

        // Clearing the start means a second stop without a resume adds nothing, and the checks
        // that follow use only stored totals.
        resetSinglePlayStartTime();
        singlePlayTimeCheck(context);
        totalPlayTimeCheck(context);
    }

    // 清除单次计时的开始时间
    public void resetSinglePlayStartTime(){
        // Zero is the "not timing" sentinel that realPlayGameStart and both checks test for.
        KVUtils.get().put("single_play_start_time",0);
    }

    public void exitGame(){

        // Uses only the stored single-run seconds; time since the last start is not included
        // unless realPlayGameStop ran first.
        long singleTotalTime = KVUtils.get().getLong("single_total_play_time");
        long totalRealPlayTime = KVUtils.get().getLong("total_play_time");
        long totalTime = totalRealPlayTime + singleTotalTime;
        LogUtils.e(TAG, "record totalPlayTIme=" + totalTime);
        long startTotalTime = KVUtils.get().getLong("total_play_start_time");
        long hours = (System.currentTimeMillis()-startTotalTime)/(1000*60*60);
        // Within 24 whole hours the single run is added to the total (1,500 + 160 = 1,660); past
        // that the total is zeroed and the single run is dropped.
        if(hours <= 24){
            KVUtils.get().put("total_play_time",totalTime);
        }else{
            KVUtils.get().put("total_play_time", 0);
        }
        // Cleared so the same seconds are not folded in twice on a later exit.
        KVUtils.get().put("single_total_play_time", 0);

    }

    private void initCrossAd(Activity activity){
        try {
            Log.e(TAG,"initCrossAd :"+sIsShowCross);

            //如果在线参数用joypac下发的, 本sdk不用调用
            String useTalnenixOnlineCross = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("use_talnenix_cross_online");
            // When this config value is "true", cross promotion is left to the game, and this
            // method does nothing.
            if("true".equals(useTalnenixOnlineCross)){
                Log.e(TAG,"initCrossAd 在线参数用joypac下发的, 由游戏传过来, sdk不用自己调用 return");
                return;
            }

            // Only the first ever qualifying resume takes this branch; it writes false so later
            // resumes go on to the cross promotion.
            boolean isFirstOpen = SpUtils.getBooleanValueFromSP(activity,SP_FIRST_OPEN,true);

            if(isFirstOpen){
                Log.e(TAG,"initCrossAd 第一次打开不显示cross");
                SpUtils.setParam(activity,SP_FIRST_OPEN,false);
                return;
            }
            if(sIsShowCross) {
                // initCross is declared on CrossProAdManager and is called on a new instance; the
                // static flag turns off only after the call returns without throwing.
                Class<?> crossAdManagerClass = Class.forName("com.jp.crosslib.CrossProAdManager");
                if (crossAdManagerClass != null) {
                    Method initCross = crossAdManagerClass.getDeclaredMethod("initCross", Activity.class);
                    Object crossIntance = crossAdManagerClass.newInstance();
                    initCross.invoke(crossIntance,activity);
                    sIsShowCross = false;
                }
            }


        }catch (Throwable e){
            Log.e(TAG,"交叉推广的包不存在");
        }

    }


    /**
     * Through reflection on platform internals it sets the current ActivityThread's
     * mHiddenApiWarningShown flag to true; when any class, constructor or field is missing, the
     * throw is caught and only a log line results.
     */
    public void closeAndroid10Dialog(){

        try {
            // 获取Dialog的底层Bug提示
            Class mClazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor mConstructor = mClazz.getDeclaredConstructor(new Class[]{String.class});
            mConstructor.setAccessible(true);

            //获取隐藏方法
            Class mClazz2 = Class.forName("android.app.ActivityThread");
            Method mMethod = mClazz2.getDeclaredMethod("currentActivityThread");
            mMethod.setAccessible(true);

            Object mObject = mMethod.invoke(null);
            Field mField = mClazz2.getDeclaredField("mHiddenApiWarningShown");
            mField.setAccessible(true);
            mField.setBoolean(mObject, true);
        } catch (Throwable e) {
            Log.e(TAG,"CoreLifeCycleManger closeAndroid10Dialog 找不到类");
        }

    }
}
