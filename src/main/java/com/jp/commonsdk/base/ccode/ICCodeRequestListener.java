package com.jp.commonsdk.base.ccode;

/**
 * Answer of a redeem-code request, called on the main thread.
 */
public interface ICCodeRequestListener {

    void onSuccess(int httpStatusCode, CCodeEntity codeEntity);

    /**
     * @param response the backend's answer text, or the network error
     */
    void onFaile(String response);
}
