/*
 * Shows a dialog that cannot be dismissed until the user agrees to the terms. A boolean kept in
 * shared preferences makes later calls return at once; Agree stores it and Disagree ends the app.
 */
package com.jp.commonsdk.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The user agreement and privacy pop-up: shown until the user agrees; agreeing is kept, refusing
 * ends the game.
 */
public class AgreementPermissionPopUtil {

    private static final String TAG = "AgreementPermissionPopUtil";
    /**
     * The stored boolean becomes true only when Agree is tapped.
     */
    public static final String SP_KEY_AGREED = "agreement_permission_agreed";

    public static void showPop(final Activity activity) {
        // The default of false means a fresh install shows the dialog, so calling this on every
        // launch is harmless once the user has agreed.
        if (SpUtils.getBooleanValueFromSP(activity, SP_KEY_AGREED, false)) {
            LogUtils.e(TAG, "showPop already agreed");
            return;
        }
        String appName = CommonDeviceUtil.getAppName(activity);
        // setCancelable(false) blocks the back button and outside taps, so one of the two buttons
        // must be pressed.
        new AlertDialog.Builder(activity)
                .setTitle("User Agreement and Privacy Policy")
                .setMessage("Welcome to " + appName + ". To play, please read and agree to the User Agreement and the "
                        + "Privacy Policy. We use your device identifiers to show ads and to measure how the game "
                        + "is played.")
                .setCancelable(false)
                .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is saved only here, so if the process dies before a tap the
                        // dialog shows again next time.
                        SpUtils.setParam(activity, SP_KEY_AGREED, true);
                        LogUtils.e(TAG, "showPop agreed");
                    }
                })
                .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtils.e(TAG, "showPop disagreed, exit");
                        // Nothing is stored on refusal, so the dialog returns at the next launch.
                        CommonUtils.exitApp(activity);
                    }
                })
                .show();
    }
}
