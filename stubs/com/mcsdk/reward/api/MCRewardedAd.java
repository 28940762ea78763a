/*
 * Stand-in for the MCSDK ad mediation SDK (not served by any registry): a rewarded ad. A filled
 * load makes it ready until it is shown; showing plays it through and grants the reward.
 */
package com.mcsdk.reward.api;

import android.content.Context;

import com.mcsdk.core.api.MCAdFormat;
import com.mcsdk.core.api.MCAdInfo;
import com.mcsdk.core.api.MCFullScreenAd;
import com.mcsdk.core.api.MCReward;

public class MCRewardedAd extends MCFullScreenAd {
    private MCRewardedAdListener listener;

    public MCRewardedAd(Context context, String adUnitId) {
        super(adUnitId, MCAdFormat.REWARDED);
    }

    public void setListener(MCRewardedAdListener listener) {
        this.listener = listener;
        setAdListener(listener);
    }

    @Override
    protected void play(MCAdInfo info) {
        listener.onAdDisplayed(info);
        listener.onRewardedVideoStarted(info);
        listener.onUserRewarded(info, new MCReward());
        listener.onRewardedVideoCompleted(info);
        listener.onAdHidden(info);
    }
}
