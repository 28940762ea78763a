package com.jp.antiaddiction.listener;

/**
 * State of the anti-addiction notice.
 */
public interface AntiAddictionListener {

    void showSuccess();

    void showFailed();

    void close();
}
