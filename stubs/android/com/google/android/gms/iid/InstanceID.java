// Stand-in for legacy GCM's InstanceID (not served here): one token per sender and scope, until deleted.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InstanceID {

    private static final InstanceID INSTANCE = new InstanceID();
    private final Map<String, String> m_tokens = new HashMap<>();

    public static InstanceID getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = authorizedEntity + "/" + scope;
        if (!m_tokens.containsKey(key)) {
            // A local random UUID; the real getToken is a blocking network request to GCM servers.
            m_tokens.put(key, UUID.randomUUID().toString());
        }
        return m_tokens.get(key);
    }

    public synchronized void deleteToken(String authorizedEntity, String scope) throws IOException {
        m_tokens.remove(authorizedEntity + "/" + scope);
    }
}
