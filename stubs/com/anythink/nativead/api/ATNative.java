/*
 * Stand-in for the TopOn (AnyThink) ad SDK (not served by any registry here): requests native ads
 * for one placement. A request fails for an empty placement id or without an active network, else
 * it caches one NativeAd that getNativeAd hands out once.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {
    private static final String TAG = "ATNative";

    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd cachedAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        Log.i(TAG, "setLocalExtra placementId=" + placementId + " extra=" + extra);
    }

    public void makeAdRequest() {
        Log.i(TAG, "makeAdRequest placementId=" + placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onNativeAdLoadFail(new AdError("2001", "placement id is empty"));
                    return;
                }
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    listener.onNativeAdLoadFail(new AdError("2002", "network unavailable"));
                    return;
                }
                cachedAd = new NativeAd(placementId);
                listener.onNativeAdLoaded();
            }
        });
    }

    /** Returns the cached ad once, then null until the next filled request. */
    public NativeAd getNativeAd() {
        NativeAd ad = cachedAd;
        cachedAd = null;
        return ad;
    }
}
