/*
 * Stores one review per event in Realm, keyed by the event id, with three integer scores, a
 * comment and a no-review flag, all read and written through plain getters and setters.
 */
package com.brarovia.comedy_speed_dating.common.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Database entity to keep the review
 */
public class RLMReview extends RealmObject {

    /**
     * Keying on the event id lets at most one review exist for each event.
     */
    @PrimaryKey
    private int m_event_id;

    private int m_host_score;
    private int m_venue_score;
    private int m_ambience_score;
    private String m_comment;

    private boolean m_is_no_review;

    public RLMReview() {
        // Scores start at -1 rather than 0 so an unset score can be told apart from a zero, and
        // the comment starts as an empty string instead of null.
        m_host_score = -1;
        m_venue_score = -1;
        m_ambience_score = -1;
        m_comment = "";
        m_is_no_review = false;
    }

    public int getM_event_id() {
        return m_event_id;
    }

    public void setM_event_id(int m_event_id) {
        this.m_event_id = m_event_id;
    }

    public int getM_host_score() {
        return m_host_score;
    }

    public void setM_host_score(int m_host_score) {
        this.m_host_score = m_host_score;
    }

    public int getM_venue_score() {
        return m_venue_score;
    }

    public void setM_venue_score(int m_venue_score) {
        this.m_venue_score = m_venue_score;
    }

    public int getM_ambience_score() {
        return m_ambience_score;
    }

    public void setM_ambience_score(int m_ambience_score) {
        this.m_ambience_score = m_ambience_score;
    }

    public String getM_comment() {
        return m_comment;
    }

    public void setM_comment(String m_comment) {
        this.m_comment = m_comment;
    }

    public boolean isM_is_no_review() {
        return m_is_no_review;
    }

    public void setM_is_no_review(boolean m_is_no_review) {
        this.m_is_no_review = m_is_no_review;
    }
}
