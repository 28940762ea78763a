package com.jp.coresdk.activity;

import android.app.Application;

import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SpUtils;

/**
 * Runtime-permission entry of the core module. The game's start-up tells it whether the
 * permission request ("QYZ") is wanted; the choice is kept for the next start.
 */
public class PermissionActivity {

    private static final String TAG = "PermissionActivity";
    public static final String SP_KEY_QYZ = "permission_qyz";

    /**
     * @param isRequest "true" to ask for the permissions, anything else not to
     */
    public static void initQYZ(Application application, String isRequest) {
        SpUtils.setParam(application, SP_KEY_QYZ, "true".equals(isRequest));
        LogUtils.e(TAG, "initQYZ isRequest:" + isRequest);
    }
}
