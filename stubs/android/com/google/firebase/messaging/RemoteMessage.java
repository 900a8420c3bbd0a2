// Stand-in for Firebase's RemoteMessage: a data message (no notification part) from a sender.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final String m_from;
    private final Map<String, String> m_data;

    public RemoteMessage(String from, Map<String, String> data) {
        m_from = from;
        m_data = data;
    }

    public String getFrom() {
        return m_from;
    }

    public Map<String, String> getData() {
        return m_data;
    }

    public Notification getNotification() {
        return null;
    }

    public static class Notification {
        public String getBody() {
            return null;
        }
    }
}
