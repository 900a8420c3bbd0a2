/*
 * A Realm record of a blocked user, keyed by its own id, holding the blocked user's id and a date.
 * It has only getters and setters and no logic.
 */
package com.brarovia.comedy_speed_dating.common.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RLMBlockedUser extends RealmObject {

    /**
     * m_id is the primary key and starts at 0. Two records saved with the default id collide.
     */
    @PrimaryKey
    private int m_id;
    /**
     * The user id is kept as a plain number, not as a Realm link to a profile.
     */
    private int m_user_id;
    private Date m_date;

    public RLMBlockedUser() {
        m_id = 0;
    }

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

    public Date getM_date() {
        return m_date;
    }

    public void setM_date(Date m_date) {
        this.m_date = m_date;
    }
}
