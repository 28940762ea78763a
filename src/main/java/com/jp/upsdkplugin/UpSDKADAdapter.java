/*
 * Connects an ad mediation SDK to the AbstractADAdapterImpl contract. It covers GDPR consent,
 * interstitials, rewarded video, two separate banner paths, a native ad placed by position and a
 * native exit ad.
 * initAd must run first, because it stores the Activity that every later load, view lookup and
 * report uses. Each load builds a fresh ad object from AdAdapterFactory or ATNative and registers
 * an inner listener, which reads the game-side listener field only when a callback fires. On each
 * impression and click the same chain runs: ACConfigHelperKt hooks, SolarEngineManager tracking, a
 * Firebase ad_impression event, then the game listener with a JSON summary. Views are attached to
 * the Activity's android.R.id.content container, and mHandler schedules banner refreshes and the
 * delayed reward verdict.
 */
package com.jp.upsdkplugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alxad.api.AlxAdSDK;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATGDPRAuthCallback;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jp.commonsdk.base.adapter.AbstractADAdapterImpl;
import com.jp.commonsdk.base.listener.MyAdListener;
import com.jp.commonsdk.base.listener.MyRewardListener;
import com.jp.commonsdk.base.listenerImpl.MyRewardListenerImpl;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.utils.CommonUtils;
import com.jp.commonsdk.base.utils.DIPUtils;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.ScreenUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.commonsdk.base.utils.StringUtils;
import com.jp.upsdkplugin.adapt.AdAdapterFactory;
import com.jp.upsdkplugin.adapt.base.AdInfo;
import com.jp.upsdkplugin.adapt.base.AdListener;
import com.jp.upsdkplugin.adapt.base.BaseBanner;
import com.jp.upsdkplugin.adapt.base.BaseInterstitial;
import com.jp.upsdkplugin.adapt.base.BaseNative;
import com.jp.upsdkplugin.adapt.base.BaseReward;
import com.jp.upsdkplugin.base.ContansKey;
import com.jp.upsdkplugin.firebase.ACConfigHelperKt;
import com.reyun.solar.engine.SolarEngineManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds one live object per format in the fields below. A new load replaces the previous object
 * rather than queueing it, so only the most recently loaded interstitial, reward, banner or native
 * ad can be shown or queried.
 */
public class UpSDKADAdapter extends AbstractADAdapterImpl {
    public static final String TAG = "UpSDKADAdapter";

    /**
     * Native ad built by loadNative and shown by showNative. isReadyNative and destroyNative act
     * on whichever instance was loaded last.
     */
    private BaseNative mUpArpuNative;
    /**
     * Replaced on every loadInterstitial. It stays null until the first call with a non-empty
     * argument, which is why isReadyInterstitial and showInterstitial test for null.
     */
    private BaseInterstitial mInterstitialAd;
    private ATNative mExitUpArpuNative;
    private View mExitView;
    private NativeAd mExitNativeAd;
    private ViewGroup mExitNativeRootView;
    private ATNativeAdView mExitNativeAdView;
    /**
     * Info from the most recent native banner impression. It is kept so getOfferJson can build the
     * JSON handed to the native banner listener.
     */
    private ATAdInfo mBannerInfo;
    /**
     * ATNative for the native banner path. A new one is made on every four-argument loadBanner
     * call, including timed refreshes, and onNativeAdLoaded reads its cached ad through this
     * field.
     */
    private ATNative mNativeBanner;
    /**
     * Banner for the BaseBanner path (two-argument loadBanner). It is cleared when that banner
     * reports onAdHidden, and replaced on the next load.
     */
    private BaseBanner mBannerView;
    /**
     * Container the native banner renders into. onNativeAdLoaded replaces it on each refresh;
     * setBannerAlign, showBanner, hideBanner(Activity) and destroyBanner act on the current one.
     */
    private ATNativeAdView mNativeBannerView;
    private ViewGroup mNativeBannerRootView;
    /**
     * The ad rendered in mNativeBannerView, destroyed when the next refresh replaces it.
     */
    private NativeAd mNativeBannerAd;
    /**
     * The pending native banner refresh. Each load replaces it, hideBanner(Activity) removes it,
     * showBanner posts it again and destroyBanner drops it.
     */
    private Runnable mNativeBannerRefresh;
    /**
     * Content view, looked up from mActivity on each two-argument loadBanner, and the container
     * in it that holds the BaseBanner view.
     */
    private ViewGroup mBannerRootView,mBannerContainer;
    /**
     * Reward ad from the latest loadReward with a non-empty id, until destroyReward drops it. An
     * empty id leaves the previous object here, so showReward and isReady keep using it.
     */
    private BaseReward mRewardVideoAd;

    /**
     * True from a successful native banner load until that ad's first impression or a failed load.
     * isReadyBanner() returns it.
     */
    private boolean mIsReadyNativeBanner;

    /**
     * Ready flag for the BaseBanner path: set on load, cleared on impression or failure. The two
     * banner paths never share flags or listeners.
     */
    private boolean mIsReadyBanner;
    private MyAdListener mNaitveListener;
    private Activity mActivity;
    /**
     * The native view that showNative attached; hideNative and destroyNative act on it.
     */
    private View mUpArpuNativeAdView;
    /**
     * Content view looked up in showNative; destroyNative reuses it to detach the native view.
     */
    private ViewGroup mNativeRootView;
    /**
     * Requested native ad size, sent in the local extras. Once non-zero it is reused on every
     * later load, so the first resolved size stays for the adapter's lifetime.
     */
    private int mNativeWidth;
    private int mNativeHeight;


    /**
     * SharedPreferences keys that loadNative reads for a stored native size. This class only reads
     * them and never writes them.
     */
    private static final String SP_NATIVE_WIDTH = "native_width";
    private static final String SP_NATIVE_HEIGHT = "native_height";
    /**
     * Game listeners per format. The reward listener is typed MyRewardListenerImpl because
     * setRewardListener keeps only that class.
     */
    private MyAdListener mIntersMyAdListener;
    private MyRewardListenerImpl mMyRewardAdListener;
    /**
     * Event position from the latest showReward call. It is returned to the game with onRewarded
     * when the reward ad closes.
     */
    private String mRewardEventPosition;
    /**
     * Gravity for the native banner, set by initBanner or setBannerAlign. A value of 0 means unset
     * and becomes Gravity.BOTTOM at load time; CENTER_HORIZONTAL is always OR-ed in.
     */
    private int mNativeBannerPosition;
    /**
     * mBannerMyAdListener serves the BaseBanner path; mNativeBannerMyAdListener serves the native
     * banner path.
     */
    private MyAdListener mBannerMyAdListener;
    private MyAdListener mNativeBannerMyAdListener;

    /**
     * Status strings passed to onRewardedVideoAdClosed to tell the game whether the reward was
     * earned.
     */
    private static final String REWARD_SUCCESS = "1";
    private static final String REWARD_FAILURE = "0";
    /**
     * Set to false when a reward ad is displayed and to true on onUserRewarded. onAdHidden reads
     * it to pick the close status, then resets it.
     */
    private boolean mIsRewardSuccess;
    /**
     * Preference flag recording that the GDPR dialog has already been requested, so initAd asks at
     * most once while the app's stored data lasts.
     */
    private static final String SP_KEY_SHOW_GDPR = "show_gdpr";
    /**
     * Default native banner height in dp. It is used when the configured value is missing, empty,
     * non-positive or not a whole number.
     */
    private static final int DEF_NATIVE_BANNER_HEIGHT = 60;
    /**
     * Setting key for the delay between native banner refresh loads. DEFAULT_BANNER_REFRESH_TIME
     * applies when the setting cannot be parsed as a whole number.
     */
    private static final String KEY_BANNER_REFRESH_TIME = "banner_refresh_time";

