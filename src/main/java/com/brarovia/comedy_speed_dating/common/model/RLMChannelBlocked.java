/*
 * A Realm record, keyed by its own id, noting that a channel was blocked, by which user and when.
 * It has only getters and setters and no logic.
 */
package com.brarovia.comedy_speed_dating.common.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RLMChannelBlocked extends RealmObject {
    /**
     * The primary key. Saving a second record with the same id conflicts with the first.
     */
    @PrimaryKey
    private int m_id;

    /**
     * Channel and user are kept as plain ids, not as Realm links to RLMChannel or a profile.
     */
    private int m_channel_id;
    private int m_from_user_id;
    private Date m_date;

    public RLMChannelBlocked() {
    }

    public int getM_id() {
        return m_id;
    }

    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

    public int getM_channel_id() {
        return m_channel_id;
    }

    public void setM_channel_id(int m_channel_id) {
        this.m_channel_id = m_channel_id;
    }

    public int getM_from_user_id() {
        return m_from_user_id;
    }

    public void setM_from_user_id(int m_from_user_id) {
        this.m_from_user_id = m_from_user_id;
    }

    public Date getM_date() {
        return m_date;
    }

    public void setM_date(Date m_date) {
        this.m_date = m_date;
    }
}
