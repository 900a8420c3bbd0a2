/*
 * Tests two rules of the app's Realm store: that server chat JSON merges into a channel by
 * on_device_id, and how CheckInUtils picks the current round. The persistent and in-memory realms
 * both come from the RealmUtils singleton. Every write goes through executeTransaction, because
 * Realm rejects writes outside a transaction.
 */
package com.brarovia.comedy_speed_dating.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brarovia.comedy_speed_dating.common.model.RLMChannel;
import com.brarovia.comedy_speed_dating.common.model.RLMChat;
import com.brarovia.comedy_speed_dating.common.model.RLMEventRound;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.utils.CheckInUtils;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.brarovia.comedy_speed_dating.host.AppTest;

import org.json.JSONObject;
import org.junit.Test;

import io.realm.Realm;

/** The app's own use of its local store, which the chat and check-in jobs rest on. */
public class RealmUseTest extends AppTest {

    private static Realm persistent() {
        return RealmUtils.sharedInstance().getRealmPersistent();
    }

    @Test
    public void aServerCopyOfAChatReplacesTheLocalOneWithTheSameOnDeviceId() {
        // Channel 31 has to exist before createFromJson, which files each chat under its
        // channel_id.
        persistent().executeTransaction(realm -> {
            RLMChannel channel = new RLMChannel();
            channel.setM_id(31);
            realm.insertOrUpdate(channel);
            // A local copy with id 0, not delivered, then a server copy with id 501, delivered,
            // both with on_device_id "abc". The expected outcome is one chat that carries the
            // server's id and flag.
            RLMChat.createFromJson(chat(0, "0"), realm);
            RLMChat.createFromJson(chat(501, "1"), realm);
        });
        RLMChannel channel = persistent().where(RLMChannel.class).equalTo("m_id", 31).findFirst();
        assertEquals(1, channel.getM_chats().size());
        assertEquals(501, channel.getM_chats().get(0).getM_id());
        assertTrue(channel.getM_chats().get(0).isM_is_delivered());
        // All RLMChat rows are counted, so the local copy must be deleted from the store, not only
        // unlinked from the channel.
        assertEquals(1, persistent().where(RLMChat.class).findAll().size());
    }

    private static JSONObject chat(int id, String delivered) {
        try {
            // The read and delivered flags are sent as the strings "0" and "1".
            return new JSONObject().put("id", id).put("channel_id", 31).put("user_id", 7).put("on_device_id", "abc")
                    .put("message", "hi").put("is_read", "0").put("is_delivered", delivered)
                    .put("date_utc", "2026-12-12T19:30:00.000+0000");
        } catch (org.json.JSONException e) {
            // Wraps the checked exception so the helper can be called inside transaction lambdas.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theCurrentRoundIsTheRunningOneElseTheNextToStart() {
        persistent().executeTransaction(realm -> {
            // A stored profile with primary key 1, the id that each round below gives as its first
            // user.
            RLMProfile profile = realm.createObject(RLMProfile.class, 1);
            profile.setM_name("Sam");
        });
        Realm memory = RealmUtils.sharedInstance().getInMemoryRealm();
        memory.executeTransaction(realm -> {
            realm.insertOrUpdate(round(10, 0, "DONE", true));
            realm.insertOrUpdate(round(11, 1, "IDLE", false));
            realm.insertOrUpdate(round(12, 2, "IDLE", false));
        });
        // Rounds 10 (DONE), 11 (IDLE) and 12 (IDLE): none is running, so the next one to start,
        // number 1 with id 11, is current.
        assertEquals(11, CheckInUtils.getCurrentEventRound(memory.where(RLMEventRound.class).findAll()).getM_id());
        memory.executeTransaction(realm -> realm.where(RLMEventRound.class).equalTo("m_id", 12).findFirst().setM_state("RUNNING"));
        // Once round 12 is RUNNING, it wins over the earlier idle round 11.
        assertEquals(12, CheckInUtils.getCurrentEventRound(memory.where(RLMEventRound.class).findAll()).getM_id());
        memory.executeTransaction(realm -> realm.where(RLMEventRound.class).equalTo("m_id", 12).findFirst().setM_state("DONE"));
        // Given only the finished round 0, with nothing running or still to come, the result is
        // null.
        assertNull(CheckInUtils.getCurrentEventRound(memory.where(RLMEventRound.class).equalTo("m_round", 0).findAll()));
    }

    /**
     * Builds an unmanaged round of event 1 between users 1 and 2; answered sets only the first
     * user's result-sent flag.
     */
    private static RLMEventRound round(int id, int number, String state, boolean answered) {
        RLMEventRound round = new RLMEventRound();
        round.setM_id(id);
        round.setM_event_id(1);
        round.setM_round(number);
        round.setM_state(state);
        round.setM_first_user_id(1);
        round.setM_second_user_id(2);
        round.setM_is_first_user_result_sent(answered);
        return round;
    }
}
