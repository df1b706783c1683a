/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification.
 * onMessageReceived reads the title and body from the notification payload, logs them with the
 * data map, and hands all three to showNotification. showNotification then posts a notification
 * with the app icon, the default notification sound and auto-cancel.
 */
package com.fenvelio.gstcalculator.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenvelio.gstcalculator.R;

import java.util.Map;

public class MyFireBaseMessagingService extends FirebaseMessagingService {
    /**
     * Static, so every instance of this service in the process shares it; it starts at 0, so the
     * first notification posted gets id 0.
     */
    private static int notificationId;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // A data-only message has no notification payload; its notification goes out untitled.
        RemoteMessage.Notification notification = message.getNotification();
        String title = notification == null ? null : notification.getTitle();
        String body = notification == null ? null : notification.getBody();
        Log.d( "TAG MyFireBaseMessaging",  "Notification Message TITLE: " + title);
        Log.d( "TAG MyFireBaseMessaging",  "Notification Message BODY: " + body);
        Log.d( "TAG MyFireBaseMessaging",  "Notification Message DATA: " + message.getData().toString());

        //Calling method to generate notification
        showNotification(title,body,message.getData());
    }

    private void showNotification(String title, String body, Map<String,String> params) {
        // The same drawable serves as the large bitmap icon and as the small status-bar icon.
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.appicon);

        PendingIntent pendingIntent = null;

        Uri notificationSoundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.appicon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(notificationSoundURI)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = ( NotificationManager ) getSystemService( Context.NOTIFICATION_SERVICE );
        // Each post uses the current id and then advances it, e.g. 0 then 1, so a new message does
        // not replace the previous notification as reusing one id would.
        notificationManager.notify( notificationId, notificationBuilder.build() );
        notificationId++;
    }
}
