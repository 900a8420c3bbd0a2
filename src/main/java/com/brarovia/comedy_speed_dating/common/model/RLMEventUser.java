/*
 * Realm record of one user's registration for an event, holding check-in state, review completion
 * and the event's current round. createFromJson copies a server object into a new instance and
 * saves it with insertOrUpdate, returning null when any required field is missing.
 */
package com.brarovia.comedy_speed_dating.common.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

public class RLMEventUser extends RealmObject {

    /**
     * Primary key of the registration itself, separate from the user and event ids below.
     */
    @PrimaryKey
    private int m_id;
    private int m_user_id;

    private int m_event_id;

    private boolean m_checked_in;

    private int m_current_round;

    private boolean m_review_done;

    public int getM_id() {
        return m_id;
    }

    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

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

    public boolean isM_checked_in() {
        return m_checked_in;
    }

    public void setM_checked_in(boolean m_checked_in) {
        this.m_checked_in = m_checked_in;
    }

    public int getM_current_round() {
        return m_current_round;
    }

    public void setM_current_round(int m_current_round) {
        this.m_current_round = m_current_round;
    }

    public boolean isM_review_done() {
        return m_review_done;
    }

    public void setM_review_done(boolean m_review_done) {
        this.m_review_done = m_review_done;
    }

    @Nullable
    public static RLMEventUser createFromJson(@NonNull JSONObject eventUserJson, @NonNull Realm realm) {

        RLMEventUser eventUser = null;

        try {

            eventUser = new RLMEventUser();

            eventUser.setM_id(eventUserJson.getInt("id"));
            eventUser.setM_user_id(eventUserJson.getInt("user_id"));

            eventUser.setM_event_id(eventUserJson.getInt("event_id"));
            // Flags come through getString and then parseBoolean, so a JSON boolean true or the
            // text "true" in any letter case gives true, and anything else gives false.
            eventUser.setM_checked_in(Boolean.parseBoolean(eventUserJson.getString("checked_in")));

            eventUser.setM_review_done(Boolean.parseBoolean(eventUserJson.getString("review_done")));

            JSONObject eventJson = eventUserJson.optJSONObject("event");
            if (eventJson != null) {

                // optInt gives 0 for a missing or non-numeric value; an explicit -1 skips the
                // setter, leaving the new object's default 0, which insertOrUpdate then writes
                // over any stored round.
                int round = eventJson.optInt("current_round");
                if (round != -1) eventUser.setM_current_round(round);

            }

            // Needs an open write transaction, and the returned object is not itself managed by
            // the Realm.
            realm.insertOrUpdate(eventUser);

        } catch (JSONException ex) {

            eventUser = null;
            ex.printStackTrace();

        }

        return eventUser;

    }
}
