/*
 * Schedules local notifications as one-shot wake-up alarms and can cancel them together. Each send
 * builds a broadcast PendingIntent carrying the text, hands it to AlarmManager and keeps it in a
 * list; cancel walks that list, then clears posted notifications. Both methods are synchronized
 * over the singleton's shared context, counter and list.
 */
package com.jp.commonsdk.base.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jp.commonsdk.base.receiver.NotificationReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Local notifications: each one is an alarm that, when it fires, broadcasts its text to
 * NotificationReceiver, which posts it.
 */
public class NotificationUtils {

    private static final String TAG = "NotificationUtils";
    private static final NotificationUtils INSTANCE = new NotificationUtils();
    /**
     * Holds the application context, so no activity is kept; it stays null until the first send,
     * so cancelling earlier does nothing.
     */
    private Context mContext;
    /**
     * Each alarm needs its own request code; PendingIntents differing only in extras would match,
     * and FLAG_UPDATE_CURRENT would overwrite the earlier text.
     */
    private int mNextRequestCode = 1;
    /**
     * Held only in memory, so alarms set by an earlier process are not in this list.
     */
    private final List<PendingIntent> mPendingIntents = new ArrayList<>();

    public static NotificationUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Posts the text after the given number of seconds.
     */
    public synchronized void sendNotification(Context context, String text, long delaySeconds) {
        mContext = context.getApplicationContext();
        Intent intent = new Intent(mContext, NotificationReceiver.class);
        intent.putExtra(NotificationReceiver.INTENT_NOTIFICATION_MSG, text);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, mNextRequestCode++, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // Seconds become milliseconds, e.g. 3600 fires at now plus 3,600,000 ms.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySeconds * 1000, pendingIntent);
        mPendingIntents.add(pendingIntent);
        LogUtils.e(TAG, "sendNotification text:" + text + " delaySeconds:" + delaySeconds);
    }

    /**
     * Cancels the alarms not yet fired and removes the posted notifications.
     */
    public synchronized void cancelAllNotification() {
        if (mContext == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        for (PendingIntent pendingIntent : mPendingIntents) {
            alarmManager.cancel(pendingIntent);
        }
        mPendingIntents.clear();
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        LogUtils.e(TAG, "cancelAllNotification");
    }
}
