package com.jp.oppoplugin;

import android.app.Activity;

import com.jp.commonsdk.base.listener.MyExitListener;

/**
 * Test double: a login adapter that loads but whose init fails; counts the calls routed to it.
 */
public class OppoLoginAdpter {

    public static int routedCalls;

    public void init(Activity activity) {
        throw new IllegalStateException("login platform init failed");
    }

    public void setExitListener(MyExitListener listener) {
        routedCalls++;
    }

    public void exit() {
        routedCalls++;
    }
}
