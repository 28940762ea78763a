/*
 * Base Application for a game that embeds the SDK. It forwards attachBaseContext and onCreate to
 * CoreLifeCycleManger and keeps a process-wide count of started activities, which getActivityCount
 * returns.
 */
package com.jp.coresdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The Application of a game that embeds the SDK: it hands its start to CoreLifeCycleManger and
 * counts the started activities (0 means the game is in the background).
 */
public class TalnenixApplication extends Application {

    /**
     * Changed only by the lifecycle callbacks below; volatile makes the latest value visible to
     * readers on other threads.
     */
    private static volatile int sActivityCount;

    public static int getActivityCount() {
        return sActivityCount;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the base context is already attached when the manager receives it.
        CoreLifeCycleManger.getInstance().attachBaseContextApplication(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts started rather than resumed activities, so a partly covered activity
                // still counts. For example, A starts (1), B opens over it (2), then A stops (1).
                sActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                sActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // The callbacks are registered first, so activities started during the manager's onCreate
        // are already counted.
        CoreLifeCycleManger.getInstance().onCreateApplication(this);
    }
}
