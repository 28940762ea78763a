/*
 * Bridges calls from the Unity game into an Android ad SDK and several optional plugins, and sends
 * SDK events back to Unity as messages to the object "TalneNixAdverManager". Ad work keeps one
 * AdManager per unit name in a shared map. A load call creates or reuses that manager, registers a
 * listener, then inits and loads. Show and isReady calls only look the manager up and skip units
 * that were never loaded, while hide calls walk every stored manager. Most entries first re-run
 * checkLib, fetch the Activity lazily and catch every Throwable, so failures are printed rather
 * than thrown back to Unity. Optional plugins are reached only by reflection, so a missing plugin
 * only prints a stack trace.
 */
package com.talnenix.unitybridge;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.talnenix.unitybridge.utils.UnityPluginUtils;
import com.jp.commonsdk.base.ccode.CCodeController;
import com.jp.commonsdk.base.ccode.CCodeEntity;
import com.jp.commonsdk.base.ccode.ICCodeRequestListener;
import com.jp.commonsdk.base.listener.MyAdListener;
import com.jp.commonsdk.base.listener.MyRewardListener;
import com.jp.commonsdk.base.utils.AdjustUtils;
import com.jp.commonsdk.base.utils.AgreementPermissionPopUtil;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.NotificationUtils;
import com.jp.commonsdk.base.utils.VibrateUtils;
import com.jp.coresdk.core.AdManager;
import com.jp.coresdk.listener.InitAdapterListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnityAdManager {

    /**
     * Tag for every LogUtils call in this class.
     */
    private static String TAG = "UnityAdManager";

    /**
     * Filled lazily from UnityPluginUtils.getActivity() by the first method that finds it null,
     * then kept, because no code here sets it back to null. Nearly every SDK, plugin and dialog
     * call receives this same instance; nofityPush is the exception and fetches the Activity
     * itself.
     */
    private Activity mActivity;

    // 是否集成core和common库
    private boolean mHasAddCoreCommonLib = false;
    /**
     * One AdManager per unit name, shared by every ad format. loadBanner, loadInterstitial,
     * loadReward and loadNative all read and fill this same map, so loading unit "x" as a banner
     * and later as a reward reuses one manager. Only the load methods add entries and nothing
     * removes them. init keeps its own manager outside the map.
     */
    private Map<String, AdManager> mMapAdmanager = new HashMap<>();
    /**
     * Set by each showInterstitial or showReward call, to an empty string by their short
     * overloads. covert2OfferBean copies it into every OfferBean, so a callback reports the value
     * from the most recent show call, whichever unit that call was for.
     */
    private String adCome = null;
    /**
     * Set together with adCome by the show methods. Passed to AdjustUtils.trackRevenueReflect when
     * an interstitial opens or a reward video starts. Like adCome, it holds only the latest value.
     */
    private String adjustToken = null;
    /**
     * AdType labels that covert2OfferBean writes into OfferBean: reward callbacks pass REWARD and
     * interstitial callbacks pass INTER.
     */
    private static final String REWARD = "Reward";
    private static final String INTER = "Interstitial";


    /**
     * Initializes the SDK for the app through a fresh AdManager whose listener relays the two init
     * extras to Unity. That manager is a local and is not stored in mMapAdmanager, so later load
     * calls build their own manager per unit. When checkLib fails, it returns without sending any
     * message to Unity.
     */
    public void init(String talnenixAppID,String userType,String talnenixUnitName) {
        try {
            LogUtils.e(TAG,"===UnityAdManager init-----------" +
                    "talnenixAppID:"+talnenixAppID
                    +"  userType:"+userType
                    +"  talnenixUnitName:"+talnenixUnitName
            );
            // checkLib runs again on every call and overwrites the field, so the field reflects
            // only the latest check. Each public ad method repeats this guard before it touches
            // SDK classes.
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"init 没有集成core或者common lib return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }

            // Lazy Activity fetch; once it is non-null, every later call on this object reuses it.
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }

            AdManager adManager = new AdManager();
            // This listener is the only one in the class that relays init extras. The per-unit
            // managers created by the load methods are initialized with a null listener instead.
            adManager.init(mActivity, talnenixAppID, userType, talnenixUnitName, new InitAdapterListener() {
                @Override
                public void initSuccess(String appExtra,String unitExtra) {
                    try {
                        LogUtils.e(TAG,"UnityAdManager init 给unity发送extra initSuccess appExtra:"+appExtra
                                +"  unitExtra:"+unitExtra);
                        // ReceiveSettingData gets the second callback argument (unitExtra) and
                        // ReceiveExtraData gets the first (appExtra). The first two arguments name
                        // the Unity object and method, so renaming either requires the same change
                        // on the Unity side.
                        UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "ReceiveSettingData",unitExtra);
                        UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "ReceiveExtraData",appExtra);
                    }catch (Throwable t){
                        // Both sends share one try, so an exception in the first send skips the
                        // second.
                        t.printStackTrace();
                    }
                }

                @Override
                public void initFaile(String errorCode) {

                }
            });
        }catch (Throwable t){
            // Catching Throwable also traps linkage errors such as NoClassDefFoundError. A
            // partially packaged SDK therefore makes init print a stack trace and return instead
            // of propagating the error into the Unity call.
            t.printStackTrace();
        }
    }

    /**
     * Creates or reuses the unit's AdManager, attaches a listener that mirrors banner events to
     * Unity, then inits and loads. postion arrives as text: it is parsed to an int for initBanner
     * but passed unchanged as a string to loadBanner. direction goes through as given.
     */
    public void loadBanner(int direction,String talnenixUnitName,String postion) {
        try {
            LogUtils.e(TAG,"===UnityAdManager loadBanner-----------"
                            + "direction:"+direction
                            +" talnenixUnitName:"+talnenixUnitName
                            +"  postion:"+postion
            );
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"loadBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }

            // Lookup is by unit name only, so a manager that another format's load created earlier
            // for the same name is reused here with its existing state.
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if(adManager == null){
                adManager = new AdManager();
                // Per-unit managers are initialized with empty app id, user type and unit name and
                // a null listener, so they never send ReceiveSettingData or ReceiveExtraData. The
                // unit name is supplied on each later format call instead.
                adManager.init(mActivity, "","","", null);
                mMapAdmanager.put(talnenixUnitName,adManager);
                LogUtils.e(TAG, "===UnityAdManager loadBanner 创建admanager");
            }else{
                LogUtils.e(TAG, "===UnityAdManager loadBanner 不用创建admanager");
            }

            // Each callback logs and forwards its event to the Unity method named
            // setBannerListener_ plus the event name. Unlike the interstitial and reward
            // listeners, none of these report shows or clicks to analytics.
            MyAdListener bannerAdListener = new MyAdListener() {
                @Override
                public void onAdLoaded() {
                    LogUtils.e(TAG,"===UnityAdManager banner onAdLoaded");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdLoaded","");
                }

                @Override
                public void onAdFailedToLoad(String code) {
                    LogUtils.e(TAG,"===UnityAdManager banner onAdFailedToLoad errorCode:"+code);
                    // String concatenation turns a null code into the text "null", so Unity
                    // receives "null" rather than null.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdFailedToLoad",""+code);
                }

                @Override
                public void onAdOpened(String offerExra) {
                    LogUtils.e(TAG,"===UnityAdManager banner onAdOpened:"+offerExra);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdOpened",offerExra);
                }

                @Override
                public void onAdLeftApplication() {
                    LogUtils.e(TAG,"===UnityAdManager banner onAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdLeftApplication","");
                }

                @Override
                public void onAdClosed() {
                    LogUtils.e(TAG,"===UnityAdManager banner onAdClosed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdClosed","");
                }

                @Override
                public void onClick(String code, String offerExtra) {
                    LogUtils.e(TAG,"===UnityAdManager banner onClick type:"+code +" offerJson:"+offerExtra);
                    // Only offerExtra reaches Unity; the click type in code is logged and then
                    // dropped.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onClick",offerExtra);
                }

                @Override
                public void onRequestAd() {
                    LogUtils.e(TAG,"===UnityAdManager banner onRequestAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onRequestAd","");
                }

                @Override
                public void onReadyAd() {
                    LogUtils.e(TAG,"===UnityAdManager banner onReadyAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onReadyAd","");
                }

                @Override
                public void onShowFailed(String msg) {
                    LogUtils.e(TAG,"===UnityAdManager banner onShowFailed msg:"+msg);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onShowFailed",msg);
                }

                @Override
                public void onShowSuccess(String offerExtra) {
                    LogUtils.e(TAG,"===UnityAdManager banner onShowSuccess:"+offerExtra);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onShowSuccess",offerExtra);
                }
            };


            // The order is listener, then init, then load, so the listener from this call is
            // registered with the manager before loading starts. Every loadBanner call builds a
            // new listener object and hands it over here.
            adManager.setBannerListener(mActivity,talnenixUnitName,bannerAdListener);

            // Integer.parseInt turns "2" into 2. Non-numeric text, or null, throws
            // NumberFormatException, which the catch below handles. At that point the listener is
            // already set but initBanner and loadBanner have not run, so nothing loads and Unity
            // gets no failure message.
            adManager.initBanner(mActivity,talnenixUnitName,Integer.parseInt(postion));

            adManager.loadBanner(mActivity,direction,talnenixUnitName,postion);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Logs only. The SDK's initBanner runs inside loadBanner, so calling this from Unity changes
     * no state.
     */
    public void initBanner(String talnenixUnitName,int postion) {
        LogUtils.e(TAG,"===UnityAdManager initBanner-----------"
                            +"talnenixUnitName:"+talnenixUnitName
                            +" position:"+postion
        );
    }

    /**
     * Logs only; the banner listener is registered inside loadBanner.
     */
    public void setBannerListener(String talnenixUnitName) {
        LogUtils.e(TAG,"===UnityAdManager setBannerListener-----------:"+talnenixUnitName);
    }

    /**
     * Shows a banner that was already loaded for this unit. With no map entry, meaning no earlier
     * load of any format for the name, it logs and returns without telling Unity.
     */
    public void showBanner(String talnenixUnitName) {
        try {
            LogUtils.e(TAG,"===UnityAdManager showBanner-----------"
                            +"talnenixUnitName:"+talnenixUnitName
            );
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"showBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            // This lookup only reads the map; it never creates a manager, so showing before
            // loading is a silent no-op.
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if(adManager == null){
                LogUtils.e(TAG,"===UnityAdManager showBanner admanager=null 请先load");
                return;
            }
            adManager.showBanner(mActivity,talnenixUnitName);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    public void hideBanner() {
        try {
            LogUtils.e(TAG,"===UnityAdManager hideBanner-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"hideBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            // Takes no unit name and calls hideBanner on every stored manager, including managers
            // created only for interstitial, reward or native units. With an empty map nothing
            // happens. An exception from one manager ends the loop through the outer catch, so the
            // remaining managers are not hidden.
            for(Map.Entry<String,AdManager> entry:mMapAdmanager.entrySet()){
                AdManager adManager = entry.getValue();
                adManager.hideBanner(mActivity);
            }

        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Logs only; no manager is destroyed or removed from the map.
     */
    public void destroyBanner() {
        LogUtils.e(TAG,"===UnityAdManager destroyBanner-----------");
    }


    /**
     * Besides the SDK's own answer, it returns false in three cases: libs missing, no manager for
     * the unit, or any Throwable. Unity therefore gets the same false for "not loaded yet" and
     * "check failed".
     */
    public boolean isReadyBanner(String talnenixUnitName) {
        try {
            LogUtils.e(TAG,"===UnityAdManager isReadyBanner-----------:"+talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"isReadyBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return false;
            }
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if(adManager == null){
                LogUtils.e(TAG,"===UnityAdManager isReadyBanner adManager==null 请先load");
                return false;
            }
            return adManager.isReadyBanner(mActivity,talnenixUnitName);
        }catch (Throwable t){
            t.printStackTrace();
        }
        return false;
    }


    /**
     * Follows the same create-or-reuse, listener, init, load sequence as loadBanner, keyed by unit
     * name but without position or direction. Its listener also reports shows, revenue and clicks
     * through the analytics helpers.
     */
    public void loadInterstitial(String talnenixUnitName) {
        try {
            LogUtils.e(TAG,"===UnityAdManager loadInterstitial-----------"
                            +"talnenixUnitName:"+talnenixUnitName
            );
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"loadInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }

            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if(adManager == null){
                adManager = new AdManager();
                adManager.init(mActivity, "","","", null);
                mMapAdmanager.put(talnenixUnitName,adManager);
                LogUtils.e(TAG, "===UnityAdManager loadInterstitial 创建admanager");
            }else{
                LogUtils.e(TAG, "===UnityAdManager loadInterstitial 不用创建admanager");
            }

            // Forwards every event to setInterstitialListener_ methods on the Unity object.
            // onAdOpened and onClick additionally build an OfferBean of type INTER and report it.
            MyAdListener interstitialAdListener = new MyAdListener() {
                @Override
                public void onAdLoaded() {
                    LogUtils.e(TAG,"===UnityAdManager interstitial onAdLoaded");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdLoaded","");
                }

                @Override
                public void onAdFailedToLoad(String code) {
                    LogUtils.e(TAG,"===UnityAdManager interstitial onAdFailedToLoad errorCode:"+code);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdFailedToLoad",""+code);
                }

                @Override
                public void onAdOpened(String offerExtra) {
                    LogUtils.e(TAG,"===UnityAdManager interstitial onAdOpened:"+offerExtra);
                    // Unity gets the message before the null check, so it is notified even when
                    // offerExtra is null. Only the reporting below is skipped in that case.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdOpened",offerExtra);
                    if(offerExtra == null){
                        return;
                    }
                    // Parses the offer JSON and stamps it with the adCome from the latest show
                    // call. The callback has no try of its own, so a parse or report exception
                    // leaves onAdOpened and goes to the SDK code that invoked it.
                    OfferBean offerBean = covert2OfferBean(offerExtra,INTER);
                    // reportAdShow chooses the channel-specific path. Revenue is then sent with
                    // the stored adjustToken and the bean's price_int and currency, whichever unit
                    // produced the impression.
                    reportAdShow(offerBean);
                    AdjustUtils.trackRevenueReflect(adjustToken, offerBean.price_int, offerBean.currency);
                }

                @Override
                public void onAdLeftApplication() {
                    LogUtils.e(TAG,"===UnityAdManager interstitial onAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdLeftApplication","");
                }

                @Override
                public void onAdClosed() {
                    LogUtils.e(TAG,"===UnityAdManager interstitial onAdClosed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdClosed","");
                }

                @Override
                public void onClick(String code, String offerExtra) {
                    LogUtils.e(TAG,"===UnityAdManager interstitial onClick type:"+code +" offerJson:"+offerExtra);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onClick",offerExtra);
                    if(offerExtra == null){
                        return;
                    }
                    // Clicks get the same OfferBean stamping and go to reportAdClick. No revenue
                    // is tracked for clicks.
                    OfferBean offerBean = covert2OfferBean(offerExtra,INTER);
                    reportAdClick(offerBean);
                }

                @Override
                public void onRequestAd() {
                    LogUtils.e(TAG,"===UnityAdManager interstitial onRequestAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onRequestAd","");
                }

                @Override
                public void onReadyAd() {
                    LogUtils.e(TAG,"===UnityAdManager interstitial onReadyAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onReadyAd","");
                }

                @Override
                public void onShowFailed(String msg) {
                    LogUtils.e(TAG,"===UnityAdManager interstitial onShowFailed msg:"+msg);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onShowFailed",msg);
                }

                @Override
                public void onShowSuccess(String offerExtra) {
                    LogUtils.e(TAG,"===UnityAdManager interstitial onShowSuccess:"+offerExtra);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onShowSuccess",offerExtra);
                }
            };


            // Same order as loadBanner: listener, then init, then load, all for this unit name.
            adManager.setInterstitialListener(mActivity,talnenixUnitName,interstitialAdListener);

            adManager.initInterstitial(mActivity,talnenixUnitName);

            adManager.loadInterstitial(mActivity,talnenixUnitName);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }


    /**
     * Logs only; the SDK's initInterstitial runs inside loadInterstitial.
     */
    public void initInterstitial(String talnenixUnitName) {
        LogUtils.e(TAG,"===UnityAdManager initInterstitial-----------"
                            +"talnenixUnitName:"+talnenixUnitName
        );
    }

    /**
     * Logs only; the interstitial listener is set inside loadInterstitial.
     */
    public void setInterstitialListener(String talnenixUnitName) {
        LogUtils.e(TAG,"===UnityAdManager setInterstitialListener-----------:"+talnenixUnitName);
    }

    /**
     * The short form resets adCome and adjustToken to empty strings before showing. Later reports
     * from callbacks carry empty values until a full-form call sets them again.
     */
    public void showInterstitial(String talnenixUnitName) {
        showInterstitial(talnenixUnitName,"","");
    }

    /**
     * adCome and adjustToken are stored before the lib check and the manager lookup, so they
     * change even when the show itself is skipped.
     */
    public void showInterstitial(String talnenixUnitName,String adCome,String adjustToken) {
        this.adCome = adCome;
        this.adjustToken = adjustToken;

        try {
            LogUtils.e(TAG,"===UnityAdManager showInterstitial-----------"
                            +" talnenixUnitName:"+talnenixUnitName
            );
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"showInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            // A unit that was never loaded is logged and skipped, and no callback reaches Unity.
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if(adManager == null){
                LogUtils.e(TAG,"===UnityAdManager showInterstitial admanager=null 请先load");
                return;
            }
            adManager.showInterstitial(mActivity,talnenixUnitName);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Logs only; the interstitial's manager stays in the map.
     */
    public void destroyInterstitial() {
        LogUtils.e(TAG,"===UnityAdManager destroyInterstitial-----------");
    }

    /**
     * Logs only; nothing is closed on the SDK side.
     */
    public void closeInterstitial() {
        LogUtils.e(TAG,"===UnityAdManager closeInterstitial-----------");
    }

    /**
     * Mirrors isReadyBanner for interstitials: false when libs are missing, the unit is unknown,
     * or anything throws.
     */
    public boolean isReadyInterstitial(String talnenixUnitName) {
        try {
            LogUtils.e(TAG,"===UnityAdManager isReadyInterstitial-----------:"+talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"isReadyInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return false;
            }
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if(adManager == null){
                LogUtils.e(TAG,"===UnityAdManager isReadyInterstitial adManager==null 请先load");
                return false;
            }
            return adManager.isReadyInterstitial(mActivity,talnenixUnitName);
        }catch (Throwable t){
            t.printStackTrace();
        }
        return false;
    }


    /**
     * Same sequence as loadInterstitial but with a MyRewardListener. Reward starts and clicks are
     * reported with type REWARD.
     */
    public void loadReward(String talnenixUnitName) {
        try {
            LogUtils.e(TAG,"===UnityAdManager loadReward-----------"
                            +"talnenixUnitName:"+talnenixUnitName
            );
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"loadReward 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }

            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if(adManager == null){
                adManager = new AdManager();
                adManager.init(mActivity, "","","", null);
                mMapAdmanager.put(talnenixUnitName,adManager);
                LogUtils.e(TAG, "===UnityAdManager loadReward 创建admanager");
            }else{
                LogUtils.e(TAG, "===UnityAdManager loadReward 不用创建admanager");
            }

            // Maps each reward event to a setRewardListener_ method on the Unity object. Two
            // different SDK events share one Unity method, and only start and click carry
            // reporting.
            MyRewardListener myRewardListener = new MyRewardListener() {
                @Override
                public void onRewardedVideoAdOpenFailed(String errorCode) {
                    LogUtils.e(TAG,"===UnityAdManager reward onRewardedVideoAdOpenFailed");
                    // The errorCode argument is neither logged nor forwarded; Unity receives an
                    // empty string.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdOpenFailed","");
                }

                @Override
                public void onRewarded(String rewardExtra, String talnenixEventPosition) {
                    LogUtils.e(TAG,"===UnityAdManager reward onRewarded offerJson:"+rewardExtra
                            + "  eventPosition:"+talnenixEventPosition);
                    // rewardExtra goes to Unity; talnenixEventPosition is only logged.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewarded",rewardExtra);

                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    LogUtils.e(TAG,"===UnityAdManager reward onRewardedVideoAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdLeftApplication","");
                }

                @Override
                public void onRewardedVideoAdClosed(String offerExtra) {
                    LogUtils.e(TAG,"===UnityAdManager reward onRewardedVideoAdClosed");
                    // offerExtra is passed through as the close payload without any null check or
                    // reporting.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdClosed",offerExtra);
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(String errorCode) {
                    LogUtils.e(TAG,"===UnityAdManager reward onRewardedVideoAdFailedToLoad errorCode:"+errorCode);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdFailedToLoad",""+errorCode);

                }

                @Override
                public void onRewardedVideoCampaignLoaded() {
                    LogUtils.e(TAG,"===UnityAdManager reward onRewardedVideoCampaignLoaded");
                    // Sends the same Unity method as onRewardedReadyAd. Unity cannot tell these
                    // two events apart and gets the message twice for one load if the SDK fires
                    // both.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdLoaded","");

                }

                @Override
                public void onRewardedVideoAdOpened() {
                    LogUtils.e(TAG,"===UnityAdManager reward onRewardedVideoAdOpened");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdOpened","");

                }

                @Override
                public void onRewardedVideoStarted(String offerExtra) {
                    LogUtils.e(TAG,"===UnityAdManager reward onRewardedVideoStarted:"+offerExtra);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoStarted",offerExtra);
                    if(offerExtra == null){
                        return;
                    }
                    // Impression and revenue reporting for rewards happens when the video starts,
                    // the counterpart of onAdOpened for interstitials. A null offerExtra skips it
                    // after Unity has been notified.
                    OfferBean offerBean = covert2OfferBean(offerExtra,REWARD);
                    reportAdShow(offerBean);
                    AdjustUtils.trackRevenueReflect(adjustToken, offerBean.price_int, offerBean.currency);
                }

                @Override
                public void onRewardedVideoCompleted() {
                    LogUtils.e(TAG,"===UnityAdManager reward onRewardedVideoCompleted");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoCompleted","");

                }

                @Override
                public void onRewardedVideoClickAd(String offerExtra) {
                    LogUtils.e(TAG,"===UnityAdManager reward onRewardedVideoClickAd:"+offerExtra);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoClickAd",offerExtra);
                    if(offerExtra == null){
                        return;
                    }
                    // Reward clicks go to reportAdClick with type REWARD; as with interstitials,
                    // no revenue call is made here.
                    OfferBean offerBean = covert2OfferBean(offerExtra,REWARD);
                    reportAdClick(offerBean);
                }

                @Override
                public void onRewardedReadyAd() {
                    LogUtils.e(TAG,"===UnityAdManager reward onRewardedReadyAd");
                    // Same Unity method as onRewardedVideoCampaignLoaded above.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdLoaded","");
                }
            };


            // Listener first, then init, then load, matching the other formats.
            adManager.setRewardListener(mActivity,talnenixUnitName,myRewardListener);

            adManager.initReward(mActivity,talnenixUnitName);

            adManager.loadReward(mActivity,talnenixUnitName);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }


    /**
     * Logs only; the SDK's initReward runs inside loadReward.
     */
    public void initReward(String talnenixUnitName) {
        LogUtils.e(TAG,"===UnityAdManager initReward-----------"
                            +"talnenixUnitName:"+talnenixUnitName
        );
    }

    /**
     * Logs only; the reward listener is set inside loadReward.
     */
    public void setRewardListener(String talnenixUnitName) {
        LogUtils.e(TAG,"===UnityAdManager setRewardListener-----------:"+talnenixUnitName);
    }

    /**
     * Like showInterstitial's short form, this resets adCome and adjustToken to empty strings.
     */
    public void showReward(String talnenixUnitName,String talnenixEventPosition) {
        showReward(talnenixUnitName,talnenixEventPosition,"","");
    }

    /**
     * Stores both fields before any check, then passes talnenixEventPosition through to the SDK's
     * showReward for this unit.
     */
    public void showReward(String talnenixUnitName,String talnenixEventPosition,String adCome,String adjustToken) {
        this.adCome = adCome;
        this.adjustToken = adjustToken;
        try {
            LogUtils.e(TAG,"===UnityAdManager showReward-----------"
                            +"talnenixUnitName:"+talnenixUnitName
                            +"  eventPosition:"+talnenixEventPosition
            );
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"showReward 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            // With no manager it logs and falls through to the end. This if-else has the same
            // effect as the early return in showInterstitial.
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if(adManager == null){
                LogUtils.e(TAG,"===UnityAdManager showReward admanager=null 请先load");
            }else{
                adManager.showReward(mActivity,talnenixUnitName,talnenixEventPosition);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Logs only; the reward manager stays in the map.
     */
    public void destroyReward() {
        LogUtils.e(TAG,"===UnityAdManager destroyReward-----------");
    }


    /**
     * Readiness check for reward units under the generic name isReady. Returns false when libs are
     * missing, the unit is unknown, or anything throws.
     */
    public boolean isReady(String talnenixUnitName) {
        try {
            LogUtils.e(TAG,"===UnityAdManager isReady-----------:"+talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"isReady 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return false;
            }
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if(adManager == null){
                LogUtils.e(TAG,"===UnityAdManager 激励视频 isReady adManager==null 请先load");
                return false;
            }
            return adManager.isReady(mActivity,talnenixUnitName);
        }catch (Throwable t){
            t.printStackTrace();
        }
        return false;
    }


    /**
     * Same create-or-reuse, listener, init, load sequence for native units. This listener only
     * forwards events and reports nothing to analytics.
     */
    public void loadNative(String talnenixUnitName) {
        try {
            LogUtils.e(TAG,"===UnityAdManager loadNative-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"loadNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }

            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if(adManager == null){
                adManager = new AdManager();
                adManager.init(mActivity, "","","", null);
                mMapAdmanager.put(talnenixUnitName,adManager);
                LogUtils.e(TAG, "===UnityAdManager loadNative 创建admanager");
            }else{
                LogUtils.e(TAG, "===UnityAdManager loadNative 不用创建admanager");
            }

            // Each event goes to the setNativeListener_ method of the same name on the Unity
            // object; payloads are passed through untouched.
            MyAdListener myNativeAdListener = new MyAdListener() {
                @Override
                public void onAdLoaded() {
                    LogUtils.e(TAG,"===UnityAdManager nativeAdListener onAdLoaded");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdLoaded","");

                }

                @Override
                public void onAdFailedToLoad(String code) {
                    LogUtils.e(TAG,"===UnityAdManager nativeAdListener onAdFailedToLoad errorCode:"+code);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdFailedToLoad",""+code);

                }

                @Override
                public void onAdOpened(String offerExtra) {
                    LogUtils.e(TAG,"===UnityAdManager nativeAdListener onAdOpened:"+offerExtra);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdOpened",offerExtra);

                }

                @Override
                public void onAdLeftApplication() {
                    LogUtils.e(TAG,"===UnityAdManager nativeAdListener onAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdLeftApplication","");

                }

                @Override
                public void onAdClosed() {
                    LogUtils.e(TAG,"===UnityAdManager nativeAdListener onAdClosed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdClosed","");

                }

                @Override
                public void onClick(String code, String offerExtra) {
                    LogUtils.e(TAG,"===UnityAdManager nativeAdListener onClick type:"+code
                            +" offerJson:"+offerExtra);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onClick",offerExtra);
                }

                @Override
                public void onRequestAd() {
                    LogUtils.e(TAG,"===UnityAdManager nativeAdListener onRequestAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onRequestAd","");

                }

                @Override
                public void onReadyAd() {
                    LogUtils.e(TAG,"===UnityAdManager nativeAdListener onReadyAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onReadyAd","");

                }

                @Override
                public void onShowFailed(String msg) {
                    LogUtils.e(TAG,"===UnityAdManager nativeAdListener onShowFailed msg:"+msg);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onShowFailed",msg);

                }

                @Override
                public void onShowSuccess(String offerExtra) {
                    LogUtils.e(TAG,"===UnityAdManager nativeAdListener onShowSuccess :"+offerExtra);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onShowSuccess",offerExtra);

                }
            };


            // Listener, then init, then load, in the same order as the other formats.
            adManager.setNativeListener(mActivity,talnenixUnitName,myNativeAdListener);

            adManager.initNative(mActivity,talnenixUnitName);

            adManager.loadNative(mActivity,talnenixUnitName);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Logs only; the SDK's initNative runs inside loadNative.
     */
    public void initNative(String talnenixUnitName) {
        LogUtils.e(TAG,"===UnityAdManager initNative-----------:"+talnenixUnitName);
    }

    /**
     * Logs only; the native listener is set inside loadNative.
     */
    public void setNativeListener(String talnenixUnitName) {
        LogUtils.e(TAG,"===UnityAdManager setNativeListener-----------:"+talnenixUnitName);
    }

    /**
     * left, top, width and height pass unchanged to the SDK. There is no conversion or bounds
     * check here, so their unit is whatever AdManager.showNative expects.
     */
    public void showNative(String talnenixUnitName,float left, float top, float width, float height) {
        try {
            LogUtils.e(TAG,"===UnityAdManager showNative-----------"
                            +"talnenixUnitName:"+talnenixUnitName
                            +"  left:"+left
                            +"  top:"+top
                            +"  width:"+width
                            +"  height:"+height
            );
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"showNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }

            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if(adManager == null){
                LogUtils.e(TAG,"===UnityAdManager showNative admanager=null 请先load");
            }else{
                adManager.showNative(mActivity,talnenixUnitName,left,top,width,height);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Logs only; no native view or manager is released here.
     */
    public void destroyNative() {
        LogUtils.e(TAG,"===UnityAdManager destroyNative-----------");
    }

    public void hideNative() {
        try {
            LogUtils.e(TAG,"===UnityAdManager hideNative-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"hideNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            // Like hideBanner, this hides on every stored manager regardless of unit or format,
            // and an exception from one manager ends the loop.
            for(Map.Entry<String,AdManager> entry:mMapAdmanager.entrySet()){
                AdManager adManager = entry.getValue();
                adManager.hideNative(mActivity);
            }

        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * False when libs are missing, the unit was never loaded, or anything throws; otherwise it
     * returns the SDK's answer.
     */
    public boolean isReadyNative(String talnenixUnitName) {
        try {
            LogUtils.e(TAG,"===UnityAdManager isReadyNative-----------:"+talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"isReadyNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return false;
            }
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if(adManager == null){
                LogUtils.e(TAG,"===UnityAdManager isReadyNative adManager==null 请先load");
                return false;
            }
            return adManager.isReadyNative(mActivity,talnenixUnitName);
        }catch (Throwable t){
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Uses a static AdManager call, so it needs no loaded unit and no map entry, only the lib
     * check and an Activity.
     */
    public void talnenixEventLog(String talnenixEventSort,String talnenixEventType,String talnenixEventPosition,String talnenixEventExtra) {
        try {
            LogUtils.e(TAG,"===UnityAdManager talnenixEventLog-----------"
                            +"eventSort:"+talnenixEventSort
                            +" eventType:"+talnenixEventType
                            +"  eventPosition:"+talnenixEventPosition
                            +"  eventExtra:"+talnenixEventExtra
            );
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"talnenixEventLog 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return;
            }
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            AdManager.talnenixEventLog(mActivity,talnenixEventSort,talnenixEventType,talnenixEventPosition,talnenixEventExtra);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }


    // 发送游戏分组id给sdk
    public void ReceiveGameGroupId(String userGroupId) {
        try {
            LogUtils.e(TAG,"UnityAdManager ReceiveGameGroupId start:"+userGroupId);
            // Unlike the ad methods, this and the other utility entries fetch the Activity before
            // the lib check. The Activity is therefore cached even when the libs turn out to be
            // missing.
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"UnityAdManager ReceiveGameGroupId 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return ;
            }
            // Passes the group id straight to the static SDK method; nothing is sent back to
            // Unity.
            AdManager.ReceiveGameGroupId(mActivity, userGroupId);
            LogUtils.e(TAG,"UnityAdManager ReceiveGameGroupId end:"+userGroupId);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Returns an empty string when the libs are missing or anything throws; otherwise it returns
     * whatever AdManager.getJPID yields.
     */
    public String GetDeviceID() {
        String jpID = "";
        LogUtils.e(TAG,"UnityAdManager getJPID start");
        try {
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"GetDeviceID 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return "";
            }
            jpID = AdManager.getJPID(mActivity);
            LogUtils.e(TAG,"getJPID :"+jpID);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return jpID;
    }

    public void ReceiveAdJustData(String trackerId) {
        try {
            LogUtils.e(TAG,"UnityAdManager ReceiveAdJustData start:"+trackerId);
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }

            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"UnityAdManager ReceiveAdJustData 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return ;
            }

            // Passes the tracker id unchanged to the static SDK method after the lib check.
            AdManager.ReceiveAdJustData(mActivity, trackerId);
            LogUtils.e(TAG,"UnityAdManager ReceiveAdJustData end:"+trackerId);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public void openOppoGameCenter() {
        try {
            LogUtils.e(TAG,"UnityAdManager openOppoGameCenter");
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }

            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"UnityAdManager openOppoGameCenter 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return ;
            }

            // Delegates to the static AdManager method of the same name with the cached Activity;
            // no result reaches Unity.
            AdManager.openOppoGameCenter(mActivity);
            LogUtils.e(TAG,"UnityAdManager openOppoGameCenter end");
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * VibrateUtils comes from the common lib, hence the checkLib guard. The three vibrate methods
     * differ only in which VibrateUtils method they call.
     */
    public void lightVibrate() {
        try {
            LogUtils.e(TAG,"UnityAdManager lightVibrate");
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }

            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"UnityAdManager lightVibrate 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return ;
            }

            VibrateUtils.lightVibrate(mActivity);
            LogUtils.e(TAG,"UnityAdManager lightVibrate end");
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public void mediumVibrate() {
        try {
            LogUtils.e(TAG,"UnityAdManager mediumVibrate");
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }

            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"UnityAdManager mediumVibrate 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return ;
            }

            VibrateUtils.mediumVibrate(mActivity);
            LogUtils.e(TAG,"UnityAdManager mediumVibrate end");
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public void heavyVibrate() {
        try {
            LogUtils.e(TAG,"UnityAdManager heavyVibrate");
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }

            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib){
                LogUtils.e(TAG,"UnityAdManager heavyVibrate 没有集成core 或者 commond包 return mHasAddCoreCommonLib:"+mHasAddCoreCommonLib);
                return ;
            }

            VibrateUtils.heavyVibrate(mActivity);
            LogUtils.e(TAG,"UnityAdManager heavyVibrate end");
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Logs only; no registration happens in this method.
     */
    public void registerNotification() {
        LogUtils.e(TAG,"UnityAdManager registerNotification");
    }

    /**
     * Schedules a local notification after timeIntervalSecond, parsed with Long.parseLong, so "30"
     * becomes 30. Non-numeric text throws NumberFormatException, which the catch handles. There is
     * no checkLib guard: if NotificationUtils cannot be loaded, the linkage error is also a
     * Throwable and is caught.
     */
    public void addLocalNotification(String text,String timeIntervalSecond) {
        try {
            LogUtils.e(TAG,"UnityAdManager addLocalNotification"
                    +" notifiText:"+text
                    +"  waitSecond:"+timeIntervalSecond
            );
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            NotificationUtils.getInstance().sendNotification(mActivity,text,Long.parseLong(timeIntervalSecond));
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public void clearAllLocalNotifications() {
        try {
            LogUtils.e(TAG,"UnityAdManager clearAllLocalNotifications");
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            // The Activity is fetched above but not passed; cancelAllNotification takes no
            // arguments here.
            NotificationUtils.getInstance().cancelAllNotification();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public void getRedeemWithCCode(String cCode,String talnenixAppId) {
        try {
            LogUtils.e(TAG,"UnityAdManager getRedeemWithCCode"
                    +" ccode:"+cCode
                    +" ccodeAppId:"+talnenixAppId
            );
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            // Requests redemption with the application context. The listener converts the success
            // detail to JSON for ccodeSuccess and passes the raw failure text to ccodeFail. There
            // is no checkLib guard before this call.
            CCodeController.requestCCode(mActivity.getApplicationContext(), cCode, talnenixAppId, new  ICCodeRequestListener (){

                @Override
                public void onSuccess(int httpStatusCode, CCodeEntity codeEntity) {
                    // Gson serializes the Detail object using its field names. A null detail
                    // becomes the text "null", which is what ccodeSuccess then receives.
                    CCodeEntity.Detail detail = codeEntity.getDetail();
                    Gson gson = new Gson();
                    String detailJson = gson.toJson(detail);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "ccodeSuccess", detailJson);

                    LogUtils.e(TAG, "兑换码 onSuccess"+" detailJson:"+detailJson);
                }

                @Override
                public void onFaile(String repstr) {
                    // The failure text goes to Unity before it is logged, exactly as received.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "ccodeFail", repstr);
                    LogUtils.e(TAG, "兑换码 onFaile:"+repstr);
                }

            });
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public void showAgreementPermissionPop() {
        try {
            String umengchannel = getChannel();
            LogUtils.e(TAG,"UnityAdManager umengchannel==="+umengchannel);
            // Calling equals on the literal keeps a null channel from throwing. Only an exact
            // match takes the plugin dialog path; any other value, including null or an empty
            // string, falls through to AgreementPermissionPopUtil.
            if("ohayoo".equals(umengchannel)){
                LogUtils.e(TAG,"UnityAdManager 展示ohayoo隐私协议弹窗");
                showOhayooPrivacyDialog();
                return;
            }
            LogUtils.e(TAG,"UnityAdManager showAgreementPermissionPop");
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            AgreementPermissionPopUtil.showPop(mActivity);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }


    // 展示OHAYOO的隐私协议弹窗
    private void showOhayooPrivacyDialog(){
        try {
            // Reflection keeps the plugin optional. If the class or its no-argument method is
            // absent, the exception is caught and no dialog appears, because the caller has
            // already returned instead of falling back. invoke with a null target works only for a
            // static method; for an instance method it would throw NullPointerException, which is
            // also caught.
            Class<?> clazz =  Class.forName("com.jp.ohayooadplugin.OhayooAdManager");
            Method openPopMethod = clazz.getDeclaredMethod("openPersonalPrivacySettingPop");
            openPopMethod.invoke(null);
            LogUtils.e(TAG,"unityadmanager showPrivacyDialog");
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }


    public void loginWX() {
        try {
            LogUtils.e(TAG,"UnityAdManager loginWX");
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            // Calls the plugin's static getInstance, then login(Context) on the returned instance
            // with the cached Activity. A missing class or method, or a failure inside either
            // call, is caught and printed.
            Class<?> clazz =  Class.forName("com.jp.wechatplugin.WechatPlugin");
            Method methodInit = clazz.getMethod("getInstance");
            Object instance = methodInit.invoke(null);

            Method method = clazz.getMethod("login",Context.class);
            method.invoke(instance,mActivity);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }


    public void reportRangersAppLogEventMap(String jsonRes) {
        try {
            LogUtils.e(TAG,"UnityAdManager reportRangersAppLogEvent:"+jsonRes);
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            // This method and finderAppLog both forward the raw JSON string to a static method of
            // the same reflected plugin class; the string is not parsed here.
            Class<?> clazz = Class.forName("com.jp.abcplugin.ABCPlugin");

            Method method = clazz.getMethod("reportRangersAppLogEventMap", String.class);
            method.invoke(null, jsonRes);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }


    public void finderAppLog(String jsonRes) {
        try {
            LogUtils.e(TAG,"UnityAdManager finderAppLog:"+jsonRes);
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            Class<?> clazz = Class.forName("com.jp.abcplugin.ABCPlugin");

            Method method = clazz.getMethod("finderAppLog",String.class);
            method.invoke(null, jsonRes);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }


    public String getSMID() {
        try {
            LogUtils.e(TAG,"UnityAdManager getSMID start");
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            // Returns the plugin's string as it comes, so a null from the static method is
            // returned as null. An empty string comes back only when reflection or the call
            // throws, including a ClassCastException if the result is not a String.
            Class<?> clazz =  Class.forName("com.jp.shumeiplugin.ShuMeiPlugin");
            Method method = clazz.getMethod("getSMID");
            String smID = (String) method.invoke(null);
            LogUtils.e(TAG,"UnityAdManager getSMID:"+smID);
            return smID;
        }catch (Throwable throwable){
            throwable.printStackTrace();
            return "";
        }
    }

    public void updateFinderHeadInfo(String version,String networkStr) {
        try {
            LogUtils.e(TAG,"UnityAdManager updateFinderHeadInfo:"+version+" adjustAttribution："+networkStr);
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            Class<?> clazz = Class.forName("com.jp.abcplugin.ABCPlugin");

            // Passes the Activity itself as the Context, while getFinderDeviceInfo passes the
            // application context.
            Method method = clazz.getMethod("updateFinderHeadInfo",Context.class,String.class,String.class);
            method.invoke(null,mActivity, version,networkStr);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public String getFinderDeviceInfo() {
        try {
            LogUtils.e(TAG,"UnityAdManager getFinderDeviceInfo start");
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }

            Class<?> clazz = Class.forName("com.jp.abcplugin.ABCPlugin");

            Method method = clazz.getMethod("getFinderDeviceInfo",Context.class);
            // Uses the application context of the cached Activity. An empty string is returned
            // only when this lookup or call throws.
            String res = (String)method.invoke(null,mActivity.getApplicationContext());
            LogUtils.e(TAG,"getFinderDeviceInfo:"+res);
            return res;
        }catch (Throwable throwable){
            throwable.printStackTrace();
            return "";
        }
    }

    public String getChannel() {
        try {
            LogUtils.e(TAG,"UnityAdManager getChannel start");
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }

            // Reads the channel from TalnenixPropertiesUtils under the key shown and returns it as
            // stored. The report methods and showAgreementPermissionPop call getChannel each time,
            // so every report also writes two log lines.
            String umeng_channel = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("umeng_channel");
            LogUtils.e(TAG,"UnityAdManager getChannel:"+umeng_channel);
            return umeng_channel;
        }catch (Throwable throwable){
            throwable.printStackTrace();
            return "";
        }
    }


    public void reportAdShow(OfferBean bean){
        // Splits into two reporting paths. For the matched channel, the bean is wrapped in a
        // one-element list and sent as a JSON array such as [{...}] under APP_Ads_Show. Otherwise
        // its fields go one by one to report_ad_show.
        if("googleplay".equals(getChannel())){
            List<OfferBean> list = new ArrayList<>();
            list.add(bean);
            finderGlobalonEventV3("APP_Ads_Show",new Gson().toJson(list));
        }else{
            // price_int is turned into text here and parsed back with Double.valueOf inside
            // report_ad_show, so 12 becomes "12" and then 12.0. Text that does not parse makes
            // report_ad_show catch the exception and report nothing.
            report_ad_show(bean.Come,bean.AdType,bean.AdSourceId,bean.From,String.valueOf(bean.price_int),bean.price_string,bean.currency);
        }
    }

    public void reportAdClick(OfferBean bean){
        // Same split as reportAdShow, under APP_Ads_Click. The other path sends only Come, AdType,
        // AdSourceId and From, with no price.
        if("googleplay".equals(getChannel())){
            List<OfferBean> list = new ArrayList<>();
            list.add(bean);
            finderGlobalonEventV3("APP_Ads_Click",new Gson().toJson(list));
        }else{
            report_ad_click(bean.Come,bean.AdType,bean.AdSourceId,bean.From);

        }
    }

    public void reportAdReward(OfferBean bean){
        // For the matched channel the bean goes to finderGlobalonEventV3 as a one-element JSON
        // array. Otherwise the whole bean is serialized and sent under the key event30 through
        // reyunKeyEvent.
        if("googleplay".equals(getChannel())){
            List<OfferBean> list = new ArrayList<>();
            list.add(bean);
            finderGlobalonEventV3("App_Ads_Reward",new Gson().toJson(list));
        }else{
            reyunKeyEvent("event30",new Gson().toJson(bean));
        }
    }

    public OfferBean covert2OfferBean(String offerExtra,String AdType){
        Gson gson = new Gson();
        // Gson fills the bean from the JSON, then Come and AdType are overwritten whatever the
        // JSON held. Come takes the adCome of the latest show call and AdType takes the caller's
        // constant.
        OfferBean bean = gson.fromJson(offerExtra,OfferBean.class);
        bean.Come = adCome;
        bean.AdType = AdType;
        return bean;
    }

    public void reyunKeyEvent(String event,String eventJson) {
        try {

            LogUtils.e(TAG, "reyunKeyEvent eventKey:" + event+" jsonStr:"+eventJson);
            // Calls the plugin's static reyunKeyEvent(String, String); a missing class or method
            // is caught and printed.
            Class<?> clazz = Class.forName("com.jp.abcplugin.ABCPlugin");
            Method pushMethod = clazz.getMethod("reyunKeyEvent", String.class,String.class);
            pushMethod.invoke(null, event,eventJson);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void report_ad_show(String Come,String AdType,String AdSourceId,String From,String priceInt,String priceStr,String currency) {
        try {
            LogUtils.e(TAG, "report_ad_show come:" + Come+" adType:"+AdType
                    +" adSourceId："+AdSourceId
                    +" from："+From
                    +" priceInt："+priceInt
                    +" priceStr："+priceStr
                    +" currency:"+currency);
            Class<?> clazz = Class.forName("com.jp.abcplugin.ABCPlugin");
            // The lookup declares double.class for the price, so Method.invoke unboxes the Double
            // from Double.valueOf. A null or non-numeric priceInt throws before invoke, and that
            // exception is caught, so nothing is reported.
            Method pushMethod = clazz.getMethod("report_ad_show", String.class,String.class,String.class,String.class,double.class,String.class,String.class);
            pushMethod.invoke(null, Come,AdType,AdSourceId,From,Double.valueOf(priceInt),priceStr,currency);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void report_ad_click(String Come,String AdType,String AdSourceId,String From) {
        try {
            LogUtils.e(TAG, "report_ad_click come:" + Come+" adType:"+AdType
                    +" adSourceId："+AdSourceId
                    +" from："+From);
            Class<?> clazz = Class.forName("com.jp.abcplugin.ABCPlugin");
            // Four string arguments in the same order as report_ad_show's first four, without
            // price or currency.
            Method pushMethod = clazz.getMethod("report_ad_click", String.class,String.class,String.class,String.class);
            pushMethod.invoke(null, Come,AdType,AdSourceId,From);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    public void reyunSetRegisterWithAccountID(String userUid,String eventJson) {
        try {
            LogUtils.e(TAG, "reyunSetRegisterWithAccountID uid:" + userUid+" jsonStr:"+eventJson);
            Class<?> clazz = Class.forName("com.jp.abcplugin.ABCPlugin");
            // Forwards the uid and JSON unchanged to the plugin's static method of the same name.
            Method pushMethod = clazz.getMethod("reyunSetRegisterWithAccountID", String.class,String.class);
            pushMethod.invoke(null, userUid,eventJson);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void reyunSetLoginSuccessBusiness(String userUid,String eventJson) {
        try {
            LogUtils.e(TAG, "reyunSetLoginSuccessBusiness uid:" + userUid+" jsonStr:"+eventJson);
            Class<?> clazz = Class.forName("com.jp.abcplugin.ABCPlugin");
            // Forwards the uid and JSON unchanged to the plugin's static method of the same name.
            Method pushMethod = clazz.getMethod("reyunSetLoginSuccessBusiness", String.class, String.class);
            pushMethod.invoke(null, userUid,eventJson);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    public void finderGlobalonEventV3(String eventName,String eventJson) {
        try {
            LogUtils.i(TAG, "onEventV3 eventKey:" + eventName+" eventJsonStr:"+eventJson);
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            // Calls a static onEventV3(Context, String, String) on a separate reflected plugin
            // with the application context. reportAdShow, reportAdClick and reportAdReward use it
            // for the matched channel.
            Class<?> clazz = Class.forName("com.jp.findergp.FinderPlugin");

            Method pushMethod = clazz.getMethod("onEventV3",Context.class, String.class, String.class);
            pushMethod.invoke(null, mActivity.getApplicationContext(),eventName,eventJson);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    public void showReportAdInfo2Finder(String advOfferJsonStr) {
    }

    public void finderGlobalProfileSet(String adjustToken) {
        try {
            LogUtils.i(TAG, "profileSet adjustCallBack:" + adjustToken);
            if(mActivity == null){
                this.mActivity = UnityPluginUtils.getActivity();
            }
            Class<?> clazz = Class.forName("com.jp.findergp.FinderPlugin");

            // Passes adjustToken unchanged, together with the application context, to the plugin's
            // static profileSet.
            Method pushMethod = clazz.getMethod("profileSet",Context.class, String.class);
            pushMethod.invoke(null, mActivity.getApplicationContext(),adjustToken);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    public String encryptData(String data, String key) {
        // Thin delegate with no try, so any exception from encryptData reaches the caller.
        return UnityPluginUtils.encryptData(data, key);
    }

    public void nofityPush(int pushType) {
        try {
            LogUtils.e(TAG, "unity 执行 notifyPush");
            final Class<?> clazz = Class.forName("com.jp.notification.NotificationHandler");
            Method method = clazz.getMethod("notifyPush", int.class, Context.class);
            // Uses UnityPluginUtils.getActivity() directly rather than the cached mActivity. A
            // null Activity makes this line throw NullPointerException, which is caught and logged
            // with its message and cause.
            method.invoke(null, pushType, UnityPluginUtils.getActivity().getApplicationContext());
        } catch (Throwable throwable) {
            LogUtils.e(TAG, "unity 执行 notifyPush 失败");
            LogUtils.e(TAG, "unity 执行 notifyPush 失败=====" + throwable.getMessage() + throwable.getCause());
            throwable.printStackTrace();
        }
    }

    public void userNameAuthEvent(String userUid,String eventJson) {
        try {
            LogUtils.e(TAG, "userNameAuthEvent eventKey:" + userUid+" jsonStr:"+eventJson);
            Class<?> clazz = Class.forName("com.jp.abcplugin.ABCPlugin");
            // The Unity-facing name differs from the plugin method: this calls userNameAuth.
            Method pushMethod = clazz.getMethod("userNameAuth", String.class,String.class);
            pushMethod.invoke(null, userUid,eventJson);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 判断有没有集成lib
     */
    private boolean checkLib() {
        try {
            // Class.forName loads and initializes both classes. Any Throwable, such as
            // ClassNotFoundException or an error in a static initializer, yields false. The check
            // runs again on every guarded call rather than being cached.
            Class.forName("com.jp.coresdk.core.AdManager");
            Class.forName("com.jp.commonsdk.base.listener.MyAdListener");
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

}
