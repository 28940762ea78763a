/*
 * Shows a modal notice that the user can dismiss only through its single button. The notice puts
 * the game's legal name, in 《》 marks, above fixed advice text, and reports to the listener when it
 * is shown, when it fails to show, and when it is closed.
 */
package com.jp.antiaddiction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jp.antiaddiction.listener.AntiAddictionListener;
import com.jp.commonsdk.base.utils.LogUtils;

/**
 * The anti-addiction notice: the healthy-gaming advice under the game's legal name, closed by its
 * button.
 */
public class AntiAddictionController {

    private static final String TAG = "AntiAddictionController";
    private static final String NOTICE_TITLE = "健康游戏忠告";
    private static final String NOTICE_TEXT = "抵制不良游戏，拒绝盗版游戏。\n注意自我保护，谨防受骗上当。\n"
            + "适度游戏益脑，沉迷游戏伤身。\n合理安排时间，享受健康生活。";

    /**
     * The dialog cannot be cancelled, so only the button closes it. showSuccess is called right
     * after show(); any Throwable thrown while building or showing the dialog leads to showFailed
     * instead. The listener must not be null.
     */
    public static void init(Activity activity, String legalName, final AntiAddictionListener listener) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(NOTICE_TITLE)
                    .setMessage("《" + legalName + "》\n\n" + NOTICE_TEXT)
                    .setCancelable(false)
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // close is reported only after the dialog is dismissed.
                            listener.close();
                        }
                    })
                    .create();
            dialog.show();
            LogUtils.e(TAG, "show legalName:" + legalName);
            listener.showSuccess();
        } catch (Throwable e) {
            LogUtils.e(TAG, "show failed:" + e);
            listener.showFailed();
        }
    }
}
