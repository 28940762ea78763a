/*
 * Posts a redeem code and the app id as JSON to the configured ccode_url on HttpUtils' executor.
 * It parses the answer with Gson and posts exactly one callback to the main looper. onSuccess is
 * posted only for a granted code; every other outcome, including exceptions, goes to onFaile.
 */
package com.jp.commonsdk.base.ccode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jp.commonsdk.base.utils.HttpUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;

import org.json.JSONObject;

/**
 * Redeems a code at the backend off the main thread and answers on the main thread: onSuccess
 * with the entity when the backend grants it, else onFaile with the answer text.
 */
public class CCodeController {

    private static final String TAG = "CCodeController";

    public static void requestCCode(Context context, final String code, final String appId, final ICCodeRequestListener listener) {
        // Loads the config before reading ccode_url, so the URL is read from the loaded
        // properties.
        TalnenixPropertiesUtils.getInstance().initProperties(context);
        final String url = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("ccode_url");
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        HttpUtils.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String failText;
                try {
                    JSONObject request = new JSONObject();
                    request.put("code", code);
                    request.put("app_id", appId);
                    final HttpUtils.Response response = HttpUtils.postJson(url, request.toString());
                    final CCodeEntity entity = new Gson().fromJson(response.body, CCodeEntity.class);
                    // A grant needs all three: HTTP 200, a non-null parsed entity, and status 0.
                    // For example, a 200 answer with status 1 goes to onFaile with the response
                    // body.
                    if (response.code == 200 && entity != null && entity.getStatus() == 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(response.code, entity);
                            }
                        });
                        // Returns so the failure path below does not also run.
                        return;
                    }
                    failText = response.body;
                } catch (Throwable e) {
                    // Network, JSON and Gson errors all end up here, and the exception text
                    // becomes the failure text.
                    failText = String.valueOf(e);
                }
                LogUtils.e(TAG, "requestCCode fail:" + failText);
                // The anonymous Runnable needs an effectively final copy of failText, which is
                // assigned on two paths.
                final String text = failText;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFaile(text);
                    }
                });
            }
        });
    }
}
