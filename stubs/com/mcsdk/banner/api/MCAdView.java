/*
 * Stand-in for the MCSDK ad mediation SDK (not served by any registry): a banner view, drawn as a
 * blue placeholder that reads "Ad <unit id>" in white. loadAd fails for an empty ad unit id, else
 * it reports the banner as loaded, and as displayed once the view is shown on screen.
 */
package com.mcsdk.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mcsdk.core.api.MCAdFormat;
import com.mcsdk.core.api.MCAdInfo;
import com.mcsdk.core.api.MCError;

public class MCAdView extends FrameLayout {
    private static final String TAG = "MCAdView";

    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MCAdViewAdListener listener;
    /** The loaded ad not displayed yet, or null. */
    private MCAdInfo loadedAd;

    public MCAdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        TextView label = new TextView(context);
        label.setText("Ad " + adUnitId);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(MCAdViewAdListener listener) {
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
                loadedAd = new MCAdInfo(adUnitId, MCAdFormat.BANNER, null);
                listener.onAdLoaded(loadedAd);
                displayIfShown();
            }
        });
    }

    private void displayIfShown() {
        if (loadedAd != null && isShown()) {
            MCAdInfo info = loadedAd;
            loadedAd = null;
            listener.onAdDisplayed(info);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        displayIfShown();
    }

    /** Drops callbacks not yet delivered. */
    public void destroy() {
        Log.i(TAG, "destroy adUnitId=" + adUnitId);
        mainHandler.removeCallbacksAndMessages(null);
    }
}
