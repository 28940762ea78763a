/*
 * Calls NotificationReceiver.onReceive directly with a message extra and inspects what it posted
 * through the shadow NotificationManager. With the game's main activity class configured, one
 * notification carries the text and an immutable PendingIntent. That intent opens the activity in
 * a new task. A class name that cannot be loaded posts nothing.
 */
package com.jp.commonsdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.jp.commonsdk.base.constans.BaseConstans;
import com.jp.commonsdk.base.receiver.NotificationReceiver;
import com.talnenix.testsupport.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationReceiverTest {

    /**
     * A real Activity subclass, so the configured class name resolves to a class that exists on
     * the classpath.
     */
    public static class MainActivity extends Activity {
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Delivers one broadcast to a fresh receiver and returns every notification the shadow manager
     * holds, which within one test is only what this call posted.
     */
    private List<Notification> receive(String text) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra(NotificationReceiver.INTENT_NOTIFICATION_MSG, text);
        new NotificationReceiver().onReceive(context, intent);
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void postsTheMessageWhoseTapOpensTheGame() throws Exception {
        SdkTestSupport.setConfig(BaseConstans.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME, MainActivity.class.getName());
        List<Notification> notifications = receive("come back and play");

        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("come back and play", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Android 12 and later refuse a PendingIntent without a mutability flag
        assertTrue((shadowOf(notification.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        // getSavedIntent gives the Intent wrapped in the PendingIntent, so the tap target and its
        // flags can be checked.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The tap starts the activity from outside any activity context, so the intent must ask
        // for a new task.
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void anUnknownGameClassPostsNothing() throws Exception {
        SdkTestSupport.setConfig(BaseConstans.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME, "com.example.NoSuchActivity");
        // com.example.NoSuchActivity cannot be loaded, so no notification is posted at all.
        assertTrue(receive("hello").isEmpty());
    }
}
