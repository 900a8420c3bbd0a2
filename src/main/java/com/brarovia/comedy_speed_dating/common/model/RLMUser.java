/*
 * Stores a user in Realm with an int primary key, a name, an avatar and the last enter and exit
 * times. createFromJson builds an unmanaged instance from a server JSON object and rejects one
 * without a usable id. It then parses each timestamp separately, so a bad or absent date leaves
 * only that field null.
 */
package com.brarovia.comedy_speed_dating.common.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Database entity to keep user information
 */
public class RLMUser extends RealmObject {

    @PrimaryKey
    private int m_id;

    private String m_name;
    private String m_avatar;
    private Date m_date_last_enter;
    private Date m_date_last_exit;

    public RLMUser() {
    }

    public int getM_id() {
        return m_id;
    }

    public void setM_id(int m_id) {
        this.m_id = m_id;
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

    public Date getM_date_last_enter() {
        return m_date_last_enter;
    }

    public void setM_date_last_enter(Date m_date_last_enter) {
        this.m_date_last_enter = m_date_last_enter;
    }

    public Date getM_date_last_exit() {
        return m_date_last_exit;
    }

    public void setM_date_last_exit(Date m_date_last_exit) {
        this.m_date_last_exit = m_date_last_exit;
    }

    @Nullable
    public static RLMUser createFromJson(@NonNull JSONObject userJson) {
        String name = userJson.optString("name");
        String avatar = userJson.optString("avatar");
        // optInt gives 0 when id is absent or not a number, and 0 counts as no user, so such JSON
        // yields null.
        int id = userJson.optInt("id");

        if(name == null || avatar == null || id == 0)
            return null;

        // The user is built with new, so it is unmanaged; the caller must copy it into a Realm to
        // store it.
        RLMUser user = new RLMUser();
        user.setM_id(id);
        user.setM_name(name);
        user.setM_avatar(avatar);

        // With a null fallback, an absent key gives null, while a JSON null comes back as the text
        // "null", which the next check screens out.
        String date = userJson.optString("date_last_enter", null);

        if(date != null && !date.equalsIgnoreCase("null")) {
            // The 'Z' is matched as a literal and the time is read in UTC, as the server writes
            // it; a malformed value leaves the date null but still returns the user.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                user.setM_date_last_enter(formatter.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The exit time is parsed the same way but on its own, so a malformed enter time does not
        // stop it.
        date = userJson.optString("date_last_exit", null);

        if(date != null && !date.equalsIgnoreCase("null")) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                user.setM_date_last_exit(formatter.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Returned even if both dates failed to parse, with those fields left null.
        return user;
    }

}
