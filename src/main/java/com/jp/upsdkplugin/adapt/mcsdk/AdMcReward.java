/*
 * Loads and shows a rewarded video ad from the mcsdk library and relays its events, including
 * reward and completion, to a RewardAdListener. The first load creates the MCRewardedAd and one
 * InnerListener. The isLoading flag turns away a new request while one is still pending. The
 * listener clears that flag when a load succeeds or fails, and forwards the other events with the
 * ad info converted by from. show acts only when the SDK reports a ready ad.
 */
package com.jp.upsdkplugin.adapt.mcsdk;

import android.app.Activity;
import android.os.SystemClock;

import com.jp.upsdkplugin.adapt.base.BaseReward;
import com.mcsdk.core.api.MCAdInfo;
import com.mcsdk.core.api.MCError;
import com.mcsdk.core.api.MCReward;
import com.mcsdk.reward.api.MCRewardedAd;
import com.mcsdk.reward.api.MCRewardedAdListener;

import java.util.Map;

public class AdMcReward extends BaseAdObj implements BaseReward {

    private Activity mActivity;
    private String mAdID;

    private MCRewardedAd mRewardAd;
    private RewardAdListener mFullScreenLoadedCallBack;
    private InnerListener innerListener;

    /**
     * Shared with InnerListener; true from loadAd until a load result arrives.
     */
    boolean isLoading;

    public AdMcReward(Activity mActivity, String mAdID){
        this.mActivity = mActivity;
        this.mAdID = mAdID;
    }

    @Override
    public void setAdListener(RewardAdListener callBack) {
        this.mFullScreenLoadedCallBack = callBack;
    }

    @Override
    public void load() {
        loadAd();
    }

    @Override
    public boolean isAdReady() {
        return mRewardAd != null && mRewardAd.isReady();
    }

    @Override
    public void show(Activity activity, Map<String, Object> map) {
        // Skipped silently when no ad is ready; showAd receives the given map.
        if (mRewardAd != null && mRewardAd.isReady()) {
            mRewardAd.showAd(activity, map);
        }
    }

    private void loadAd() {

        // Rejected with code "0" so the caller hears back at once; the pending request and the
        // flag are left untouched.
        if (isLoading) {
            if (mFullScreenLoadedCallBack != null) {
                mFullScreenLoadedCallBack.onAdLoadFailed("0", "ad is loading");
            }
            return;
        }

        if (mRewardAd == null) {
            mRewardAd = new MCRewardedAd(mActivity, mAdID);
        }

        // Registered once; the listener looks up mFullScreenLoadedCallBack per event, so
        // setAdListener may come before or after load.
        if (innerListener == null) {
            innerListener = new InnerListener();
            mRewardAd.setListener(innerListener);
        }


        // Set ahead of loadAd so that a load result the SDK reports during that call still leaves
        // the flag false.
        isLoading = true;

        innerListener.setStartTime(SystemClock.elapsedRealtime());

        mRewardAd.loadAd();
    }

    private class InnerListener implements MCRewardedAdListener {
        long startTime = 0;

        private InnerListener() {
            super();
        }

        private void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public void onAdLoaded(MCAdInfo adInfo) {
            // Cleared on both outcomes; otherwise every later load would be refused.
            isLoading = false;

            if (mFullScreenLoadedCallBack != null) {
                mFullScreenLoadedCallBack.onAdLoaded();
            }
        }

        @Override
        public void onAdLoadFailed(MCError adError) {
            isLoading = false;
            if (mFullScreenLoadedCallBack != null) {
                mFullScreenLoadedCallBack.onAdLoadFailed(String.valueOf(adError.getCode()), adError.getMessage());
            }
        }

        @Override
        public void onAdClicked(MCAdInfo adInfo) {
            if (mFullScreenLoadedCallBack != null) {
                mFullScreenLoadedCallBack.onAdClicked(from(adInfo));
            }
        }

        @Override
        public void onAdDisplayed(MCAdInfo adInfo) {
            if (mFullScreenLoadedCallBack != null) {
                mFullScreenLoadedCallBack.onAdDisplayed(from(adInfo));
            }
        }

        @Override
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

        /**
         * Video start is not forwarded.
         */
        @Override
        public void onRewardedVideoStarted(MCAdInfo mcAdInfo) {

        }

        /**
         * Only the ad info is forwarded; the MCReward argument is not passed on.
         */
        @Override
        public void onUserRewarded(MCAdInfo mcAdInfo, MCReward mcReward) {
            if (mFullScreenLoadedCallBack != null) {
                mFullScreenLoadedCallBack.onUserRewarded(from(mcAdInfo));
            }
        }

        @Override
        public void onRewardedVideoCompleted(MCAdInfo mcAdInfo) {
            if (mFullScreenLoadedCallBack != null) {
                mFullScreenLoadedCallBack.onRewardedVideoCompleted(from(mcAdInfo));
            }
        }

        /**
         * A failed reward is not reported to the callback, so callers see only the absence of
         * onUserRewarded.
         */
        @Override
        public void onUserRewardFailed(MCAdInfo mcAdInfo) {

        }
    }
}
