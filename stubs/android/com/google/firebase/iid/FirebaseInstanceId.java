// Stand-in for Firebase's FirebaseInstanceId (not served here; a push service, not rebuilt): the app's
// push token, made on first use and dropped by deleteInstanceId.
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String m_token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        // This never returns null, whereas Firebase can return null until a token is ready.
        if (m_token == null) {
            m_token = UUID.randomUUID().toString();
        }
        return m_token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        m_token = null;
    }
}
