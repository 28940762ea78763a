/*
 * Sets up the AppLog analytics SDK from basic config values, attaches device and source fields as
 * header info, and forwards app events and profile data to it. init must run first: it initializes
 * MMKV, applies the SDK config, sets the header from a stored callback string, then starts a
 * background check loop. That loop stores a first-install time in MMKV and sends NewInstall once,
 * then sends UserAlive2 at the 5-minute, 30-minute and 24-hour marks before stopping itself.
 * Because the markers live in MMKV, a later launch resumes from what was already recorded.
 */
package com.jp.findergp;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.picker.Picker;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinderPlugin {
    private static final String TAG="FinderPlugin";
    public static final long SECOND_IN_MILLIS = 1000L;
    public static final long MINUTE_IN_MILLIS= SECOND_IN_MILLIS * 60;
    public static final long HOUR_IN_MILLIS = MINUTE_IN_MILLIS * 60;
    public static final long DAY_IN_MILLIS = HOUR_IN_MILLIS * 24;
    public static final long WEEK_IN_MILLIS = DAY_IN_MILLIS * 7;

    /**
     * Message code the check loop reschedules; messages with any other code are ignored by the
     * handler.
     */
    private static final int ACTION_DO = 101;
    private static Handler handler;
    /**
     * Delay between checks, changed only by eventCheck on the check thread: 30 s while no
     * UserAlive2 stage is done, 60 s once any stage is done.
     */
    private static long DELAY_TIME = 30 * SECOND_IN_MILLIS;


    public static void init(Application application){
        // MMKV must be initialized before eventCheck calls MMKV.defaultMMKV on the check thread.
        MMKV.initialize(application);
        String finder_appid= TalnenixPropertiesUtils.getInstance().getBasicConfigValue("huoshan_app_id");
        String umeng_channel= TalnenixPropertiesUtils.getInstance().getBasicConfigValue("umeng_channel");
        String debug= TalnenixPropertiesUtils.getInstance().getBasicConfigValue("debug");
        LogUtils.i(TAG,"FinderPlugin init start finder_appid:"+finder_appid +" umeng_channel:"+umeng_channel);
        final InitConfig config = new InitConfig(finder_appid, umeng_channel);
        //设置域名规则
        config.setUriConfig(1);
        config.setAbEnable(true);
        config.setPicker(new Picker(application, config));
        //自动启动
        config.setAutoStart(true);
        config.setPicker(new Picker(application, config));
        //自动埋点已启动
        config.setAutoTrackEnabled(true);
        //h5 已关闭
        config.setH5CollectEnable(false);
        // Only the exact value "debug" enables logging; null or any other value takes the release
        // branch, since equals is called on the literal.
        if("debug".equals(debug)){
            //调试时打开日志，关闭加密
            config.setLogger(new ILogger(){
                @Override
                public void log(String s, Throwable throwable) {
                    LogUtils.i(TAG,"s:"+s);
                }
            });
            AppLog.setEncryptAndCompress(false);
            config.setLogEnable(true);

        }else{
            //正式时关闭日志，开启加密
            AppLog.setEncryptAndCompress(true);
            config.setLogEnable(false);

        }
        AppLog.addDataObserver(new IDataObserver(){

            @Override
            public void onRemoteConfigGet(boolean b, JSONObject jsonObject) {
            }

            @Override
            public void onIdLoaded(String s, String s1, String s2) {

            }

            @Override
            public void onRemoteIdGet(boolean b, String s, String s1, String s2, String s3, String s4, String s5) {
                LogUtils.i(TAG,"FinderPlugin init "+"b:"+b +" s:"+s+" "+
                        " s1:"+s1+" s2:"+s2+" s3:"+s3
                        +" s4:"+s4+" s5:"+s5);
            }

            @Override
            public void onAbVidsChange(String s, String s1) {
            }

            @Override
            public void onRemoteAbConfigGet(boolean b, JSONObject jsonObject) {
            }
        });
        AppLog.init(application, config);
        // The string stored under adjust_callback_json is passed on unchanged as the user_source
        // header field.
        String adjust= SpUtils.getStrValueFromSP(application.getApplicationContext(),"adjust_callback_json");
        setFinderHeadInfo(application.getApplicationContext(),adjust);
        LogUtils.i(TAG,"FinderPlugin init end");

        // Started only after AppLog.init, because every check sends its events through AppLog.
        startEventCheck();
    }

    /**
     * Builds a five-field header, with device_id filled from the GAID. setHeaderInfo is the last
     * step, so if any lookup throws, the error is only printed and no header is applied.
     */
    public static void setFinderHeadInfo(Context context, String user_source){
        try {
            //设置自定义参数 "user_source"
            HashMap header=new HashMap();
            header.put("user_source",user_source);
            header.put("version_code",CommonDeviceUtil.getAppVersionCode(context));
            String pkgname=CommonDeviceUtil.getPackageName(context);
            header.put("pkgname",pkgname);
            String android_id=CommonDeviceUtil.getAndroidID(context);
            header.put("android_id",android_id);
            String gaid= CommonDeviceUtil.getGAID(context);
            header.put("device_id",gaid);
            AppLog.setHeaderInfo(header);
            LogUtils.i(TAG,"setFinderHeadInfo："+header);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * eventJsonArrayStr must be a JSON array of objects, and each element is sent as its own event
     * under the same eventKey. If parsing fails, nothing is sent; if element i is not an object,
     * the elements before i are already sent and the rest are skipped.
     */
    public static void onEventV3(Context context,String eventKey,String eventJsonArrayStr){
        try{
            LogUtils.i(TAG,"onEventV3 eventKey:"+eventKey+" eventJsonArrayStr"+eventJsonArrayStr+"  AppLog.getSsid："+AppLog.getSsid());
            JSONArray jsonArray=new JSONArray(eventJsonArrayStr);
            //逐个上报数组中的事件
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                AppLog.onEventV3(eventKey,jsonObject);
                LogUtils.i(TAG,"AppLog.onEventV3 上报 eventKey："+eventKey+" jsonObject:"+jsonObject);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * The raw string is first put in the header as user_source and only then parsed as a JSON
     * object; if it is not valid JSON, the header change stays but no profile is set.
     */
    public  static  void profileSet(Context context,String adjustCallBack){
        try {
            //设置自定义参数 "user_source"
            setFinderHeadInfo(context,adjustCallBack);
            AppLog.profileSet(new JSONObject(adjustCallBack));
            LogUtils.i(TAG,"profileSet adjustCallBack:"+adjustCallBack);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public  static  void finderProfileSet(JSONObject jsonObject){
        // Unlike profileSet, this passes the object straight through, with no header update and no
        // catch.
        AppLog.profileSet(jsonObject);
    }

    /** *************************** 内部事件检测  *************************************** */
    private static void startEventCheck() {
        // A dedicated looper thread runs the checks; the first check fires DELAY_TIME, initially
        // 30 s, after init.
        HandlerThread handlerThread = new HandlerThread("event-check");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == ACTION_DO) {
                    // The next check is queued before this one runs, so a new DELAY_TIME takes
                    // effect one interval later: queued at 30 s, eventCheck sets 60 s, and only
                    // the message after that waits 60 s. It is also why the stop branch must
                    // remove the already queued message.
                    handler.sendEmptyMessageDelayed(ACTION_DO, DELAY_TIME);
                    eventCheck();
                }
            }
        };
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(ACTION_DO, DELAY_TIME);
    }

    private static void eventCheck(){
        /**
         * 1、NewInstall 第一次启动上报
         * 2、UserAlive2 安装后 5M、30M、24H 三个阶段各上报一次
         * 尚无阶段上报时每 30 秒检测一次，有阶段上报后每 60 秒检测一次
         * 全部上报完成后停止检测
         */
        MMKV mmkv = MMKV.defaultMMKV();
        // The first pass only stores the install time and sends NewInstall, then returns; stage
        // checks begin on the next pass, 30 s later.
        if(!mmkv.containsKey("key_new_ins")){
            mmkv.encode("key_new_ins", System.currentTimeMillis());
            AppLog.onEventV3("NewInstall");
            return;
        }

        long firstInsTime = mmkv.decodeLong("key_new_ins");
        long currentTime = System.currentTimeMillis();
        // Computed once per pass, so several stages can fire together: at 40 minutes with no stage
        // keys, 5M and 30M are both sent while 24H waits. If the clock is set back before the
        // install time, duration is negative and no stage fires.
        long duration = (currentTime - firstInsTime);

        // Each flag ends true if its stage was sent earlier or in this pass; together they choose
        // the next delay or a stop.
        boolean case5M = false;
        boolean case30M = false;
        boolean case24H = false;

        //事件上报
        if(!mmkv.containsKey("key_ins_5m")){
            if(duration > 5 * MINUTE_IN_MILLIS){
                case5M = true;
                mmkv.encode("key_ins_5m", System.currentTimeMillis());
                Bundle bundle = new Bundle();
                bundle.putString("time", "5M");
                AppLog.onEventV3("UserAlive2", bundle);
            }
        }else{
            //已上报
            case5M = true;
        }

        if(!mmkv.containsKey("key_ins_30m")){
            if(duration > 30 * MINUTE_IN_MILLIS){
                case30M = true;
                mmkv.encode("key_ins_30m", System.currentTimeMillis());
                Bundle bundle = new Bundle();
                bundle.putString("time", "30M");
                AppLog.onEventV3("UserAlive2", bundle);
                //切换监测频率
                DELAY_TIME = 60 * SECOND_IN_MILLIS;
            }
        }else{
            //已上报
            case30M = true;
        }

        if(!mmkv.containsKey("key_ins_24h")){
            if(duration > DAY_IN_MILLIS){
                case24H = true;
                mmkv.encode("key_ins_24h", System.currentTimeMillis());
                Bundle bundle = new Bundle();
                bundle.putString("time", "24H");
                AppLog.onEventV3("UserAlive2", bundle);
            }
        }else{
            //已上报
            case24H = true;
        }

        //频率控制
        if(case5M && case30M && case24H){
            // All stages done: the queued check is dropped and the looper quits after pending
            // work, ending the thread. A later init starts a new loop, which stops on its first
            // check because all keys already exist.
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quitSafely();
        }else if(case5M || case30M || case24H){
            // Example: 5M sent but not 30M or 24H, so checks continue every 60 s.
            DELAY_TIME = 60 * SECOND_IN_MILLIS;
        }else{
            DELAY_TIME = 30 * SECOND_IN_MILLIS;
        }
    }


}
