/*
 * Stores one profile in Realm as an int primary key, string fields and a Date of birth. Each field
 * is reached only through a plain getter and setter that copies the value in or out with no checks
 * or conversion. Nothing here parses or validates input, so callers fill every field themselves.
 */
package com.brarovia.comedy_speed_dating.common.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Database entity to keep profile
 */
public class RLMProfile extends RealmObject {

    /**
     * As the primary key, m_id admits only one stored profile per value, so a second object with
     * the same id must replace the first rather than be added beside it.
     */
    @PrimaryKey
    private int m_id;

    private String m_email;
    private String m_name;
    private String m_avatar;
    private String m_phone;
    private String m_gender;
    private Date m_dob;
    private String m_token;
    private String m_social_user_id;
    private String m_social_media;
    private String m_push_token;

    /**
     * Realm needs a public no-argument constructor; every field starts at 0 or null.
     */
    public RLMProfile() {
    }

    public int getM_id() {
        return m_id;
    }

    /**
     * On an object managed by Realm, this and every other setter must run inside a write
     * transaction.
     */
    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

    public String getM_email() {
        return m_email;
    }

    public void setM_email(String m_email) {
        this.m_email = m_email;
    }

    public String getM_name() {
        return m_name;
    }

    public void setM_name(String m_name) {
        this.m_name = m_name;
    }

    public String getM_avatar() {
        return m_avatar;
    }

    public void setM_avatar(String m_avatar) {
        this.m_avatar = m_avatar;
    }

    public String getM_phone() {
        return m_phone;
    }

    public void setM_phone(String m_phone) {
        this.m_phone = m_phone;
    }

    public String getM_gender() {
        return m_gender;
    }

    public void setM_gender(String m_gender) {
        this.m_gender = m_gender;
    }

    public Date getM_dob() {
        return m_dob;
    }

    public void setM_dob(Date m_dob) {
        this.m_dob = m_dob;
    }

    public String getM_token() {
        return m_token;
    }

    public void setM_token(String m_token) {
        this.m_token = m_token;
    }

    public String getM_social_user_id() {
        return m_social_user_id;
    }

    public void setM_social_user_id(String m_social_user_id) {
        this.m_social_user_id = m_social_user_id;
    }

    public String getM_social_media() {
        return m_social_media;
    }

    public void setM_social_media(String m_social_media) {
        this.m_social_media = m_social_media;
    }

    public String getM_push_token() {
        return m_push_token;
    }

    public void setM_push_token(String m_push_token) {
        this.m_push_token = m_push_token;
    }
}
