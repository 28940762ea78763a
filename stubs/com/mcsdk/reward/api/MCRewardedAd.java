/*
 * Stand-in for the MCSDK ad mediation SDK (not served by any registry): a rewarded ad. A filled
 * load makes it ready until it is shown; showing plays it through and grants the reward.
 */
package com.mcsdk.reward.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mcsdk.core.api.MCAdFormat;
import com.mcsdk.core.api.MCAdInfo;
import com.mcsdk.core.api.MCError;
import com.mcsdk.core.api.MCReward;

import java.util.Map;

public class MCRewardedAd {
    private static final String TAG = "MCRewardedAd";

    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MCRewardedAdListener listener;
    /** The filled ad not shown yet, or null. */
    private MCAdInfo readyAd;

    public MCRewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MCRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "loadAd adUnitId=" + adUnitId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onAdLoadFailed(new MCError(MCError.INVALID_AD_UNIT_ID, "ad unit id is empty"));
                    return;
                }
                readyAd = new MCAdInfo(adUnitId, MCAdFormat.REWARDED, null);
                listener.onAdLoaded(readyAd);
            }
        });
    }

    public boolean isReady() {
        return readyAd != null;
    }

    public void showAd(Activity activity, Map<String, Object> extra) {
        Log.i(TAG, "showAd adUnitId=" + adUnitId + " ready=" + isReady() + " extra=" + extra);
        if (readyAd == null) {
            return;
        }
        final MCAdInfo info = readyAd;
        readyAd = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDisplayed(info);
                listener.onRewardedVideoStarted(info);
                listener.onUserRewarded(info, new MCReward());
                listener.onRewardedVideoCompleted(info);
                listener.onAdHidden(info);
            }
        });
    }
}
