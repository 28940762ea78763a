/*
 * Loads and shows an interstitial ad from the mcsdk library and relays its events to an
 * AdListener. load creates the MCInterstitialAd and a single InnerInterstitialListener on first
 * use, then requests an ad. The isLoading flag stops a second request from starting before the
 * first one finishes. The listener clears that flag on either load outcome and forwards each
 * event, converting the ad info with from. show acts only once the SDK says an ad is ready.
 */
package com.jp.upsdkplugin.adapt.mcsdk;

import android.app.Activity;
import android.os.SystemClock;

import com.jp.upsdkplugin.adapt.base.AdListener;
import com.jp.upsdkplugin.adapt.base.BaseInterstitial;
import com.mcsdk.core.api.MCAdInfo;
import com.mcsdk.core.api.MCAdListener;
import com.mcsdk.core.api.MCError;
import com.mcsdk.interstitial.api.MCInterstitialAd;

import java.util.Map;

public class AdMcFullScreen extends BaseAdObj implements BaseInterstitial {
    private Activity mActivity;
    private String mAdID;
    private MCInterstitialAd mInterstitialAd;
    private AdListener mFullScreenLoadedCallBack;
    private InnerInterstitialListener innerInterstitialListener;
    /**
     * Shared with the inner listener: loadAd sets it, and only onAdLoaded or onAdLoadFailed clears
     * it.
     */
    boolean isLoading;
    public AdMcFullScreen(Activity mActivity, String mAdID){
        this.mActivity = mActivity;
        this.mAdID = mAdID;
    }
    @Override
    public void setAdListener(AdListener callBack) {
        this.mFullScreenLoadedCallBack = callBack;
    }

    @Override
    public void load() {
        loadAd();
    }

    @Override
    public boolean isAdReady() {
        return mInterstitialAd != null && mInterstitialAd.isReady();
    }

    @Override
    public void show(Activity activity, Map<String, Object> map) {
        // Does nothing when no ad is ready; showAd receives the given map.
        if (mInterstitialAd != null && mInterstitialAd.isReady()) {
            mInterstitialAd.showAd(activity, map);
        }
    }

    private void loadAd() {


        // An overlapping call is refused at once with code "0", and the pending request keeps
        // running.
        if (isLoading) {
            if (mFullScreenLoadedCallBack != null) {
                mFullScreenLoadedCallBack.onAdLoadFailed("0", "ad is loading");
            }
            return;
        }

        if (mInterstitialAd == null) {
            mInterstitialAd = new MCInterstitialAd(mActivity, mAdID);
        }

        // The listener reads mFullScreenLoadedCallBack when each event arrives, so a callback set
        // after load still receives them.
        if (innerInterstitialListener == null) {
            innerInterstitialListener = new InnerInterstitialListener();
            mInterstitialAd.setListener(innerInterstitialListener);
        }

        // Raised before loadAd so that a result reported during that call is not overwritten.
        isLoading = true;

        // elapsedRealtime is monotonic and keeps counting during deep sleep.
        innerInterstitialListener.setStartTime(SystemClock.elapsedRealtime());
        mInterstitialAd.loadAd();
    }

    private class InnerInterstitialListener implements MCAdListener {
        long startTime = 0;

        private InnerInterstitialListener() {
            super();
        }

        private void setStartTime(long startTime) {
            this.startTime = startTime;
        }


        public void onAdLoaded(MCAdInfo adInfo) {

            // Clearing the flag on success or failure is what lets the next load through.
            isLoading = false;

            if (mFullScreenLoadedCallBack != null) {
                mFullScreenLoadedCallBack.onAdLoaded();
            }
        }



        public void onAdLoadFailed(MCError adError) {

            isLoading = false;
            if (mFullScreenLoadedCallBack != null) {
                mFullScreenLoadedCallBack.onAdLoadFailed(String.valueOf(adError.getCode()), adError.getMessage());
            }
        }

        public void onAdClicked(MCAdInfo adInfo) {
            if (mFullScreenLoadedCallBack != null) {
                mFullScreenLoadedCallBack.onAdClicked(from(adInfo));
            }
        }

        public void onAdDisplayed(MCAdInfo adInfo) {
            if (mFullScreenLoadedCallBack != null) {
                mFullScreenLoadedCallBack.onAdDisplayed(from(adInfo));
            }
        }

        public void onAdHidden(MCAdInfo adInfo) {
            if (mFullScreenLoadedCallBack != null) {
                mFullScreenLoadedCallBack.onAdHidden(from(adInfo));
            }

        }

        @Override
        public void onAdDisplayFailed(MCAdInfo mcAdInfo, MCError mcError) {
            if (mFullScreenLoadedCallBack != null) {
                mFullScreenLoadedCallBack.onAdDisplayFailed(String.valueOf(mcError.getCode()), mcError.getMessage());
            }
        }
    }
}
