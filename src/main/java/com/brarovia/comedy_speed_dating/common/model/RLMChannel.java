/*
 * A Realm record for a chat channel, keyed by id, that owns the list of its chat messages.
 * RLMChat.createFromJson finds a channel here by m_id and adds each parsed message to its list. A
 * message is therefore kept only when its channel is already stored.
 */
package com.brarovia.comedy_speed_dating.common.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RLMChannel extends RealmObject {

    /**
     * Chat parsing looks channels up by this key, so it must match the server's channel_id.
     */
    @PrimaryKey
    private int m_id;
    private int m_page;
    private int m_user_id;
    private String m_type;

    /**
     * Chat parsing adds and replaces messages in this list and keeps one copy per on-device id, or
     * per server id when there is none.
     */
    private RealmList<RLMChat> m_chats;

    public RLMChannel() {
    }

    public int getM_id() {
        return m_id;
    }

    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

    public int getM_page() {
        return m_page;
    }

    public void setM_page(int m_page) {
        this.m_page = m_page;
    }

    public int getM_user_id() {
        return m_user_id;
    }

    public void setM_user_id(int m_user_id) {
        this.m_user_id = m_user_id;
    }

    public String getM_type() {
        return m_type;
    }

    public void setM_type(String m_type) {
        this.m_type = m_type;
    }

    public RealmList<RLMChat> getM_chats() {
        return m_chats;
    }

    public void setM_chats(RealmList<RLMChat> m_chats) {
        this.m_chats = m_chats;
    }
}
