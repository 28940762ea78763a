/*
 * Stand-in for the MCSDK ad mediation SDK (not served by any registry): an interstitial. A filled
 * load makes it ready until it is shown; showing reports it displayed, then hidden.
 */
package com.mcsdk.interstitial.api;

import android.content.Context;

import com.mcsdk.core.api.MCAdFormat;
import com.mcsdk.core.api.MCAdInfo;
import com.mcsdk.core.api.MCAdListener;
import com.mcsdk.core.api.MCFullScreenAd;

public class MCInterstitialAd extends MCFullScreenAd {
    private MCAdListener listener;

    public MCInterstitialAd(Context context, String adUnitId) {
        super(adUnitId, MCAdFormat.INTERSTITIAL);
    }

    public void setListener(MCAdListener listener) {
        this.listener = listener;
        setAdListener(listener);
    }

    @Override
    protected void play(MCAdInfo info) {
        listener.onAdDisplayed(info);
        listener.onAdHidden(info);
    }
}
