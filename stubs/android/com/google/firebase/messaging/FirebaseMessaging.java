// Stand-in for Firebase's FirebaseMessaging (not served here): keeps the topics the app subscribes to.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> m_topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribeToTopic(String topic) {
        m_topics.add(topic);
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        m_topics.remove(topic);
    }

    /** What a push service reads to deliver a topic's messages. */
    public synchronized boolean isSubscribed(String topic) {
        return m_topics.contains(topic);
    }
}
