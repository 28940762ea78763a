package com.jp.m4399rechargesdk;

import android.app.Activity;

/**
 * Test double: a data adapter that loads but whose init fails; counts the calls routed to it.
 */
public class FourThreeNineDataAdapter {

    public static int routedCalls;

    public void init(Activity activity, String gameId) {
        throw new IllegalStateException("data platform init failed");
    }

    public void onResume(Activity activity) {
        routedCalls++;
    }
}
