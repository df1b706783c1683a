/*
 * Starts both Firebase services with intents, as the host would, and checks what they leave
 * behind: posted notifications and log lines. The messaging stub splits the intent's extras into a
 * notification payload and a data map. The token test compares the service's log line with the
 * stub's token, which is made once per process.
 */
package com.fenvelio.gstcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.service.notification.StatusBarNotification;

import com.fenvelio.gstcalculator.service.FireBaseInstanceIDService;
import com.fenvelio.gstcalculator.service.MyFireBaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FirebaseServicesTest {

    private void deliver(String title, String body) {
        // Title and body become the notification part. "item" is the only other string extra, so
        // it is the only data entry, which gives the logged map {item=X}.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", title).putExtra("body", body).putExtra("item", "X");
        // startCommand runs the stub's onStartCommand, which calls onMessageReceived
        // synchronously, so the notification is posted before the next line runs.
        Robolectric.buildService(MyFireBaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void eachMessagePostsItsOwnNotification() {
        deliver("Rate change", "GST on item X is now 12%");
        deliver("Second", "Another");
        // With neither title nor body, the stub gives no notification payload, yet the test still
        // expects a third notification.
        deliver(null, null);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] posted = manager.getActiveNotifications();
        // Sorting by id removes any dependence on the manager's order. Consecutive ids then show
        // that each message got a new id instead of replacing the last one.
        Arrays.sort(posted, (a, b) -> a.getId() - b.getId());
        assertEquals(3, posted.length);
        assertEquals(posted[0].getId() + 1, posted[1].getId());

        Notification first = posted[0].getNotification();
        assertEquals("Rate change", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("GST on item X is now 12%", first.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.appicon, first.getSmallIcon().getResId());
        assertNotNull(first.getLargeIcon());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), first.sound);
        assertTrue((first.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // This reads the third line logged under the tag across all three deliveries, so it
        // depends on how many lines the service logs for each message and in what order.
        assertEquals("Notification Message DATA: {item=X}",
                ShadowLog.getLogsForTag("TAG MyFireBaseMessaging").get(2).msg);
    }

    @Test
    public void tokenRefreshLogsTheToken() {
        Robolectric.buildService(FireBaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        // The stub's getInstance() returns a single shared object, so this is the same token the
        // service logged.
        assertEquals("Refreshed token: >>> " + FirebaseInstanceId.getInstance().getToken(),
                ShadowLog.getLogsForTag("TAG FireBaseInstanceID").get(0).msg);
    }
}
