/* Stand-in for the MCSDK ad mediation SDK (not served by any registry): rewarded ad callbacks. */
package com.mcsdk.reward.api;

import com.mcsdk.core.api.MCAdInfo;
import com.mcsdk.core.api.MCAdListener;
import com.mcsdk.core.api.MCReward;

public interface MCRewardedAdListener extends MCAdListener {
    void onRewardedVideoStarted(MCAdInfo adInfo);

    void onUserRewarded(MCAdInfo adInfo, MCReward reward);

    void onRewardedVideoCompleted(MCAdInfo adInfo);

    void onUserRewardFailed(MCAdInfo adInfo);
}