    private static final long DEFAULT_BANNER_REFRESH_TIME = 10 * 1000;

    /**
     * Keys of the local extra map sent with native and native banner requests, carrying the
     * desired image width and height.
     */
    public static final String NATIVE_AD_IMAGE_WIDTH = "tt_image_width";
    public static final String NATIVE_AD_IMAGE_HEIGHT = "tt_image_height";


    /**
     * Records whether loadNative found a non-zero size in fields or preferences (true) or fell
     * back to the screen size (false).
     */
    private boolean mGetWHSuccess = true;

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the adapter. handleMessage adds nothing; only posted Runnables are used, namely
     * the banner refresh and the delayed reward verdict.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Class.forName either returns a class or throws, so the null test never fails. The method is
     * true exactly when AlxAdSDK can be loaded; any Throwable, such as a missing class or a
     * linkage error, yields false instead of crashing the consent callback.
     */
    private boolean alxAdSdkAvailable() {
        try {
            if (Class.forName("com.alxad.api.AlxAdSDK") != null) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Stores the Activity used by all later loads and reports. Then, only when ATSDK reports EEA
     * traffic, it requests the GDPR authorisation dialog once; for other users and repeat calls it
     * only logs.
     */
    @Override
    public void initAd(final Activity activity, String gameChannelId) {
        try {
            mActivity = activity;
            boolean eeaUser = ATSDK.isEUTraffic(activity);
            if (eeaUser) {
                Log.e(TAG, "UpSDK 是欧盟流量");
                // Once the flag is stored, every later initAd for an EEA user returns here and
                // skips even the init log.
                boolean showGdpr = SpUtils.getBooleanValueFromSP(activity, SP_KEY_SHOW_GDPR, false);
                if (showGdpr) {
                    Log.e(TAG, "UpSDK gdpr已经弹过 return");
                    return;
                }
                //同意授权弹框
                ATSDK.showGdprAuth(activity, new ATGDPRAuthCallback() {
                    @Override
                    public void onAuthResult(int result) {
                        // The raw result code goes to ATSDK unchanged. The AlxAdSDK sync below
                        // runs only when that class can be loaded.
                        ATSDK.setGDPRUploadDataLevel(mActivity.getApplicationContext(), result);
                        if (!alxAdSdkAvailable()) {
                            return;
                        }
                        // 将授权结果同步给 AlxAdSDK
                        switch (result) {
                            case 0:
                            case 2:
                                AlxAdSDK.setSubjectToGDPR(true);
                                AlxAdSDK.setUserConsent("1");
                                break;
                            case 1:
                                AlxAdSDK.setSubjectToGDPR(false);
                                AlxAdSDK.setUserConsent("0");
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onPageLoadFail() {

                    }
                });
                // Written right after the dialog is requested, before any result arrives. The
                // dialog is therefore not requested again even if onAuthResult never runs.
                SpUtils.setParam(activity, SP_KEY_SHOW_GDPR, true);
            }
            Log.e(TAG, "UpSDK init");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Only logs; the interstitial object is created in loadInterstitial.
     */
    @Override
    public void initInterstitial(Activity activity, String unitId) {
        LogUtils.e(TAG, TAG + " initInterstitial start interstitialUnitId:" + unitId);
    }

    /**
     * Creates a new interstitial for the unit id on each call, discarding the previous
     * one, wires its callbacks to mIntersMyAdListener and starts loading. An empty string returns
     * before anything changes. It depends on mActivity having been set by initAd.
     */
    @Override
    public void loadInterstitial(String unitId) {
        try {
            LogUtils.e(TAG, TAG + " loadInterstitial start unitId:" + unitId);
            if (StringUtils.isEmpty(unitId)) {
                LogUtils.e(TAG, TAG + " loadInterstitial unitid is null return");
                return;
            }

            mInterstitialAd = AdAdapterFactory.createInterstitial(mActivity, unitId);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onAdLoaded();
                    }
                    LogUtils.e(TAG, TAG + " onInterstitialAdLoaded");
                }

                @Override
                public void onAdDisplayed(AdInfo adInfo) {
                    ACConfigHelperKt.onAdShowPaidAc(mActivity, adInfo.getEcpm(), adInfo.getCurrency(), adInfo.getFormat(), adInfo.getNetworkName());
                    ACConfigHelperKt.onAdShowPaid(mActivity, adInfo);
                    solarEngineAdShow(adInfo, 3);
                    firebaseAroReport(mActivity.getApplicationContext(), adInfo);
                    String ecpmJson = getEcpmJson(adInfo);
                    String offerJson = getOfferJson(adInfo);
                    LogUtils.e(TAG, TAG + " onInterstitialAdShow:" + adInfo.getNetworkName() + " ecpmJson:" + ecpmJson + " offerJson:" + offerJson + " offerJson:" + offerJson);
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onAdOpened(offerJson);
                        mIntersMyAdListener.onShowSuccess(offerJson);
                    }
                }

                @Override
                public void onAdHidden(AdInfo adInfo) {
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onAdClosed();
                    }
                    LogUtils.e(TAG, TAG + " onInterstitialAdClose");
                }

                @Override
                public void onAdClicked(AdInfo adInfo) {
                    // Clicks report to SolarEngine with business type 3, as impressions do, then
                    // pass the format label and offer JSON to onClick.
                    ACConfigHelperKt.onAdClick(mActivity, adInfo);
                    solarEngineAdClick(adInfo, 3);
                    String offerJson = getOfferJson(adInfo);
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onClick("intertitial", offerJson);
                    }
                    LogUtils.e(TAG, TAG + " onInterstitialAdClicked:" + offerJson);
                }

                @Override
                public void onAdLoadFailed(String errorCode, String desc) {
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onAdFailedToLoad(desc);
                    }
                    LogUtils.e(TAG, TAG + " onInterstitialAdLoadFail:" + errorCode + " platformCode:" + desc);
                }

                @Override
                public void onAdDisplayFailed(String errorCode, String desc) {
                    LogUtils.e(TAG, TAG + " onInterstitialAdVideoError:" + desc);
                }
            });

