/*
 * Stand-in for the TopOn (AnyThink) ad SDK (not served by any registry here): one loaded
 * self-rendered native ad. prepare wires clicks on the given views and reports the impression.
 */
package com.anythink.nativead.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {
    private static final String TAG = "NativeAd";

    private final String placementId;
    private final ATAdInfo adInfo;
    private ATNativeEventListener eventListener;

    NativeAd(String placementId) {
        this.placementId = placementId;
        this.adInfo = new ATAdInfo(placementId, "Native");
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    /** The stand-in draws no close button, so this listener is never called. */
    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        Log.i(TAG, "setDislikeCallbackListener placementId=" + placementId);
    }

    /** Drops the listener, so a destroyed ad reports nothing more. */
    public void destroy() {
        Log.i(TAG, "destroy placementId=" + placementId);
        eventListener = null;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public void renderAdContainer(ATNativeAdView container, View customView) {
        Log.i(TAG, "renderAdContainer placementId=" + placementId + " customView=" + (customView != null));
        if (customView != null) {
            container.addView(customView);
        }
    }

    public ATNativeMaterial getAdMaterial() {
        return new ATNativeMaterial(placementId);
    }

    /** info is null for express ads; then only the impression is reported. */
    public void prepare(final ATNativeAdView view, ATNativePrepareInfo info) {
        if (info == null) {
            Log.i(TAG, "prepare placementId=" + placementId + " prepareInfo=null");
        } else {
            Log.i(TAG, "prepare placementId=" + placementId + " titleView=" + (info.getTitleView() != null)
                    + " descView=" + (info.getDescView() != null) + " iconView=" + (info.getIconView() != null)
                    + " ctaView=" + (info.getCtaView() != null) + " clickViews=" + info.getClickViewList().size());
            for (View clickView : info.getClickViewList()) {
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (eventListener != null) {
                            eventListener.onAdClicked(view, adInfo);
                        }
                    }
                });
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onAdImpressed(view, adInfo);
                }
            }
        });
    }
}
