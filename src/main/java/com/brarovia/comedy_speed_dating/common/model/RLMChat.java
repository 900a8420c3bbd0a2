/*
 * Defines a chat message stored in Realm and builds one from the server's JSON. createFromJson
 * fills the fields and turns "0"/"1" or "true"/"false" flags into booleans. It unescapes the
 * message text and parses an optional UTC timestamp. It then attaches the message to its stored
 * channel, removing any earlier copy of the same message first. Because that step changes a
 * managed channel's list, the caller must hold an open Realm write transaction. A failure anywhere
 * returns null.
 */
package com.brarovia.comedy_speed_dating.common.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONObject;

/**
 * RLMChat has no primary key. Duplicates within a channel are resolved by m_on_device_id, or by
 * m_id for a chat without one, in createFromJson instead.
 */
public class RLMChat extends RealmObject {

    private int m_id;
    private int m_channel_id;
    private int m_user_id;
    /**
     * Set by the sending device. A missing key becomes an empty string, which switches matching to
     * the server id.
     */
    private String m_on_device_id;
    private String m_message;
    private String m_image;
    private String m_video;
    private Date m_date;
    private boolean m_is_read;
    private boolean m_is_delivered;
    /**
     * Starts equal to the server's read flag when parsed. It is not changed afterwards by the
     * server data.
     */
    private boolean m_is_read_locally;
    /**
     * Never set from JSON. It starts false for every parsed chat.
     */
    private boolean m_was_shown_on_screen;

    /**
     * The date defaults to the moment of creation, so a chat with no date_utc keeps its parse
     * time.
     */
    public RLMChat() {
        m_id = 0;
        m_date = new Date();
        m_is_read = false;
        m_is_delivered = false;
        m_is_read_locally = false;
        m_was_shown_on_screen = false;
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

    public String getM_on_device_id() {
        return m_on_device_id;
    }

    public void setM_on_device_id(String m_on_device_id) {
        this.m_on_device_id = m_on_device_id;
    }

    public int getM_user_id() {
        return m_user_id;
    }

    public void setM_user_id(int m_user_id) {
        this.m_user_id = m_user_id;
    }

    public String getM_message() {
        return m_message;
    }

    public void setM_message(String m_message) {
        this.m_message = m_message;
    }

    /**
     * Private, so within this class only createFromJson sets image and video, from the server's
     * JSON.
     */
    private void setM_image(String m_image) {
        this.m_image = m_image;
    }

    private void setM_video(String m_video) {
        this.m_video = m_video;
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

    private void setM_is_delivered(boolean m_is_delivered) {
        this.m_is_delivered = m_is_delivered;
    }

    public void setM_is_read_locally(boolean m_is_read_locally) {
        this.m_is_read_locally = m_is_read_locally;
    }

    public boolean isM_was_shown_on_screen() {
        return m_was_shown_on_screen;
    }

    public void setM_was_shown_on_screen(boolean m_was_shown_on_screen) {
        this.m_was_shown_on_screen = m_was_shown_on_screen;
    }

    // Server flags come as "0"/"1" (or "true"/"false")
    private static boolean parseFlag(String value) {
        // Example: "1" and "TRUE" give true, while "0", "yes" and "" give false.
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    @Nullable
    public static RLMChat createFromJson(@NonNull JSONObject jChat, @NonNull Realm realm){

        RLMChat chat = null;
        try {

            chat = new RLMChat();
            // id, channel_id and user_id are required. getInt throws when one is missing or not a
            // number, and the method then returns null.
            chat.setM_id(jChat.getInt("id"));
            chat.setM_channel_id(jChat.getInt("channel_id"));
            chat.setM_on_device_id(jChat.optString("on_device_id"));
            chat.setM_user_id(jChat.getInt("user_id"));
            chat.setM_message(jChat.optString("message"));
            chat.setM_image(jChat.optString("image"));
            chat.setM_video(jChat.optString("video"));
            // A missing is_read defaults to "0", giving unread. A missing is_delivered defaults to
            // "1", giving delivered.
            chat.setM_is_read(parseFlag(jChat.optString("is_read","0")));
            chat.setM_is_read_locally(chat.isM_is_read());
            chat.setM_is_delivered(parseFlag(jChat.optString("is_delivered","1")));

            if(chat.getM_message() != null) {
                // Turns escape sequences back into characters, for example a backslash followed by
                // n becomes a real line break.
                chat.setM_message(StringEscapeUtils.unescapeJava(chat.getM_message()));
            }

            String jDateString = jChat.optString("date_utc");
            if(jDateString != null && !jDateString.isEmpty()) {
                // The pattern needs milliseconds and a numeric zone offset such as +0000. A string
                // in another shape throws ParseException, and the method returns null.
                SimpleDateFormat jdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
                chat.setM_date(jdf.parse(jDateString));
            }

            // With no stored channel of that id, the parsed chat is still returned, but nothing is
            // written to Realm.
            RLMChannel channel = realm.where(RLMChannel.class).equalTo("m_id",chat.getM_channel_id()).findFirst();
            if( channel != null ) {
                // A chat sent with no on-device id is matched by its server id instead, so two
                // such chats are not taken for one.
                RLMChat oldChat = chat.getM_on_device_id().isEmpty()
                        ? channel.getM_chats().where().equalTo("m_id", chat.getM_id()).findFirst()
                        : channel.getM_chats().where().equalTo("m_on_device_id", chat.getM_on_device_id()).findFirst();
                // An existing copy of the chat is removed from the list and deleted from the realm
                // before the new one is added. This keeps one copy per chat.
                if (oldChat != null && channel.getM_chats().indexOf(oldChat) != -1) {
                    channel.getM_chats().remove(oldChat);
                    oldChat.deleteFromRealm();
                }
                // Changing a managed channel's list requires an open write transaction in the
                // given Realm. Without one, Realm throws, the catch runs, and the method returns
                // null.
                channel.getM_chats().add(chat);
            }

        } catch (Exception e) {
            // Any failure, including a missing required key, a bad date or a Realm error, discards
            // the chat and returns null.
            e.printStackTrace();
            chat = null;
        }

        return chat;
    }
}
