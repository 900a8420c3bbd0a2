package com.brarovia.comedy_speed_dating.chat;

import java.util.Date;

/**
 * Holds one row for ChatAdapter: either a header date or a chat message with its read and
 * delivered status.
 */
public class ChatHeaderAdapterData {

    private int m_chat_id;
    private int m_chat_user_id;

    private String m_message;
    private Date m_date;
    private boolean m_is_read = false;
    private boolean m_is_delivered = false;

    /**
     * When non-null the row is a date header and the message fields are not shown.
     */
    private Date m_header;
    /**
     * Identifies the message on the device; ChatAdapter stores it in the row holder.
     */
    private String m_chat_on_device_id;

    public int getM_chat_id() {
        return m_chat_id;
    }

    public void setM_chat_id(int m_chat_id) {
        this.m_chat_id = m_chat_id;
    }

    public String getM_chat_on_device_id() {
        return m_chat_on_device_id;
    }

    public void setM_chat_on_device_id(String m_chat_on_device_id) {
        this.m_chat_on_device_id = m_chat_on_device_id;
    }

    public int getM_chat_user_id() {
        return m_chat_user_id;
    }

    public void setM_chat_user_id(int m_chat_user_id) {
        this.m_chat_user_id = m_chat_user_id;
    }

    public String getM_message() {
        return m_message;
    }

    public void setM_message(String m_message) {
        this.m_message = m_message;
    }

    public Date getM_date() {
        return m_date;
    }

    public void setM_date(Date m_date) {
        this.m_date = m_date;
    }

    public boolean isM_is_read() {
        return m_is_read;
    }

    public void setM_is_read(boolean m_is_read) {
        this.m_is_read = m_is_read;
    }

    public boolean isM_is_delivered() {
        return m_is_delivered;
    }

    public void setM_is_delivered(boolean m_is_delivered) {
        this.m_is_delivered = m_is_delivered;
    }

    public Date getM_header() {
        return m_header;
    }

    public void setM_header(Date m_header) {
        this.m_header = m_header;
    }
}
