/*
 * Starts the mcsdk library with an app id and key. Before calling init it sets debug logging, a
 * single custom rule and a local strategy asset path. When isDebug is set, it logs which
 * mediations started once init finishes.
 */
package com.jp.upsdkplugin.adapt.mcsdk;

import android.content.Context;

import com.jp.commonsdk.base.utils.LogUtils;
import com.mcsdk.core.api.MCInitListener;
import com.mcsdk.core.api.MCInitResult;
import com.mcsdk.core.api.MCSDK;

import java.util.HashMap;
import java.util.Map;

public class InitMc {

    private static final String TAG=InitMc.class.getSimpleName();


    public static void init(Context context,String appId,String appKey,boolean isDebug){
        MCSDK.setLogDebug(isDebug);
        Map<String, Object> customRule = new HashMap<>();
        customRule.put("caller", "mcsdk");
        MCSDK.setCustomRule(customRule);
        MCSDK.setLocalStrategyAssetPath(context, "localStrategy");
        MCSDK.init(context, appId, appKey, new MCInitListener() {
            @Override
            public void onMediationInitFinished(MCInitResult mcInitResult) {
                // Logging uses the same flag that was passed to setLogDebug, and is skipped
                // entirely when the result is null.
                if(isDebug){
                    if (mcInitResult != null) {
                        LogUtils.i(TAG, "UpSDKAdApplication onMyCreate onMediationInitFinished appId:"+appId+" version:"+MCSDK.getSDKVersionName());
                        LogUtils.i(TAG, "UpSDKAdApplication onMyCreate onMediationInitFinished errorMsg:"+mcInitResult.getErrorMsg());
                        // Lists the ids of the mediations that started, then the map of those that
                        // failed.
                        LogUtils.i(TAG, "UpSDKAdApplication onMyCreate onMediationInitFinished: init success mediation: " + mcInitResult.getSuccessMediationIdList());
                        LogUtils.i(TAG, "UpSDKAdApplication onMyCreate onMediationInitFinished: init failed mediation: " + mcInitResult.getFailedMediationIdMap());
                    }
                }
            }
        });
    }
}
