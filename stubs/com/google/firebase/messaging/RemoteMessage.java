// Stand-in for Firebase's message: made from extras, "title" and "body" form the notification
// payload and every other string extra is data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Notification notification;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        String title = extras.getString("title");
        String body = extras.getString("body");
        // In this stub, plain "title" and "body" extras form the notification. The real Firebase
        // message reads its notification fields from its own prefixed keys.
        notification = title == null && body == null ? null : new Notification(title, body);
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.equals("title") && !key.equals("body"))
                data.put(key, (String) value);
        }
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
