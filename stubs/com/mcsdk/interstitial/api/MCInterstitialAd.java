/*
 * Stand-in for the MCSDK ad mediation SDK (not served by any registry): an interstitial. A filled
 * load makes it ready until it is shown; showing reports it displayed, then hidden.
 */
package com.mcsdk.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mcsdk.core.api.MCAdFormat;
import com.mcsdk.core.api.MCAdInfo;
import com.mcsdk.core.api.MCAdListener;
import com.mcsdk.core.api.MCError;

import java.util.Map;

public class MCInterstitialAd {
    private static final String TAG = "MCInterstitialAd";

    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MCAdListener listener;
    /** The filled ad not shown yet, or null. */
    private MCAdInfo readyAd;

    public MCInterstitialAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MCAdListener listener) {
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
                readyAd = new MCAdInfo(adUnitId, MCAdFormat.INTERSTITIAL, null);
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
                listener.onAdHidden(info);
            }
        });
    }
}