            // The listener is attached above, before load(), so callbacks from this load reach it.
            mInterstitialAd.load();
            LogUtils.e(TAG, TAG + " loadInterstitial end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false before the first loadInterstitial with a non-empty argument, and when the
     * readiness query throws.
     */
    @Override
    public boolean isReadyInterstitial() {
        try {
            LogUtils.e(TAG, TAG + " isReadyInterstitial start");
            if (mInterstitialAd != null) {
                boolean adReady = mInterstitialAd.isAdReady();
                LogUtils.e(TAG, TAG + " isReadyInterstitial end:" + adReady);
                return adReady;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows the last loaded interstitial with an empty extras map. Readiness is not checked here;
     * callers check it through isReadyInterstitial.
     */
    @Override
    public void showInterstitial(Activity activity) {
        try {
            LogUtils.e(TAG, TAG + " showInterstitial start");
            if (mInterstitialAd == null) {
                Log.e(TAG, TAG + " showInterstitial=null return");
                return;
            }
            mInterstitialAd.show(activity, new HashMap<>());
            LogUtils.e(TAG, TAG + " showInterstitial end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to destroyInterstitial, which only logs, so mInterstitialAd and its readiness are
     * left as they were.
     */
    @Override
    public void closeInterstitial() {
        try {
            LogUtils.e(TAG, TAG + " closeInterstitial");
            destroyInterstitial();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyInterstitial() {
        LogUtils.e(TAG, TAG + " destroyInterstitial");
    }

    /**
     * The inner listener reads this field only when a callback fires. Replacing it therefore
     * redirects the callbacks of an interstitial that is already loading.
     */
    @Override
    public void setInterstitialListener(MyAdListener listener) {
        LogUtils.e(TAG, TAG + " setInterstitialListener:" + listener);
        mIntersMyAdListener = listener;
    }

    /**
     * Only records the gravity for the native banner path. The unit id is logged but not stored,
     * because loadBanner takes its own.
     */
    @Override
    public void initBanner(Activity activity, String bannerUnitId, int position) {
        LogUtils.e(TAG, TAG + " initBanner position:" + position + " uniid:" + bannerUnitId);
        mNativeBannerPosition = position;
    }

    /**
     * Stores the new gravity for future refreshes and, if a native banner view exists, updates its
     * layout gravity in place. For example, Gravity.TOP (48) OR CENTER_HORIZONTAL (1) gives 49,
     * which centres the banner at the top.
     */
    @Override
    public void setBannerAlign(int position) {
        try {
            LogUtils.e(TAG, TAG + " setBannerAlign :" + position);
            mNativeBannerPosition = position;
            if (mNativeBannerView != null) {
                // The view was added with FrameLayout.LayoutParams in onNativeAdLoaded, which is
                // what makes this cast hold.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mNativeBannerView.getLayoutParams();
                layoutParams.gravity = mNativeBannerPosition | Gravity.CENTER_HORIZONTAL;
                mNativeBannerView.setLayoutParams(layoutParams);
                LogUtils.e(TAG, TAG + " setBannerAlign mNativeBannerView setGravity");
            } else {
                LogUtils.e(TAG, TAG + " setBannerAlign mNativeBannerView is null return");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the configured native banner height in dp. A null, empty, non-positive or non-numeric
     * value keeps the default of 60. For example, "90" gives 90, while "0", "-5" or "abc" all give
     * 60.
     */
    public int getNativeBannerHeight() {
        int defHeight = DEF_NATIVE_BANNER_HEIGHT;
        String bannerHeightStr = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ContansKey.UP_AD_NATIVE_BANNER_HEIGHT);
        if (bannerHeightStr == null) {
            return defHeight;
        }
        try {
            if (!TextUtils.isEmpty(bannerHeightStr)) {
                // The float parse screens out non-positive values before the integer parse. Any
                // parse exception is caught and leaves the default in place.
                float bannerFloat = Float.parseFloat(bannerHeightStr);
                if (bannerFloat > 0) {
                    defHeight = Integer.parseInt(bannerHeightStr);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defHeight;

    }

    /**
     * Native banner path: requests a native ad through ATNative. On load it renders the ad into a
     * new ATNativeAdView pinned to the content view, then schedules the next loadBanner. This
     * forms a refresh loop that continues while loads succeed with a cached ad.
     */
    @Override
    public void loadBanner(final Activity activity, final int bannerOrientation, String unitId, String adPlaceId) {
        try {
            Log.e(TAG, TAG + " nativeBanner loadNativeBanner start :" + unitId);
            // Cleared before the empty-id check, so an empty unit id also leaves isReadyBanner()
            // false.
            mIsReadyNativeBanner = false;
            if (StringUtils.isEmpty(unitId)) {
                LogUtils.e(TAG, TAG + " loadBanner unitid is null return");
                return;
            }
            try {
                // A fresh ATNative per call. Its listener captures this call's unit id,
                // orientation and place id, so the scheduled refresh repeats exactly the same
                // request.
                mNativeBanner = new ATNative(mActivity, unitId, new ATNativeNetworkListener() {
                    @Override
                    public void onNativeAdLoaded() {
                        try {
                            LogUtils.e(TAG, TAG + " loadNativeBanner onNativeBannerAdLoaded");
                            if (mNativeBannerMyAdListener != null) {
                                mNativeBannerMyAdListener.onAdLoaded();
                            }
                            mIsReadyNativeBanner = true;

                            // An unset position (0) falls back to bottom. initBanner or
                            // setBannerAlign can change it before the next refresh picks it up.
                            if (mNativeBannerPosition == 0) {
                                mNativeBannerPosition = Gravity.BOTTOM;
                            }
                            mNativeBannerRootView = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
                            // Removes the previous refresh's view before building a new one, so
                            // this path never leaves two banner views in the content view.
                            if (mNativeBannerView != null && mNativeBannerRootView != null) {
                                if (mNativeBannerView.getParent() != null) {
                                    mNativeBannerRootView.removeView(mNativeBannerView);
                                }
                                mNativeBannerView = null;
                            }
                            mNativeBannerView = new ATNativeAdView(mActivity);

                            NativeAd nativeAd = mNativeBanner.getNativeAd();
                            if (mNativeBannerAd != null) {
                                mNativeBannerAd.destroy();
                            }
                            mNativeBannerAd = nativeAd;
                            // With no cached ad the method returns here. The old view is already
                            // gone, the new one is never attached and no refresh is scheduled, so
                            // the loop stops until loadBanner is called again.
                            if (nativeAd == null) {
                                LogUtils.e(TAG, TAG + " showNativeBanner mNativeAd is null this placement no cache! return");
                                return;
                            }
                            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                                @Override
                                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                                    mBannerInfo = entity;
                                    ACConfigHelperKt.onAdShowPaidAc(activity, entity.getEcpm(), entity.getCurrency(), entity.getTopOnAdFormat(), UpSdkUtils.INSTANCE.parseToNetworkName(entity.getNetworkFirmId()));
                                    ACConfigHelperKt.onAdShowPaid(activity, entity);
                                    solarEngineAdShow(entity, 5);
                                    firebaseAroReport(mActivity.getApplicationContext(), entity);
                                    String offerJson = getOfferJson(mBannerInfo);
                                    if (mNativeBannerMyAdListener != null) {
                                        mNativeBannerMyAdListener.onShowSuccess(offerJson);
                                        mNativeBannerMyAdListener.onAdOpened(offerJson);
                                    }
                                    // Cleared on impression because this loaded ad has now been
                                    // shown. The flag becomes true again only when the next
                                    // refresh loads.
                                    mIsReadyNativeBanner = false;
                                    LogUtils.e(TAG, TAG + " nativeBanner onAdShow:" + entity.getNetworkFirmId() + " offerJson：" + offerJson);
                                }

                                @Override
                                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                                    ACConfigHelperKt.onAdClick(activity, entity);
                                    solarEngineAdClick(entity, 5);
                                    String offerJson = getOfferJson(entity);
                                    LogUtils.e(TAG, TAG + " nativeBanner onAdClick:" + entity.getNetworkFirmId() + " offerJson:" + offerJson);
                                    if (mNativeBannerMyAdListener != null) {
                                        mNativeBannerMyAdListener.onClick("banner", offerJson);
                                    }

                                }

                                @Override
                                public void onAdVideoStart(ATNativeAdView view) {
                                    LogUtils.e(TAG, TAG + " showNative onAdVideoStart");
                                }

                                @Override
                                public void onAdVideoEnd(ATNativeAdView view) {
                                    LogUtils.e(TAG, TAG + " showNative onAdVideoEnd");
                                }

                                @Override
                                public void onAdVideoProgress(ATNativeAdView view, int i) {
                                    LogUtils.e(TAG, TAG + " showNative onAdVideoProgress");
                                }
                            });
                            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                                // The close button only logs. The view stays until the next
                                // refresh replaces it or destroyBanner removes it.
                                @Override
                                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                                    LogUtils.e(TAG, TAG + " nativeBanner close");
                                }
                            });
                            if (mNativeBannerPosition == 0) {
                                mNativeBannerPosition = Gravity.BOTTOM;
                            }
                            renderNativeAd(mActivity, nativeAd, mNativeBannerView);
                            // The banner is 320 dp wide and getNativeBannerHeight() dp tall,
                            // centred horizontally at the stored gravity. With the default bottom
                            // position the gravity is 80 | 1 = 81.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DIPUtils.dip2px(mActivity, 320), DIPUtils.dip2px(mActivity, getNativeBannerHeight()));
                            params.gravity = mNativeBannerPosition | Gravity.CENTER_HORIZONTAL;
                            mNativeBannerRootView.addView(mNativeBannerView, params);
                            Log.e(TAG, TAG + " showNativeBanner success");

                            // After getBannerRefreshTime(), mHandler calls loadBanner again with
                            // the same arguments. Each pass creates a new ATNative, and the
                            // current view is swapped out only when the next ad actually loads.
                            // The refresh of an earlier load is removed, so one loop runs.
                            mHandler.removeCallbacks(mNativeBannerRefresh);
                            mNativeBannerRefresh = new Runnable() {
                                @Override
                                public void run() {
                                    loadBanner(mActivity, bannerOrientation, unitId, adPlaceId);
                                }
                            };
                            mHandler.postDelayed(mNativeBannerRefresh, getBannerRefreshTime());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNativeAdLoadFail(AdError adError) {
                        LogUtils.e(TAG, TAG + " loadNativeBanner onNativeAdLoadFail:" + adError.printStackTrace());
                        if (mNativeBannerMyAdListener != null) {
                            mNativeBannerMyAdListener.onAdFailedToLoad(adError.getDesc());
                        }
                        mIsReadyNativeBanner = false;
                    }
                });
                int height = getNativeBannerHeight();
                LogUtils.e(TAG, TAG + " nativeBanner loadNativeBanner nativeBannerHeight :" + height);
                // Local extras ask for an image as wide as the screen and as tall as the banner
                // height, converted from dp by DIPUtils.dip2px.
                Map<String, Object> localMap = new HashMap<String, Object>();
                localMap.put(NATIVE_AD_IMAGE_WIDTH, ScreenUtils.getScreenWidth(mActivity));
                localMap.put(NATIVE_AD_IMAGE_HEIGHT, DIPUtils.dip2px(mActivity, height));
                LogUtils.e(TAG, TAG + " loadNative mNativeWidth:" + mNativeWidth + "  mNativeHeight:" + mNativeHeight);
                mNativeBanner.setLocalExtra(localMap);
                mNativeBanner.makeAdRequest();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Log.e(TAG, TAG + " nativeBanner loadNativeBanner end");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders a loaded TopOn native ad into its container, for the native banner and the exit ad.
     * Express ads render into the container on their own. Otherwise the topon_native_banner_ad
     * layout is inflated, filled by UpSdkUtils.bindSelfRenderView together with the prepare info,
     * and passed in as the custom view.
     */
    private void renderNativeAd(Activity activity, NativeAd nativeAd, ATNativeAdView adView) {
        ATNativePrepareInfo atNativePrepareInfo = null;
        if (nativeAd.isNativeExpress()) {
            LogUtils.e(TAG, TAG + " renderNativeAd 模板广告");
            nativeAd.renderAdContainer(adView, null);
        } else {
            LogUtils.e(TAG, TAG + " renderNativeAd 自渲染广告");
            //SDK没有提供模板实现的广告平台，开发者需要开发者自己进行渲染
            atNativePrepareInfo = new ATNativePrepareInfo();
            //自定义的渲染View
            View customView = LayoutInflater.from(activity)
                    .inflate(R.layout.topon_native_banner_ad, null);
            UpSdkUtils.INSTANCE.bindSelfRenderView(activity, nativeAd.getAdMaterial(), customView, atNativePrepareInfo);
            //自渲染时，需要将自己创建的View传到SDK中
            nativeAd.renderAdContainer(adView, customView);
        }
        // prepare runs after rendering in both branches; in the express case the prepare info is
        // still null.
        nativeAd.prepare(adView, atNativePrepareInfo);
    }

    /**
     * Reads the refresh delay in milliseconds from SettingController, with the default given as a
     * string fallback. Long.parseLong throws NumberFormatException for null, "abc" or "2.5"; each
     * of these is caught and DEFAULT_BANNER_REFRESH_TIME (10 s) is returned.
     */
    private long getBannerRefreshTime() {
        String bannerTimeStr = SettingController.getInstance().getSettingValueByKey(mActivity.getApplicationContext(), KEY_BANNER_REFRESH_TIME, String.valueOf(DEFAULT_BANNER_REFRESH_TIME));
        try {
            return Long.parseLong(bannerTimeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return DEFAULT_BANNER_REFRESH_TIME;
    }

    /**
     * Reports native banner readiness only. The BaseBanner path is queried through
     * isReadyBanner(Activity, String).
     */
    @Override
    public boolean isReadyBanner() {
        LogUtils.e(TAG, TAG + " nativeBanner isReadyBanner:" + mIsReadyNativeBanner);
        return mIsReadyNativeBanner;
    }

    /**
     * Makes the current native banner view visible. The view is attached visible on load, so this
     * only undoes a hideBanner(Activity), and then posts the refresh that the hide stopped. Before
     * the first successful load it does nothing.
     */
    @Override
    public void showBanner() {
        try {
            LogUtils.e(TAG, TAG + " nativeBanner showNativeBanner start");
            if (mNativeBannerView != null) {
                if (mNativeBannerView.getVisibility() == View.GONE && mNativeBannerRefresh != null) {
                    mHandler.postDelayed(mNativeBannerRefresh, getBannerRefreshTime());
                }
                mNativeBannerView.setVisibility(View.VISIBLE);
                LogUtils.e(TAG, TAG + " nativeBanner showNativeBanner end");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses GONE rather than INVISIBLE, so the view takes no layout space while hidden. The refresh
     * waits until showBanner.
     */
    @Override
    public void hideBanner(Activity activity) {
        try {
            LogUtils.e(TAG, TAG + " nativeBanner hideNativeBanner start");
            mHandler.removeCallbacks(mNativeBannerRefresh);
            if (mNativeBannerView != null) {
                mNativeBannerView.setVisibility(View.GONE);
                LogUtils.e(TAG, TAG + " nativeBanner hideNativeBanner end");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops the refresh, hides the native banner and, when it has a parent, detaches it and clears
     * the field. A view without a parent is only hidden and stays referenced.
     */
    @Override
    public void destroyBanner() {
        try {
            LogUtils.e(TAG, TAG + " nativeBanner destroyNativeBanner start");
            mHandler.removeCallbacks(mNativeBannerRefresh);
            mNativeBannerRefresh = null;
            if (mNativeBannerView != null) {
                mNativeBannerView.setVisibility(View.GONE);
                if (mNativeBannerView.getParent() != null && mNativeBannerRootView != null) {
                    mNativeBannerRootView.removeView(mNativeBannerView);
                    mNativeBannerView = null;
                    Log.e(TAG, TAG + " nativeBanner destroyNativeBanner end");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Listener for the native banner path. The BaseBanner path uses setBannerListener(listener,
     * placementId) instead.
     */
    @Override
    public void setBannerListener(MyAdListener listener) {
        LogUtils.e(TAG, TAG + " setBannerListener:" + listener);
        mNativeBannerMyAdListener = listener;
    }

    /**
     * Exit ad, called by AdManager once the strategy approves the exit unit. It loads a TopOn
     * native ad for unitId, renders it as the native banner path does and lays it over the content
     * view with two buttons: one exits the game, the other removes the view and the game goes on.
     * A failed load, such as one for an empty unit id, exits the game at once.
     */
    public void showExitAd(final Activity activity, String appId, String unitId) {
        LogUtils.e(TAG, TAG + " showExitAd start appId:" + appId + " unitId:" + unitId);
        mExitUpArpuNative = new ATNative(activity, unitId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                try {
                    mExitNativeAd = mExitUpArpuNative.getNativeAd();
                    if (mExitNativeAd == null) {
                        LogUtils.e(TAG, TAG + " showExitAd mExitNativeAd is null exit");
                        CommonUtils.exitApp(activity);
                        return;
                    }
                    mExitNativeAdView = new ATNativeAdView(activity);
                    renderNativeAd(activity, mExitNativeAd, mExitNativeAdView);

                    // A dimmed full-screen layer that takes every touch, with the ad above the two
                    // buttons in its centre.
                    LinearLayout exitView = new LinearLayout(activity);
                    exitView.setOrientation(LinearLayout.VERTICAL);
                    exitView.setGravity(Gravity.CENTER);
                    exitView.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
                    exitView.setClickable(true);
                    exitView.addView(mExitNativeAdView, new LinearLayout.LayoutParams(DIPUtils.dip2px(activity, 320), DIPUtils.dip2px(activity, getNativeBannerHeight())));
                    Button exitButton = new Button(activity);
                    exitButton.setText("Exit game");
                    exitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e(TAG, TAG + " showExitAd exit");
                            CommonUtils.exitApp(activity);
                        }
                    });
                    Button stayButton = new Button(activity);
                    stayButton.setText("Keep playing");
                    stayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e(TAG, TAG + " showExitAd stay");
                            mExitNativeRootView.removeView(mExitView);
                        }
                    });
                    exitView.addView(exitButton);
                    exitView.addView(stayButton);
                    mExitView = exitView;
                    mExitNativeRootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                    mExitNativeRootView.addView(mExitView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    LogUtils.e(TAG, TAG + " showExitAd success");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                LogUtils.e(TAG, TAG + " showExitAd onNativeAdLoadFail:" + adError.printStackTrace() + " exit");
                CommonUtils.exitApp(activity);
            }
        });
        mExitUpArpuNative.makeAdRequest();
    }

    /**
     * Only logs; loadReward builds the reward object.
     */
    @Override
    public void initReward(Activity activity, String rewardUnitId) {
        LogUtils.e(TAG, TAG + " initReward unitId:" + rewardUnitId);
    }

    /**
     * Creates a fresh reward ad for the unit id from the activity argument, wires its callbacks to
     * mMyRewardAdListener and loads it. An empty id returns and leaves the previous reward object
     * in place.
     */
    @Override
    public void loadReward(final Activity activity, String rewardUnitId) {
        try {
            LogUtils.e(TAG, TAG + " loadReward start unitId:" + rewardUnitId);
            if (StringUtils.isEmpty(rewardUnitId)) {
                LogUtils.e(TAG, TAG + " loadReward unitid is null return");
                return;
            }
            mRewardVideoAd = AdAdapterFactory.createReward(activity, rewardUnitId);
            mRewardVideoAd.setAdListener(new BaseReward.RewardAdListener() {
                @Override
                public void onAdLoaded() {
                    LogUtils.e(TAG, TAG + " onRewardedVideoAdLoaded");
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedReadyAd();
                    }
                }

                @Override
                public void onAdLoadFailed(String errorCode, String platformCode) {
                    LogUtils.e(TAG, TAG + " onRewardedVideoAdFailed error:" + errorCode + " platFormCode:" + platformCode);
                    if (mMyRewardAdListener != null) {
                        // Only the platform code reaches the game listener.
                        mMyRewardAdListener.onRewardedVideoAdFailedToLoad(platformCode);
                    }
                }

                @Override
                public void onAdDisplayed(AdInfo adInfo) {
                    mIsRewardSuccess = false;
                    String ecpmJson = getEcpmJson(adInfo);
                    String offerJson = getOfferJson(adInfo);
                    LogUtils.e(TAG, TAG + " onRewardedVideoAdPlayStart:" + adInfo.getNetworkName() + " ecpmJson:" + ecpmJson + "  offerJson:" + offerJson);
                    // Here the game is told before revenue reporting runs, the reverse of the
                    // interstitial order. SolarEngine gets business type 1.
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedVideoStarted(offerJson);
                    }
                    ACConfigHelperKt.onAdShowPaidAc(activity, adInfo.getEcpm(), adInfo.getCurrency(), adInfo.getFormat(), adInfo.getNetworkName());
                    ACConfigHelperKt.onAdShowPaid(activity, adInfo);
                    solarEngineAdShow(adInfo, 1);
                    firebaseAroReport(mActivity.getApplicationContext(), adInfo);
                }

                @Override
                public void onAdHidden(AdInfo adInfo) {
                    String offerJson = getOfferJson(adInfo);
                    LogUtils.e(TAG, TAG + " onRewardedVideoAdClosed offerJson:" + offerJson);
                    try {
                        if (mIsRewardSuccess) {
                            if (mMyRewardAdListener != null) {
                                // onRewarded is sent in every outcome, with the offer JSON and the
                                // event position from showReward. Only the close status string
                                // tells success from failure.
                                mMyRewardAdListener.onRewarded(offerJson, mRewardEventPosition);
                                mMyRewardAdListener.onRewardedVideoAdClosed(REWARD_SUCCESS);
                                Log.e(TAG, "UpSDK onRewardedVideoAdClosed 激励成功 ");
                                mIsRewardSuccess = false;
                            }
                        } else {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // If the listener was removed during the wait, nothing is
                                    // reported and the flag is simply reset.
                                    if (mMyRewardAdListener == null) {
                                        mIsRewardSuccess = false;
                                        return;
                                    }
                                    if (mIsRewardSuccess) {
                                        mMyRewardAdListener.onRewarded(offerJson, mRewardEventPosition);
                                        mMyRewardAdListener.onRewardedVideoAdClosed(REWARD_SUCCESS);
                                        Log.e(TAG, "UpSDK onRewardedVideoAdClosed 延迟处理激励 激励成功 ");
                                    } else {
                                        mMyRewardAdListener.onRewarded(offerJson, mRewardEventPosition);
                                        mMyRewardAdListener.onRewardedVideoAdClosed(REWARD_FAILURE);
                                        Log.e(TAG, "UpSDK onRewardedVideoAdClosed 延迟处理激励 激励失败 ");
                                    }
                                    // Reset after either outcome so the next showing starts from
                                    // false.
                                    mIsRewardSuccess = false;
                                }
                            }, 800);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked(AdInfo adInfo) {
                    ACConfigHelperKt.onAdClick(activity, adInfo);
                    solarEngineAdClick(adInfo, 1);
                    String offerJson = getOfferJson(adInfo);
                    LogUtils.e(TAG, TAG + " onRewardedVideoAdPlayClicked：" + offerJson);
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedVideoClickAd(offerJson);
                    }
                }

                @Override
                public void onUserRewarded(AdInfo adInfo) {
                    LogUtils.e(TAG, TAG + " onReward");
                    mIsRewardSuccess = true;
                }

                @Override
                public void onUserRewardFailed(AdInfo adInfo) {
                }

                @Override
                public void onRewardedVideoStarted(AdInfo adInfo) {

                }

                @Override
                public void onRewardedVideoCompleted(AdInfo adInfo) {
                    LogUtils.e(TAG, TAG + " onRewardedVideoAdPlayEnd");
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedVideoCompleted();
                    }
                }

                @Override
                public void onAdDisplayFailed(String errorCode, String desc) {
                    LogUtils.e(TAG, TAG + " onRewardedVideoAdPlayFailed error:" + desc);
                    try {
                        if (mMyRewardAdListener != null) {
                            mMyRewardAdListener.onRewardedVideoAdOpenFailed(desc);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            mRewardVideoAd.load();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a small JSON holding the eCPM under the key "ecmp" and the eCPM level. It returns an
     * empty string if building fails.
     */
    private String getEcpmJson(ATAdInfo entity) {
        try {
            double ecpm = entity.getEcpm();
            int ecpmLevel = entity.getEcpmLevel();
            JSONObject ecmpObject = new JSONObject();
            ecmpObject.put("ecmp", ecpm);
            ecmpObject.put("ecpmLevel", ecpmLevel);
            return ecmpObject.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same as above but without the level, which AdInfo is not read for. The callbacks in this
     * class only log its result.
     */
    private String getEcpmJson(AdInfo entity) {
        try {
            double ecpm = entity.getEcpm();
            JSONObject ecmpObject = new JSONObject();
            ecmpObject.put("ecmp", ecpm);
            return ecmpObject.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Summarises an ad for the game listener: ad source id, network placement id under "From", the
     * eCPM as a number under "price_int" and as trimmed text under "price_string", and the
     * currency. A null info or a JSON failure yields an empty string, which is still passed on.
     */
    private String getOfferJson(ATAdInfo adInfo) {
        if (adInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("AdSourceId", adInfo.getAdsourceId());
                jsonObject.put("From", adInfo.getNetworkPlacementId());
                jsonObject.put("price_int", adInfo.getEcpm());
                jsonObject.put("price_string", getString(adInfo.getEcpm()));
                jsonObject.put("currency", adInfo.getCurrency());
                return jsonObject.toString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Produces the same JSON shape as the ATAdInfo overload, read from AdInfo getters. The game
     * sees one format whichever path produced the event.
     */
    private String getOfferJson(AdInfo adInfo) {
        if (adInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("AdSourceId", adInfo.getAdSourceId());
                jsonObject.put("From", adInfo.getNetworkPlacementId());
                jsonObject.put("price_int", adInfo.getEcpm());
                jsonObject.put("price_string", getString(adInfo.getEcpm()));
                jsonObject.put("currency", adInfo.getCurrency());
                return jsonObject.toString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Turns a double into text without trailing zeros. For example, 2.0 gives "2.0", becomes "2."
     * after the first replace and "2" after the second, while 100.0 becomes "100". The zero trim
     * is anchored to the end, so zeros before the point stay. Text without a dot, such as "NaN",
     * is returned unchanged.
     */
    private String getString(double d) {
        String str = String.valueOf(d);
        if (str.indexOf(".") > 0) {
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return str;
    }

    /**
     * Records the event position on both the listener and mRewardEventPosition before showing,
     * because onAdHidden later reports it with onRewarded. Without a loaded reward object it
     * returns before touching either.
     */
    @Override
    public void showReward(Activity activity, String eventPosition) {

        try {
            LogUtils.e(TAG, TAG + " showReward start   eventPosition:" + eventPosition);
            if (mRewardVideoAd == null) {
                LogUtils.e(TAG, TAG + " mRewardVideoAd=null return");
                return;
            }
            if (mMyRewardAdListener != null) {
                mMyRewardAdListener.setEventPosition(eventPosition);
            }
            mRewardEventPosition = eventPosition;
            mRewardVideoAd.show(activity, new HashMap<>());
            LogUtils.e(TAG, TAG + " showReward end");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Only MyRewardListenerImpl instances are kept. Any other implementation, or null, fails
     * instanceof and is ignored, so the previous listener stays in effect.
     */
    @Override
    public void setRewardListener(MyRewardListener listener) {
        LogUtils.e(TAG, TAG + " setRewardListener:" + listener);
        if (listener instanceof MyRewardListenerImpl) {
            mMyRewardAdListener = (MyRewardListenerImpl) listener;

        }
    }

    /**
     * The unit id argument is not consulted. Readiness is that of the last object built by
     * loadReward, and false before any or after destroyReward.
     */
    @Override
    public boolean isReady(String rewardUnitId) {
        LogUtils.e(TAG, TAG + " reward isReady start");
        if (mRewardVideoAd != null) {
            boolean adReady = mRewardVideoAd.isAdReady();
            LogUtils.e(TAG, TAG + " reward isReady end:" + adReady);
            return adReady;
        }
        return false;
    }

    /**
     * Drops the loaded reward ad, so isReady is false until the next loadReward.
     */
    public void destroyReward() {
        LogUtils.e(TAG, TAG + " destroyReward");
        mRewardVideoAd = null;
    }

    /**
     * Only logs. Views and ad objects are released by destroyBanner and destroyNative, not here.
     */
    @Override
    public void onDestory() {
        LogUtils.e(TAG, TAG + " onDestory start");
    }


    @Override
    public void initNative(Activity activity, String nativeUnitId) {
        LogUtils.e(TAG, TAG + " initNative start:" + nativeUnitId);
    }

    /**
     * Creates a new native ad for the unit id, wires its callbacks to mNaitveListener, resolves
     * the requested image size and starts the load. It depends on mActivity from initAd.
     */
    @Override
    public void loadNative(String nativeUnitId) {
        try {
            LogUtils.e(TAG, TAG + " loadNative start unitId:" + nativeUnitId);
            mUpArpuNative = AdAdapterFactory.createNative(mActivity, nativeUnitId);
            mUpArpuNative.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    try {
                        LogUtils.e(TAG, TAG + " loadNative onNativeAdLoaded");
                        if (mNaitveListener != null) {
                            mNaitveListener.onAdLoaded();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoadFailed(String errorCode, String desc) {
                    LogUtils.e(TAG, TAG + " loadNative onNativeAdLoadFail:" + desc);
                    if (mNaitveListener != null) {
                        mNaitveListener.onAdFailedToLoad(desc);
                    }
                }

                @Override
                public void onAdDisplayed(AdInfo adInfo) {
                    ACConfigHelperKt.onAdShowPaidAc(mActivity, adInfo.getEcpm(), adInfo.getCurrency(), adInfo.getFormat(), adInfo.getNetworkName());
                    ACConfigHelperKt.onAdShowPaid(mActivity, adInfo);
                    solarEngineAdShow(adInfo, 0);
                    firebaseAroReport(mActivity.getApplicationContext(), adInfo);
                    String ecpmJson = getEcpmJson(adInfo);
                    String offerJson = getOfferJson(adInfo);
                    LogUtils.e(TAG, TAG + " showNative onAdImpressed ecpmJson:" + ecpmJson + " offerJson:" + offerJson);
                    if (mNaitveListener != null) {
                        mNaitveListener.onAdOpened(offerJson);
                        mNaitveListener.onShowSuccess(offerJson);
                    }
                }

                @Override
                public void onAdHidden(AdInfo adInfo) {
                }

                @Override
                public void onAdClicked(AdInfo adInfo) {
                    ACConfigHelperKt.onAdClick(mActivity, adInfo);
                    solarEngineAdClick(adInfo, 0);
                    String offerJson = getOfferJson(adInfo);
                    LogUtils.e(TAG, TAG + " showNative onAdClicked:" + offerJson);
                    if (mNaitveListener != null) {
                        mNaitveListener.onClick("native", offerJson);
                    }
                }

                @Override
                public void onAdDisplayFailed(String errorCode, String desc) {

                }
            });

            // Size resolution: a field already set wins, then a stored preference value, and a 0
            // from either counts as missing. If either dimension is still 0, both are replaced by
            // the screen size. For example, a stored width of 600 with no stored height sends the
            // full screen width and height, not 600.
            Map<String, Object> localMap = new HashMap<>();
            if (mNativeWidth == 0) {
                mNativeWidth = SpUtils.getIntValueFromSP(mActivity, SP_NATIVE_WIDTH);
                LogUtils.e(TAG, TAG + " loadNative 宽为0 从sp里取宽度:" + mNativeWidth);
            }
            if (mNativeHeight == 0) {
                mNativeHeight = SpUtils.getIntValueFromSP(mActivity, SP_NATIVE_HEIGHT);
                LogUtils.e(TAG, TAG + " loadNative 高为0 从sp里取高度:" + mNativeHeight);
            }
            if (mNativeWidth != 0 && mNativeHeight != 0) {
                mGetWHSuccess = true;
                LogUtils.e(TAG, TAG + " loadNative 宽高不为0 mNativeWidth:" + mNativeWidth + "  mNativeHeight:" + mNativeHeight);
            } else {
                mGetWHSuccess = false;
                mNativeWidth = ScreenUtils.getScreenWidth(mActivity);
                mNativeHeight = ScreenUtils.getScreenHeight(mActivity);
                LogUtils.e(TAG, TAG + " loadNative 宽高为0 设置屏幕宽高为该宽高 mNativeWidth:" + mNativeWidth + "  mNativeHeight:" + mNativeHeight);
            }

            localMap.put(NATIVE_AD_IMAGE_WIDTH, mNativeWidth);
            localMap.put(NATIVE_AD_IMAGE_HEIGHT, mNativeHeight);

            LogUtils.e(TAG, TAG + " loadNative mNativeWidth:" + mNativeWidth + "  mNativeHeight:" + mNativeHeight);

            // Extras are set before load() so the request carries the resolved size.
            mUpArpuNative.setLocalExtra(localMap);
            mUpArpuNative.load();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the view returned by mUpArpuNative.show() to the content view at the given position
     * and size. The floats are truncated to int and used directly as layout pixels, with left and
     * top as margins. For example, (10.7, 20.2, 300.9, 250.0) places a 300×250 view at margins 10
     * and 20.
     */
    @Override
    public void showNative(float left, float top, float width, float height) {

        try {
            Log.e(TAG, TAG + " showNative start leftRadio:" + left + " topRadio:" + top+" widthRatio:"+width+" heightRadio:"+height);
            // Looked up on every show so the view lands in the current content view of mActivity.
            mNativeRootView = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);

            if (mNativeRootView != null && mUpArpuNativeAdView != null) {
                if (mUpArpuNativeAdView.getParent() != null) {
                    mNativeRootView.removeView(mUpArpuNativeAdView);
                }
                mUpArpuNativeAdView = null;
            }
            View nativeView = mUpArpuNative.show();
            // A null view means there is no cached ad to show, so nothing is attached.
            if (nativeView == null) {
                LogUtils.e(TAG, TAG + " showNative nativeView is null this placement no cache! return");
                return;
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)width, (int)height);
            layoutParams.leftMargin =  (int)left;
            layoutParams.topMargin =  (int)top;
            mNativeRootView.addView(nativeView, layoutParams);
            mUpArpuNativeAdView = nativeView;
            Log.e(TAG, "UPSDK showNative success");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes mUpArpuNativeAdView invisible when it is set. INVISIBLE keeps its layout space, unlike
     * destroyNative, which uses GONE and detaches it.
     */
    @Override
    public void hideNative() {
        try {
            Log.e(TAG, TAG + " hideNative start");
            if (mUpArpuNativeAdView != null) {
                mUpArpuNativeAdView.setVisibility(View.INVISIBLE);
                Log.e(TAG, TAG + " hideNative end");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Before loadNative, mUpArpuNative is null. The resulting exception is caught and reported as
     * not ready.
     */
    @Override
    public boolean isReadyNative() {
        try {
            Log.e(TAG, TAG + " isReadyNative start");
            boolean adReady = mUpArpuNative.isAdReady();
            Log.e(TAG, TAG + " isReadyNative atAdStatusInfo.isReady():" + adReady);
            return adReady;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, TAG + " isReadyNative end false");
            return false;
        }
    }

    /**
     * Detaches and clears mUpArpuNativeAdView when it is set, then destroys the native ad object.
     * The mUpArpuNative reference itself is kept until the next loadNative replaces it.
     */
    @Override
    public void destroyNative() {
        try {
            Log.e(TAG, TAG + " destroyNative start");
            if (mUpArpuNativeAdView != null) {
                mUpArpuNativeAdView.setVisibility(View.GONE);
                if (mUpArpuNativeAdView.getParent() != null && mNativeRootView != null) {
                    mNativeRootView.removeView(mUpArpuNativeAdView);
                }
                mUpArpuNativeAdView = null;
                Log.e(TAG, TAG + " destroyNative end");
            }
            if (mUpArpuNative != null) {
                mUpArpuNative.destroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setNativeListener(MyAdListener listener) {
        Log.e(TAG, TAG + " setNativeListener");
        mNaitveListener = listener;
    }

    /**
     * BaseBanner path: drops the previous banner, creates a new one from AdAdapterFactory,
     * attaches its view hidden at the bottom centre of the content view and starts loading. The
     * root comes from mActivity, while the banner is built with the activity argument.
     */
    @Override
    public void loadBanner(Activity activity, String bannerUnitId) {
        try {
            Log.e(TAG, TAG + " 原生 loadBanner start :" + bannerUnitId);
            mIsReadyBanner = false;
            if (StringUtils.isEmpty(bannerUnitId)) {
                LogUtils.e(TAG, TAG + " 原生 loadBanner unitid is null return");
                return;
            }
            // Removing the old banner before creating the new one keeps at most one BaseBanner
            // view in the content view.
            if (mBannerView != null) {
                mBannerView.removeFromParent();
                mBannerView = null;
            }
            mBannerRootView = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (mBannerContainer != null && mBannerContainer.getParent() != null) {
                ((ViewGroup) mBannerContainer.getParent()).removeView(mBannerContainer);
            }
            mBannerContainer = new FrameLayout(activity);
            mBannerView = AdAdapterFactory.createBanner(activity, bannerUnitId, (FrameLayout) mBannerContainer);
            mBannerView.setAdListener(new AdListener() {


                @Override
                public void onAdLoaded() {
                    try {
                        LogUtils.e(TAG, TAG + " 原生banner onAdLoaded");
                        if (mBannerMyAdListener != null) {
                            mBannerMyAdListener.onAdLoaded();
                        }
                        mIsReadyBanner = true;

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdDisplayed(AdInfo bannerInfo) {
                    ACConfigHelperKt.onAdShowPaidAc(activity, bannerInfo.getEcpm(), bannerInfo.getCurrency(), bannerInfo.getFormat(), bannerInfo.getNetworkName());
                    ACConfigHelperKt.onAdShowPaid(activity, bannerInfo);
                    solarEngineAdShow(bannerInfo, 5);
                    firebaseAroReport(mActivity.getApplicationContext(), bannerInfo);
                    // Cleared on impression, so a banner already shown is not reported ready again
                    // until the next load.
                    mIsReadyBanner = false;
                    String offerJson = getOfferJson(bannerInfo);
                    if (mBannerMyAdListener != null) {
                        mBannerMyAdListener.onShowSuccess(offerJson);
                        mBannerMyAdListener.onAdOpened(offerJson);
                    }
                    LogUtils.e(TAG, TAG + " 原生banner onAdShow:" + bannerInfo.getNetworkName() + " offerJson：" + offerJson);
                }

                @Override
                public void onAdHidden(AdInfo bannerInfo) {
                    LogUtils.e(TAG, TAG + " 原生banner onAdClose:" + bannerInfo.getNetworkName());
                    if (mBannerView!=null) {
                        mBannerView.removeFromParent();
                        mBannerView=null;
                    }
                    if (mBannerMyAdListener != null) {
                        mBannerMyAdListener.onAdClosed();
                    }
                }

                @Override
                public void onAdClicked(AdInfo bannerInfo) {
                    ACConfigHelperKt.onAdClick(activity, bannerInfo);
                    solarEngineAdClick(bannerInfo, 5);
                    String offerJson = getOfferJson(bannerInfo);
                    LogUtils.e(TAG, TAG + " 原生banner onAdClick:" + bannerInfo.getNetworkName() + " offerJson:" + offerJson);
                    if (mBannerMyAdListener != null) {
                        mBannerMyAdListener.onClick("banner", offerJson);
                    }

                }

                @Override
                public void onAdLoadFailed(String errorCode, String desc) {
                    LogUtils.e(TAG, TAG + " 原生banner onAdError:" + desc);
                    if (mBannerMyAdListener != null) {
                        mBannerMyAdListener.onAdFailedToLoad(desc);
                    }
                    mIsReadyBanner = false;
                }


                @Override
                public void onAdDisplayFailed(String errorCode, String desc) {
                    LogUtils.e(TAG, TAG + " 原生banner onAdDisplayFailed :" + desc);
                }

            });

            // Fixed at 320×60 dp and always bottom-centred, unlike the native banner, whose height
            // and gravity are configurable.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DIPUtils.dip2px(mActivity, 320), DIPUtils.dip2px(mActivity, 60));
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // The container goes into the content view now and the banner's view into the container
            // when it loads. The view is set GONE, so nothing appears until showBanner(Activity,
            // String).
            mBannerRootView.addView(mBannerContainer, params);
            mBannerView.load();
            View view = mBannerView.getView();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * Neither argument is used; it reveals the current BaseBanner view if there is one.
     */
    @Override
    public void showBanner(Activity activity, String bannerUnitId) {
        LogUtils.e(TAG, TAG + " 原生banner showBanner start unitId:" + bannerUnitId);
        if (mBannerView != null) {
            View view = mBannerView.getView();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideBanner(Activity activity, String bannerUnitId) {
        LogUtils.e(TAG, TAG + " 原生banner hideBanner");
        if (mBannerView != null) {
            View view = mBannerView.getView();
            if (view!=null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setBannerListener(MyAdListener listener, String placementId) {
        LogUtils.e(TAG, TAG + " 原生banner setBannerListener:" + listener);
        mBannerMyAdListener = listener;
    }

    /**
     * Arguments are ignored; returns the BaseBanner ready flag.
     */
    @Override
    public boolean isReadyBanner(Activity activity, String bannerUnitId) {
        LogUtils.e(TAG, TAG + " 原生banner isReadyBanner:" + mIsReadyBanner);
        return mIsReadyBanner;
    }

    /**
     * Logs an ad_impression event with the publisher revenue as the value and a source name
     * derived from the network firm id. It is skipped when FirebaseAnalytics cannot be loaded or
     * the info is null.
     */
    private void firebaseAroReport(Context context, ATAdInfo adInfo) {
        if (!firebaseAvailable()) {
            LogUtils.e(TAG, TAG + " firebaseAroReport:firebase unavailable");
            return;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        if (adInfo != null) {
            LogUtils.e(TAG, TAG + " getNetworkFirmId:" + adInfo.getNetworkFirmId());
            Bundle params = new Bundle();
            params.putString("ad_platform", "topOn");
            params.putString("ad_source", UpSdkUtils.INSTANCE.parseToNetworkName(adInfo.getNetworkFirmId()));
            params.putString("ad_format", adInfo.getTopOnAdFormat());
            params.putString("ad_unit_name", adInfo.getTopOnPlacementId());
            params.putString("currency", adInfo.getCurrency());
            params.putDouble("value", adInfo.getPublisherRevenue());
            LogUtils.e(TAG, TAG + " firebaseAroReport:" + params);
            firebaseAnalytics.logEvent("ad_impression", params);
        }
    }

    /**
     * Here the value is the eCPM divided by 1000, the revenue of one impression. An eCPM of 12.5
     * is logged as 0.0125.
     */
    private void firebaseAroReport(Context context, AdInfo adInfo) {
        if (!firebaseAvailable()) {
            LogUtils.e(TAG, TAG + " firebaseAroReport:firebase unavailable");
            return;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        if (adInfo != null) {
            LogUtils.e(TAG, TAG + " getNetworkName:" + adInfo.getNetworkName());
            Bundle params = new Bundle();
            params.putString("ad_platform", "topOn");
            params.putString("ad_source", adInfo.getNetworkName());
            params.putString("ad_format", adInfo.getFormat());
            params.putString("ad_unit_name", adInfo.getMediationPlacementId());
            params.putString("currency", adInfo.getCurrency());
            params.putDouble("value", adInfo.getEcpm() / 1000.0);
            LogUtils.e(TAG, TAG + " firebaseAroReport:" + params);
            firebaseAnalytics.logEvent("ad_impression", params);
        }
    }

    /**
     * Same Class.forName test as alxAdSdkAvailable, repeated on every report.
     */
    private boolean firebaseAvailable() {
        try {
            if (Class.forName("com.google.firebase.analytics.FirebaseAnalytics") != null) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Same Class.forName test, guarding every SolarEngineManager call below.
     */
    private boolean solarEngineAvailable() {
        try {
            if (Class.forName("com.reyun.solar.engine.SolarEngineManager") != null) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Impression tracking for ATAdInfo events. It passes the network name from the firm id, the
     * fixed mediation name "topOn", the caller's business type, an empty fourth argument, then
     * placement id, eCPM and currency. Only the native banner path calls it, with 5.
     */
    private void solarEngineAdShow(ATAdInfo entity, int HSSDKBusinessType) {
        if (!solarEngineAvailable()) {
            LogUtils.e(TAG, TAG + " solarEngineAdShow:solar engine unavailable");
            return;
        }
        SolarEngineManager.getInstance().track(UpSdkUtils.INSTANCE.parseToNetworkName(entity.getNetworkFirmId()),
                "topOn",
                HSSDKBusinessType,
                "",
                entity.getTopOnPlacementId(),
                entity.getEcpm(),
                entity.getCurrency(),
                true,
                null
        );
    }


    /**
     * Same call, but the network and mediation names come from AdInfo itself. Callers pass 0 for
     * native, 1 for reward, 3 for interstitial and 5 for the BaseBanner path.
     */
    private void solarEngineAdShow(AdInfo entity, int HSSDKBusinessType) {
        if (!solarEngineAvailable()) {
            LogUtils.e(TAG, TAG + " solarEngineAdShow:solar engine unavailable");
            return;
        }
        SolarEngineManager.getInstance().track(entity.getNetworkName(),
                entity.getMediationName(),
                HSSDKBusinessType,
                "",
                entity.getMediationPlacementId(),
                entity.getEcpm(),
                entity.getCurrency(),
                true,
                null
        );
    }

    /**
     * Click tracking uses the shorter track overload: network name from the firm id, fixed
     * mediation name, business type and placement id.
     */
    private void solarEngineAdClick(ATAdInfo atAdInfo, int HSSDKBusinessType) {
        if (!solarEngineAvailable()) {
            LogUtils.e(TAG, TAG + " solarEngineAdClick:solar engine unavailable");
            return;
        }
        SolarEngineManager.getInstance().track(UpSdkUtils.INSTANCE.parseToNetworkName(atAdInfo.getNetworkFirmId()),
                "topOn",
                HSSDKBusinessType,
                atAdInfo.getTopOnPlacementId(),
                null
        );
    }

    /**
     * Same click call, with names and placement read from AdInfo. Each format passes the same
     * business type it uses for impressions.
     */
    private void solarEngineAdClick(AdInfo adInfo, int HSSDKBusinessType) {
        if (!solarEngineAvailable()) {
            LogUtils.e(TAG, TAG + " solarEngineAdClick:solar engine unavailable");
            return;
        }
        SolarEngineManager.getInstance().track(adInfo.getNetworkName(),
                adInfo.getMediationName(),
                HSSDKBusinessType,
                adInfo.getMediationPlacementId(),
                null
        );
    }
}
