/*
 * Realm record for one seating of an event: which round and table, the conversation subject, the
 * two users paired there, its state, and whether each user's result has been sent. createFromJson
 * reads a server round object, stores each embedded user through RLMUser, then writes the round
 * itself with insertOrUpdate keyed on the round id. Callers must hold an open Realm write
 * transaction, and the round refers to its users only by id.
 */
package com.brarovia.comedy_speed_dating.common.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

public class RLMEventRound extends RealmObject {

    /**
     * Primary key; re-parsing a round with the same id replaces the stored row.
     */
    @PrimaryKey
    private int m_id;

    private int m_event_id;
    private int m_round;
    private int m_table;

    /**
     * Stay 0 and null when the JSON carries no subject object.
     */
    private int m_subject_id;
    private String m_subject;

    /**
     * Stay 0 when the matching user is null or missing in the JSON, or cannot be built.
     */
    private int m_first_user_id;
    private int m_second_user_id;

    private String m_state;
    private boolean m_is_fake;

    private boolean m_is_first_user_result_sent;
    private boolean m_is_second_user_result_sent;

    public int getM_id() {
        return m_id;
    }

    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

    public int getM_event_id() {
        return m_event_id;
    }

    public void setM_event_id(int m_event_id) {
        this.m_event_id = m_event_id;
    }

    public int getM_round() {
        return m_round;
    }

    public void setM_round(int m_round) {
        this.m_round = m_round;
    }

    public int getM_subject_id() {
        return m_subject_id;
    }

    public void setM_subject_id(int m_subject_id) {
        this.m_subject_id = m_subject_id;
    }

    public String getM_subject() {
        return m_subject;
    }

    public void setM_subject(String m_subject) {
        this.m_subject = m_subject;
    }

    public int getM_first_user_id() {
        return m_first_user_id;
    }

    public void setM_first_user_id(int m_first_user_id) {
        this.m_first_user_id = m_first_user_id;
    }

    public int getM_second_user_id() {
        return m_second_user_id;
    }

    public void setM_second_user_id(int m_second_user_id) {
        this.m_second_user_id = m_second_user_id;
    }

    public String getM_state() {
        return m_state;
    }

    public void setM_state(String m_state) {
        this.m_state = m_state;
    }

    public int getM_table() {
        return m_table;
    }

    public void setM_table(int m_table) {
        this.m_table = m_table;
    }

    public boolean isM_is_fake() {
        return m_is_fake;
    }

    public void setM_is_fake(boolean m_is_fake) {
        this.m_is_fake = m_is_fake;
    }

    public boolean isM_is_first_user_result_sent() {
        return m_is_first_user_result_sent;
    }

    public void setM_is_first_user_result_sent(boolean m_is_first_user_result_sent) {
        this.m_is_first_user_result_sent = m_is_first_user_result_sent;
    }

    public boolean isM_is_second_user_result_sent() {
        return m_is_second_user_result_sent;
    }

    public void setM_is_second_user_result_sent(boolean m_is_second_user_result_sent) {
        this.m_is_second_user_result_sent = m_is_second_user_result_sent;
    }

    @Nullable
    public static RLMEventRound createFromJson(@NonNull JSONObject eventRoundJson, @NonNull Realm realm) {
        RLMEventRound eventRound = null;

        try {

            eventRound = new RLMEventRound();
            eventRound.setM_id(eventRoundJson.getInt("id"));

            eventRound.setM_event_id(eventRoundJson.getInt("event_id"));
            eventRound.setM_round(eventRoundJson.getInt("round"));
            eventRound.setM_table(eventRoundJson.getInt("table"));

            eventRound.setM_state(eventRoundJson.getString("state"));

            // getString turns a JSON boolean into its text, and parseBoolean accepts only "true"
            // in any letter case, so true or "TRUE" give true while "1" or "yes" give false.
            eventRound.setM_is_fake(Boolean.parseBoolean(eventRoundJson.getString("is_fake")));

            eventRound.setM_is_first_user_result_sent(Boolean.parseBoolean(eventRoundJson.getString("first_user_result_sent")));
            eventRound.setM_is_second_user_result_sent(Boolean.parseBoolean(eventRoundJson.getString("second_user_result_sent")));

            // Subject is optional, but once it is present both id and name are required; a missing
            // one throws and the whole round is discarded.
            JSONObject subjectJson = eventRoundJson.optJSONObject("subject");
            if (subjectJson != null) {

                eventRound.setM_subject_id(subjectJson.getInt("id"));
                eventRound.setM_subject(subjectJson.getString("name"));

            }

            // isNull is true for both an absent key and an explicit JSON null, so either case
            // leaves this user slot empty rather than throwing.
            if (!eventRoundJson.isNull("first_user")) {

                RLMUser firstUser = RLMUser.createFromJson(eventRoundJson.getJSONObject("first_user"));

                if (firstUser != null) {

                    eventRound.setM_first_user_id(firstUser.getM_id());
                    // Users are written before the round; if a later step throws, the users
                    // already written stay in the Realm while null is returned.
                    realm.insertOrUpdate(firstUser);

                }
            }

            if (!eventRoundJson.isNull("second_user")) {

                RLMUser secondUser = RLMUser.createFromJson(eventRoundJson.getJSONObject("second_user"));

                if (secondUser != null) {

                    eventRound.setM_second_user_id(secondUser.getM_id());
                    realm.insertOrUpdate(secondUser);

                }
            }

            // insertOrUpdate copies the data into the Realm; the returned instance stays
            // unmanaged, so later changes made to it are not saved.
            realm.insertOrUpdate(eventRound);

        } catch (JSONException ex) {
            eventRound = null;
            ex.printStackTrace();
        }

        return eventRound;
    }
}
