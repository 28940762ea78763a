package com.jp.commonsdk.base.show;

import android.app.Activity;

import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.StringUtils;

/**
 * Decides whether an ad may be shown: only when the setting in effect maps the unit name of that
 * ad type to a third-party unit id.
 */
public class ShowADController {

    private static final String TAG = "ShowADController";

    /**
     * Tells the listener the decision and its reason, and returns the same decision.
     */
    public boolean showAdByStrategy(Activity activity, String adType, String talnenixUnitName, ShowAdListenerImpl listener) {
        String unitId = SettingController.getInstance().getThridPartUnitID(activity, adType, talnenixUnitName);
        if (StringUtils.isEmpty(unitId)) {
            String reason = "no " + adType + " unit for " + talnenixUnitName;
            LogUtils.e(TAG, "showAdByStrategy fail:" + reason);
            listener.onShowFail(reason);
            return false;
        }
        String reason = adType + " " + talnenixUnitName + " -> " + unitId;
        LogUtils.e(TAG, "showAdByStrategy success:" + reason);
        listener.onShowSuccess(reason);
        return true;
    }
}
