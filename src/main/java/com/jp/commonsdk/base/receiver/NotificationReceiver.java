/*
 * On each broadcast, posts a system notification whose text is the "notification_msg" string extra
 * and whose tap opens the game's main activity. The activity class name comes from the basic
 * config. The method builds a PendingIntent, registers a low-importance channel on Android O and
 * later, then calls notify with a random id. Any failure, such as a missing or unknown class name,
 * is caught and printed, so onReceive never throws.
 */
package com.jp.commonsdk.base.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jp.commonsdk.R;
import com.jp.commonsdk.base.constans.BaseConstans;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.DrwableUtils;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;

import java.util.Random;

public class NotificationReceiver extends BroadcastReceiver {
    public static final String TAG = "NotificationReceiver";
    public static String INTENT_NOTIFICATION_MSG = "notification_msg";
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The extra may be absent, giving null; the notification is still posted, just without
            // body text.
            String msg = intent.getStringExtra(INTENT_NOTIFICATION_MSG);
            LogUtils.e(TAG, "onReceive 进来了:" + msg);
            Notification notification;
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            String gameMainActivityClassName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME);
            // Throws if the configured name is null or not a loadable class; the catch below then
            // skips the notification entirely.
            Class<?> mainActivityCls =  Class.forName(gameMainActivityClassName);
            Intent nfIntent = new Intent(context, mainActivityCls);
            // A new task is needed because the activity is launched from outside any existing
            // activity.
            nfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The fixed request code 10010 with FLAG_UPDATE_CURRENT makes every notification share
            // one PendingIntent. Since nfIntent carries no extras, every tap opens the same
            // activity the same way. Android 12 and later require the mutability flag.
            PendingIntent pi = PendingIntent.getActivity(
                    context,
                    10010,
                    nfIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // The package name serves as both channel id and visible name. Creating a channel
                // whose id already exists does not add a duplicate, so repeating this on every
                // broadcast is harmless.
                String NOTIFICATION_CHANNEL_ID = context.getPackageName();
                android.app.NotificationChannel notificationChannel = new android.app.NotificationChannel(NOTIFICATION_CHANNEL_ID,NOTIFICATION_CHANNEL_ID , android.app.NotificationManager.IMPORTANCE_LOW);

                //注册通知渠道
                notificationManager.createNotificationChannel(notificationChannel);
                notification = new Notification.Builder(context).setChannelId(NOTIFICATION_CHANNEL_ID)
                        .setContentTitle(CommonDeviceUtil.getAppName(context))
                        .setContentText(msg)
                        .setAutoCancel(true)
                        //大图标
                        .setLargeIcon(DrwableUtils.getApplicationBitmap(context))
                        .setSmallIcon(R.drawable.notification_small_transparent)
                        .setContentIntent(pi)
                        .build();
            } else {
                notification = new Notification.Builder(context)
                        .setContentTitle(CommonDeviceUtil.getAppName(context))
                        .setContentText(msg)
                        .setAutoCancel(true)
                        //设置App名称的图标
                        .setSmallIcon(R.drawable.notification_small_transparent)
                        //大图标
                        .setLargeIcon(DrwableUtils.getApplicationBitmap(context))
                        .setContentIntent(pi)
                        .build();
            }
            // Ids run from 1 to 10000, so separate messages normally appear side by side; if two
            // draws collide, the later notification replaces the earlier one.
            notificationManager.notify(new Random().nextInt(10000)+1,notification);
            LogUtils.e(TAG, "onReceive 消息发送完毕:" + msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
