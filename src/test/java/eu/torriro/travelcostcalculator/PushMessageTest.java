/*
 * Delivers data messages to FireBaseMessagingService the way the system starts it, then reads what
 * was posted through Robolectric's shadow of the NotificationManager. deliver builds and hands
 * over the message, manager and notifications reach the posted notifications, and extra reads
 * their text extras. A "greeting" cmd posts id 11, whose title falls back to the app name and
 * whose tap opens the link, a "big" cmd posts id 12 with expanded text, and a message without cmd
 * posts nothing.
 */
package eu.torriro.travelcostcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import eu.torriro.travelcostcalculator.services.FireBaseMessagingService;

/** A data message delivered to the messaging service posts the notification its cmd names. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /** Delivers a message as the system does: the service is created, then started with it. */
    static void deliver(String... extras) {
        // The intent uses the messaging event action that the service receives its messages with;
        // "from" gives the message a sender.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        intent.putExtra("from", "sender");
        // The extras are read as key/value pairs, so their count must be even; an odd count reads
        // past the array's end and throws.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // create runs onCreate before startCommand hands over the intent, with flags 0 and start
        // id 1.
        Robolectric.buildService(FireBaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private static NotificationManager manager() {
        // Each call fetches the application's real manager, which lets the test read registered
        // channels as well as posted notifications.
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    static ShadowNotificationManager notifications() {
        // The shadow lets the tests count posted notifications and fetch them by id.
        return shadowOf(manager());
    }

    private static String extra(Notification n, String key) {
        // A missing key gives null, which is passed through so that absent texts can be asserted;
        // otherwise the value becomes a String so assertEquals compares text.
        CharSequence value = n.extras.getCharSequence(key);
        return value == null ? null : value.toString();
    }

    @Test
    public void greetingPostsNotification11WithLinkAndFallsBackToAppName() {
        deliver("cmd", "greeting", "title", "Hello", "body", "Safe trip", "link", "https://example.com/news");
        Notification n = notifications().getNotification(11);
        assertEquals("Hello", extra(n, Notification.EXTRA_TITLE));
        assertEquals("Safe trip", extra(n, Notification.EXTRA_TEXT));
        // The content intent is a PendingIntent, and its shadow returns the Intent it wraps, here
        // a VIEW of the link.
        Intent opened = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/news"), opened.getData());
        // The notification's channel must have been registered with the manager.
        assertNotNull(manager().getNotificationChannel(n.getChannelId()));

        // No title: the app's name; no link: a notification that opens nothing. It replaces the first.
        deliver("cmd", "greeting", "body", "Again");
        // The second greeting reuses id 11, so it replaces the first and the count stays at one.
        assertEquals(1, notifications().size());
        n = notifications().getNotification(11);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), extra(n, Notification.EXTRA_TITLE));
        assertEquals("Again", extra(n, Notification.EXTRA_TEXT));
        // With no link, the notification gets no content intent at all.
        assertNull(n.contentIntent);
    }

    @Test
    public void bigPostsNotification12WithItsBigText() {
        deliver("cmd", "big", "title", "Tolls", "body", "New prices", "expandedText", "New toll prices",
                "bigText", "All toll prices on the national roads change from Monday.");
        Notification n = notifications().getNotification(12);
        assertEquals("Tolls", extra(n, Notification.EXTRA_TITLE));
        assertEquals("New prices", extra(n, Notification.EXTRA_TEXT));
        assertEquals("New toll prices", extra(n, Notification.EXTRA_TITLE_BIG));
        assertEquals("All toll prices on the national roads change from Monday.", extra(n, Notification.EXTRA_BIG_TEXT));
        // A big message posts only its own notification.
        assertEquals(1, notifications().size());
    }

    @Test
    public void messageWithoutCmdPostsNothing() {
        deliver("title", "Hello", "body", "No command");
        // Without cmd, nothing is posted.
        assertEquals(0, notifications().size());
    }
}
