/*
 * Stand-in for the MCSDK ad mediation SDK (not served by any registry): loads self-rendered native
 * ads for one ad unit id and renders them into an MCNativeAdView through its binder.
 */
package com.mcsdk.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mcsdk.core.api.MCAdFormat;
import com.mcsdk.core.api.MCAdInfo;
import com.mcsdk.core.api.MCError;
import com.mcsdk.core.api.MCNativeAd;
import com.mcsdk.core.api.MCNativeAdView;
import com.mcsdk.core.api.MCNativeAdViewBinder;

import java.util.Map;

/**
 * Loads a native ad for one ad unit id by posting to the main looper. An empty id gives
 * onAdLoadFailed, and any other id gives onAdLoaded with a null view and a generated MCNativeAd.
 * render then fills the binder's text views and posts onAdDisplayed.
 */
public class MCNativeAdLoader {
    private static final String TAG = "MCNativeAdLoader";

    private final Context context;
    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MCNativeAdListener listener;

    public MCNativeAdLoader(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /**
     * Only logs: the placement and the extra load parameters change nothing in this stub.
     */
    public void setPlacement(String placement) {
        Log.i(TAG, "setPlacement adUnitId=" + adUnitId + " placement=" + placement);
    }

    public void setNativeAdListener(MCNativeAdListener listener) {
        this.listener = listener;
    }

    public void setLoadExtraParameter(Map<String, Object> extra) {
        Log.i(TAG, "setLoadExtraParameter adUnitId=" + adUnitId + " extra=" + extra);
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
                listener.onAdLoaded(null, new MCAdInfo(adUnitId, MCAdFormat.NATIVE, new MCNativeAd(adUnitId)));
            }
        });
    }

    /** Inflates the binder's layout into view, fills the bound texts and reports the ad displayed. */
    public void render(MCNativeAdView view, final MCAdInfo info) {
        MCNativeAdViewBinder binder = view.getBinder();
        Log.i(TAG, "render adUnitId=" + adUnitId + " layoutId=" + binder.getLayoutId());
        LayoutInflater.from(context).inflate(binder.getLayoutId(), view, true);
        MCNativeAd ad = info.getNativeAd();
        setText(view, binder.getTitleTextViewId(), ad.getTitle());
        setText(view, binder.getBodyTextViewId(), ad.getBody());
        setText(view, binder.getCallToActionButtonId(), ad.getCallToAction());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDisplayed(info);
            }
        });
    }

    private static void setText(View root, int id, String text) {
        View target = root.findViewById(id);
        if (target instanceof TextView) {
            ((TextView) target).setText(text);
        }
    }

    public void destroy(MCNativeAd ad) {
        Log.i(TAG, "destroy nativeAd " + ad.getTitle());
    }

    /** Drops callbacks not yet delivered. */
    public void destroy() {
        Log.i(TAG, "destroy adUnitId=" + adUnitId);
        mainHandler.removeCallbacksAndMessages(null);
    }
}
