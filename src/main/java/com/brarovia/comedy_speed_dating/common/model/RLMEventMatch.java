/*
 * Realm record tying an event to the other participant a user was matched with, built from a
 * server match object that names both users. createFromJson picks the side that is not the current
 * user, stores that user through RLMUser, then inserts the match row.
 */
package com.brarovia.comedy_speed_dating.common.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no primary key, so each insert adds a new row even when the same user and event pair is
 * already stored.
 */
public class RLMEventMatch extends RealmObject {

    private int m_user_id;
    private int m_event_id;

    public int getM_user_id() {
        return m_user_id;
    }

    public void setM_user_id(int m_user_id) {
        this.m_user_id = m_user_id;
    }

    public int getM_event_id() {
        return m_event_id;
    }

    public void setM_event_id(int m_event_id) {
        this.m_event_id = m_event_id;
    }

    /**
     * Must run inside a Realm write transaction, and the user is written before the match.
     * Example: first_user with id 7 and currentUserId 7 stores second_user instead. If
     * RLMUser.createFromJson returns null, nothing is stored and null is returned.
     */
    @Nullable
    public static RLMEventMatch createFromJson(@NonNull JSONObject eventMatchJson, int currentUserId, @NonNull Realm realm) {
        RLMEventMatch eventMatch = null;

        try {

            // The matched user is whichever side of the pair is not the current user
            JSONObject userJson = eventMatchJson.getJSONObject("first_user");

            // optInt yields 0 when first_user has no numeric id, so that side is kept unless
            // currentUserId is 0.
            if (userJson != null && userJson.optInt("id") == currentUserId)
                userJson = eventMatchJson.getJSONObject("second_user");

            if (userJson != null) {

                eventMatch = new RLMEventMatch();
                eventMatch.setM_user_id(userJson.getInt("id"));
                eventMatch.setM_event_id(eventMatchJson.getInt("event_id"));

                RLMUser user = RLMUser.createFromJson(userJson);

                if (user != null) {

                    realm.insertOrUpdate(user);
                    realm.insert(eventMatch);

                } else
                    eventMatch = null;

            }

        } catch (JSONException je) {
            // If "event_id" is missing, the match has already been built but was never stored, so
            // null is returned.
            eventMatch = null;
            je.printStackTrace();
        }

        return eventMatch;
    }
}
