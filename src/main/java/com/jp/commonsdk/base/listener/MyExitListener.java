package com.jp.commonsdk.base.listener;

/**
 * Called when the platform lets the game exit.
 */
public interface MyExitListener {

    void onExit();
}
