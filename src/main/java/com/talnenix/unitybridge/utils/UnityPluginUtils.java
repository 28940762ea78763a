package com.talnenix.unitybridge.utils;

import android.app.Activity;
import android.util.Base64;

import com.jp.commonsdk.base.utils.LogUtils;
import com.unity3d.player.UnityPlayer;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Unity engine side of the bridge: its current activity and its messages to game objects.
 */
public class UnityPluginUtils {

    private static final String TAG = "UnityPluginUtils";

    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    public static void sendMessageToUnity(String gameObject, String method, String message) {
        LogUtils.i(TAG, "sendMessageToUnity " + gameObject + "." + method + ":" + message);
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }

    /**
     * AES (ECB, PKCS5 padding) of the UTF-8 text under the key's UTF-8 bytes, which must be 16, 24
     * or 32 bytes long, as Base64 without line breaks; "" when it cannot be done.
     */
    public static String encryptData(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Throwable e) {
            LogUtils.e(TAG, "encryptData failed:" + e);
            return "";
        }
    }
}
