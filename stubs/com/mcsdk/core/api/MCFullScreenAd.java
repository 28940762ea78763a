/*
 * Stand-in for the MCSDK ad mediation SDK (not served by any registry): what its interstitial and
 * rewarded ads share. A load fails for an empty ad unit id, else it fills an ad that stays ready
 * until it is shown; showing plays it (play) on the main looper.
 */
package com.mcsdk.core.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

public abstract class MCFullScreenAd {
    private final String tag;
    private final String adUnitId;
    private final MCAdFormat format;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MCAdListener adListener;
    /** The filled ad not shown yet, or null. */
    private MCAdInfo readyAd;

    protected MCFullScreenAd(String adUnitId, MCAdFormat format) {
        this.tag = getClass().getSimpleName();
        this.adUnitId = adUnitId;
        this.format = format;
    }

    protected void setAdListener(MCAdListener listener) {
        adListener = listener;
    }

    /** Reports the shown ad to the listener, from displayed to hidden. */
    protected abstract void play(MCAdInfo info);

    public void loadAd() {
        Log.i(tag, "loadAd adUnitId=" + adUnitId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    adListener.onAdLoadFailed(new MCError(MCError.INVALID_AD_UNIT_ID, "ad unit id is empty"));
                    return;
                }
                readyAd = new MCAdInfo(adUnitId, format, null);
                adListener.onAdLoaded(readyAd);
            }
        });
    }

    public boolean isReady() {
        return readyAd != null;
    }

    public void showAd(Activity activity, Map<String, Object> extra) {
        Log.i(tag, "showAd adUnitId=" + adUnitId + " ready=" + isReady() + " extra=" + extra);
        if (readyAd == null) {
            return;
        }
        final MCAdInfo info = readyAd;
        readyAd = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                play(info);
            }
        });
    }
}
