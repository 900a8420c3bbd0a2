/*
 * Receives Firebase data pushes, applies them to local Realm storage and then tells the rest of
 * the app through local broadcasts. onMessageReceived routes each push by its "type" field to one
 * of four handlers, which choose a case by the "action" field. Most cases follow the same steps:
 * parse the ids from the string map, open a Realm for the current thread, change matching records
 * in one transaction, close the Realm, then send an Intent carrying the ids. Slot and round
 * changes go to the Realm from getInMemoryRealmOnBackground, while chat and user changes go to the
 * one from getRealmPersistentOnBackground. Exceptions inside each case's try block are printed and
 * dropped, so later pushes are still handled.
 */
package com.brarovia.comedy_speed_dating.services;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.brarovia.comedy_speed_dating.common.model.RLMChannel;
import com.brarovia.comedy_speed_dating.common.model.RLMChannelBlocked;
import com.brarovia.comedy_speed_dating.common.model.RLMChat;
import com.brarovia.comedy_speed_dating.common.model.RLMEvent;
import com.brarovia.comedy_speed_dating.common.model.RLMEventRound;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.model.RLMUser;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * As a FirebaseMessagingService subclass it receives its callbacks from the Firebase library, and
 * because it holds no fields each push is handled independently of earlier ones.
 */
public class FCMRegistrationTokenService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);

        Log.d("onMessageReceived", "From: " + remoteMessage.getFrom());

        // Only pure data messages are routed. A push that has a notification part skips the
        // routing even if it also carries data, and only its body is logged below. An empty data
        // map skips everything.
        if (remoteMessage.getData().size() > 0 && remoteMessage.getNotification() == null)
        {
            Log.d("onMessageReceived", "Message data payload: " + remoteMessage.getData());
            Map<String, String> data = remoteMessage.getData();
            if (data != null)
            {
                // A push without a "type" key, or with a type other than the four below, is
                // ignored without error. Types are compared case-insensitively, so "Chat" matches
                // "chat".
                if (data.containsKey("type"))
                {
                    String type = data.get("type");
                    if (type.equalsIgnoreCase("event"))
                    {
                        handleEventData(data);
                    }
                    else if (type.equalsIgnoreCase("chat"))
                    {
                        handleChatData(data);
                    }
                    else if (type.equalsIgnoreCase("user"))
                    {
                        handleUserData(data);
                    }
                    else if (type.equalsIgnoreCase("check_in"))
                    {
                        handleCheckInData(data);
                    }
                }
            }
        }

        // This is logging only; the notification payload is not stored or shown here.
        if (remoteMessage.getNotification() != null)
        {
            Log.d("onMessageReceived", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Firebase calls this when pending messages were dropped before delivery. It only logs and
     * does not resynchronise the local data those pushes would have changed.
     */
    @Override
    public void onDeletedMessages()
    {
        super.onDeletedMessages();
        Log.d("FCM", "onDeletedMessages");
    }

    /**
     * Handles the "update_slot" action, which stores how many slots of one gender are left for an
     * event, unless the pushed user_id matches the stored profile.
     */
    private void handleEventData(Map<String, String> data)
    {
        if (data.containsKey("action") && data.get("action").equalsIgnoreCase("update_slot"))
        {
            try
            {
                // A missing or non-numeric user_id makes parseInt throw, and the outer catch then
                // skips the whole update.
                final int user_id = Integer.parseInt(data.get("user_id"));
                Realm persistentRealm = RealmUtils.sharedInstance().getRealmPersistentOnBackground();
                // The first stored RLMProfile is compared with the pushed user_id. If no profile
                // is stored, toUpdate stays true and the slot count is applied.
                RLMProfile curProfile = persistentRealm.where(RLMProfile.class).findFirst();
                boolean toUpdate = true;
                if (curProfile != null)
                {
                    // For example, with profile id 7, a user_id of 7 skips the update and a
                    // user_id of 8 applies it.
                    if (curProfile.getM_id() == user_id)
                    {
                        toUpdate = false;
                    }
                }
                // The instance opened for this lookup is closed, as the other handlers do.
                persistentRealm.close();

                if (toUpdate)
                {
                    // These fields are parsed only after the self-check, so a push that matches
                    // the profile is dropped even if these fields are malformed.
                    final int slotLeft = Integer.parseInt(data.get("slot_num"));
                    final int eventId = Integer.parseInt(data.get("event_id"));
                    final String gender = data.get("gender");

                    Realm backgroundRealm = null;
                    try
                    {
                        backgroundRealm = RealmUtils.sharedInstance().getInMemoryRealmOnBackground();

                        // executeTransaction commits the change when execute returns. If execute
                        // throws, it cancels the change and rethrows to the outer catch.
                        backgroundRealm.executeTransaction(new Realm.Transaction()
                        {
                            @Override
                            public void execute(@NonNull Realm realm)
                            {
                                // An event that is not present locally is skipped, and nothing is
                                // created for it.
                                RLMEvent event = realm.where(RLMEvent.class).equalTo("m_id", eventId).findFirst();
                                if (event != null)
                                {
                                    // The comparison ignores case, so "M" or "m" sets the male
                                    // count and any other value, such as "F", sets the female
                                    // count. For example, slot_num "3" with gender "M" sets male
                                    // slots left to 3. A null gender throws here and cancels the
                                    // transaction.
                                    if (gender.equalsIgnoreCase("M"))
                                    {
                                        event.setM_male_slots_left(slotLeft);
                                    }
                                    else
                                    {
                                        event.setM_female_slots_left(slotLeft);
                                    }
                                }
                            }
                        });
                    }
                    finally
                    {
                        // The Realm is closed on the thread that opened it, even when the
                        // transaction failed. This is the only case with no broadcast afterwards.
                        if (backgroundRealm != null)
                        {
                            backgroundRealm.close();
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles four chat actions. Each writes to the Realm from getRealmPersistentOnBackground and
     * then broadcasts the channel id; an unrecognised action does nothing.
     */
    private void handleChatData(Map<String, String> data)
    {
        if (data.containsKey("action"))
        {
            String action = data.get("action");
            if (action.equalsIgnoreCase("channel_blocked"))
            {
                try
                {
                    final int channelId = Integer.parseInt(data.get("channel_id"));
                    // The block record's own id comes from "id", while channel_id is the field the
                    // unblock case later searches on.
                    final int channelBlockedId = Integer.parseInt(data.get("id"));
                    final int fromUserId = Integer.parseInt(data.get("from_user_id"));
                    // The date is optional, and a null value leaves the record's date unset.
                    final String dateStr = data.get("date");

                    Realm backgroundRealm = null;
                    try
                    {
                        backgroundRealm = RealmUtils.sharedInstance().getRealmPersistentOnBackground();
                        backgroundRealm.executeTransaction(new Realm.Transaction()
                        {
                            @Override
                            public void execute(@NonNull Realm realm)
                            {
                                // The record is built unmanaged and copied in by insertOrUpdate,
                                // so changes made to this Java object after that call are not
                                // stored.
                                RLMChannelBlocked channelBlocked = new RLMChannelBlocked();
                                channelBlocked.setM_id(channelBlockedId);
                                channelBlocked.setM_channel_id(channelId);
                                channelBlocked.setM_from_user_id(fromUserId);
                                if (dateStr != null)
                                {
                                    // The string is parsed with the device's default locale and
                                    // time zone, so the same string can map to different instants
                                    // on different devices. A string that does not match the
                                    // pattern is printed and skipped, but the block record is
                                    // still saved without a date.
                                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                    try
                                    {
                                        channelBlocked.setM_date(dateFormatter.parse(dateStr));
                                    }
                                    catch (ParseException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                realm.insertOrUpdate(channelBlocked);
                            }
                        });
                    }
                    finally
                    {
                        if (backgroundRealm != null)
                        {
                            backgroundRealm.close();
                        }

                        // The broadcast is sent from finally, so listeners get the channel id even
                        // when opening the Realm or running the transaction failed. Block and
                        // unblock share one action, so the intent alone does not say which one
                        // happened.
                        Intent intent = new Intent("INTENT_ACTION_BLOCKED_UNBLOCKED_CHANNEL");
                        intent.putExtra("channel_id", channelId);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (action.equalsIgnoreCase("channel_unblocked"))
            {
                try
                {
                    final int channelId = Integer.parseInt(data.get("channel_id"));
                    Realm backgroundRealm = null;
                    try
                    {
                        backgroundRealm = RealmUtils.sharedInstance().getRealmPersistentOnBackground();
                        backgroundRealm.executeTransaction(new Realm.Transaction()
                        {
                            @Override
                            public void execute(@NonNull Realm realm)
                            {
                                // Only the first block record for the channel is removed; if
                                // several exist, the rest remain.
                                RLMChannelBlocked channelBlocked = realm.where(RLMChannelBlocked.class).equalTo("m_channel_id", channelId).findFirst();
                                if (channelBlocked != null)
                                {
                                    channelBlocked.deleteFromRealm();
                                }
                            }
                        });
                    }
                    finally
                    {
                        if (backgroundRealm != null)
                        {
                            backgroundRealm.close();
                        }

                        Intent intent = new Intent("INTENT_ACTION_BLOCKED_UNBLOCKED_CHANNEL");
                        intent.putExtra("channel_id", channelId);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (action.equalsIgnoreCase("message"))
            {
                try
                {
                    // Every data entry, including "type" and "action", is copied as a string into
                    // the JSON that is passed to RLMChat.createFromJson.
                    final JSONObject jsonObject = new JSONObject();
                    for (String key : data.keySet())
                    {
                        jsonObject.put(key, data.get(key));
                    }

                    // channel_id is parsed after the JSON is built. A missing channel_id throws
                    // before any Realm is opened, so no broadcast is sent.
                    final int channelId = Integer.parseInt(data.get("channel_id"));
                    Realm backgroundRealm = null;
                    try
                    {
                        backgroundRealm = RealmUtils.sharedInstance().getRealmPersistentOnBackground();
                        backgroundRealm.executeTransaction(new Realm.Transaction()
                        {
                            @Override
                            public void execute(@NonNull Realm realm)
                            {
                                // The message is stored only if its channel already exists
                                // locally. Otherwise it is dropped, but the broadcast below still
                                // fires.
                                RLMChannel channel = realm.where(RLMChannel.class).equalTo("m_id", channelId).findFirst();
                                if (channel != null)
                                {
                                    RLMChat.createFromJson(jsonObject, realm);
                                }
                            }
                        });
                    }
                    finally
                    {
                        if (backgroundRealm != null)
                        {
                            backgroundRealm.close();
                        }

                        Intent intent = new Intent("INTENT_ACTION_MESSAGE_RECEIVED");
                        intent.putExtra("channel_id", channelId);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (action.equalsIgnoreCase("message_read"))
            {
                try
                {
                    final int channelId = Integer.parseInt(data.get("channel_id"));
                    final int chatId = Integer.parseInt(data.get("chat_id"));
                    // on_device_id is not parsed and may be null; it is only passed on in the
                    // broadcast.
                    final String onDeviceId = data.get("on_device_id");
                    Realm backgroundRealm = null;

                    try
                    {
                        backgroundRealm = RealmUtils.sharedInstance().getRealmPersistentOnBackground();
                        backgroundRealm.executeTransaction(new Realm.Transaction()
                        {
                            @Override
                            public void execute(@NonNull Realm realm)
                            {
                                RLMChannel targetChannel = realm.where(RLMChannel.class).equalTo("m_id", channelId).findFirst();
                                if (targetChannel != null)
                                {
                                    // The chat is searched within this channel's chat list, so a
                                    // chat_id that exists only under another channel is not marked
                                    // as read.
                                    RLMChat chat = targetChannel.getM_chats().where().equalTo("m_id", chatId).findFirst();
                                    if (chat != null)
                                    {
                                        chat.setM_is_read(true);
                                    }
                                }
                            }
                        });
                    }
                    finally
                    {
                        if (backgroundRealm != null)
                        {
                            backgroundRealm.close();
                        }

                        // The intent carries the channel, chat and on-device ids, and receivers
                        // get it even if the chat was not found locally.
                        Intent intent = new Intent("INTENT_ACTION_SENT_MESSAGE_READ");
                        intent.putExtra("channel_id", channelId);
                        intent.putExtra("chat_id", chatId);
                        intent.putExtra("on_device_id", onDeviceId);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles "update_profile" by copying the pushed name and avatar onto an RLMUser that is
     * already stored. Users that are not stored are not created.
     */
    private void handleUserData(Map<String, String> data)
    {
        if (data.containsKey("action") && data.get("action").equalsIgnoreCase("update_profile"))
        {
            try
            {
                final int userId = Integer.parseInt(data.get("id"));
                final String name = data.get("name");
                final String avatar = data.get("avatar");
                Realm backgroundRealm = null;

                try
                {
                    backgroundRealm = RealmUtils.sharedInstance().getRealmPersistentOnBackground();
                    backgroundRealm.executeTransaction(new Realm.Transaction()
                    {
                        @Override
                        public void execute(@NonNull Realm realm)
                        {
                            RLMUser target = realm.where(RLMUser.class).equalTo("m_id", userId).findFirst();
                            if (target != null)
                            {
                                // Both fields are written as sent, so a push that lacks "name" or
                                // "avatar" passes null to that setter.
                                target.setM_name(name);
                                target.setM_avatar(avatar);
                            }
                        }
                    });
                }
                finally
                {
                    if (backgroundRealm != null)
                    {
                        backgroundRealm.close();
                    }

                    // The broadcast is sent whenever the id parsed, whether or not the user was
                    // found and updated.
                    Intent intent = new Intent("INTENT_ACTION_UPDATE_USER_PROFILE");
                    intent.putExtra("user_id", userId);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles live round updates for an event. Round state and subject are kept in the Realm from
     * getInMemoryRealmOnBackground, and each action ends with its own broadcast.
     */
    private void handleCheckInData(Map<String, String> data)
    {
        if (data.containsKey("action"))
        {
            String action = data.get("action");
            if (action.equalsIgnoreCase("start_round"))
            {
                try
                {
                    // Both values must parse. Otherwise the outer catch prints the error, and
                    // neither the state change nor the broadcast happens.
                    final int eventId = Integer.parseInt(data.get("event_id"));
                    final int round = Integer.parseInt(data.get("round"));

                    Realm backgroundRealm = null;
                    try
                    {
                        backgroundRealm = RealmUtils.sharedInstance().getInMemoryRealmOnBackground();
                        backgroundRealm.executeTransaction(new Realm.Transaction()
                        {
                            @Override
                            public void execute(@NonNull Realm realm)
                            {
                                // A round is matched by event id plus round number, and only the
                                // first match is set to "RUNNING". For example, event_id "12" with
                                // round "2" updates only the round-2 record of event 12.
                                RLMEventRound eventRound = realm.where(RLMEventRound.class).equalTo("m_event_id", eventId).equalTo("m_round", round).findFirst();
                                if (eventRound != null)
                                {
                                    eventRound.setM_state("RUNNING");
                                }

                                Log.d("", "");
                            }
                        });
                    }
                    finally
                    {
                        if (backgroundRealm != null)
                        {
                            backgroundRealm.close();
                        }

                        Intent intent = new Intent("INTENT_ACTION_CHECK_IN_START_ROUND");
                        intent.putExtra("event_id", eventId);
                        intent.putExtra("round", round);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (action.equalsIgnoreCase("finish_round"))
            {
                try
                {
                    final int eventId = Integer.parseInt(data.get("event_id"));
                    final int round = Integer.parseInt(data.get("round"));

                    Realm backgroundRealm = null;
                    try
                    {
                        backgroundRealm = RealmUtils.sharedInstance().getInMemoryRealmOnBackground();
                        backgroundRealm.executeTransaction(new Realm.Transaction()
                        {
                            @Override
                            public void execute(@NonNull Realm realm)
                            {
                                // This is the same match as start_round. The explicit and() does
                                // not change the query, since chained conditions are already
                                // combined with AND.
                                RLMEventRound eventRound = realm.where(RLMEventRound.class)
                                        .equalTo("m_event_id", eventId)
                                        .and().equalTo("m_round", round)
                                        .findFirst();

                                if (eventRound != null)
                                {
                                    // The state is set to "DONE" without checking the earlier
                                    // state, so a push that arrives out of order still marks the
                                    // round finished.
                                    eventRound.setM_state("DONE");
                                }

                                Log.d("", "");
                            }
                        });
                    }
                    finally
                    {
                        if (backgroundRealm != null)
                        {
                            backgroundRealm.close();
                        }

                        Intent intent = new Intent("INTENT_ACTION_CHECK_IN_FINISH_ROUND");
                        intent.putExtra("event_id", eventId);
                        intent.putExtra("round", round);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (action.equalsIgnoreCase("update_subject"))
            {
                try
                {
                    // This case matches on the round's own id from "event_round_id" rather than on
                    // event id plus round number.
                    final int eventRoundId = Integer.parseInt(data.get("event_round_id"));
                    final int subjectId = Integer.parseInt(data.get("subject_id"));
                    // subject may be null, but subject_id must parse as an integer.
                    final String subject = data.get("subject");

                    Realm backgroundRealm = null;
                    try
                    {
                        backgroundRealm = RealmUtils.sharedInstance().getInMemoryRealmOnBackground();
                        backgroundRealm.executeTransaction(new Realm.Transaction()
                        {
                            @Override
                            public void execute(@NonNull Realm realm)
                            {
                                RLMEventRound eventRound = realm.where(RLMEventRound.class).equalTo("m_id", eventRoundId).findFirst();
                                if (eventRound != null)
                                {
                                    eventRound.setM_subject_id(subjectId);
                                    eventRound.setM_subject(subject);
                                }

                                Log.d("", "");
                            }
                        });
                    }
                    finally
                    {
                        if (backgroundRealm != null)
                        {
                            backgroundRealm.close();
                        }

                        // No ids are attached, so the intent alone does not say which round
                        // changed.
                        Intent intent = new Intent("INTENT_ACTION_CHECK_IN_UPDATE_SUBJECT");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (action.equalsIgnoreCase("fetch_matches"))
            {
                try
                {
                    // Nothing is stored for this action; it only relays the push as a broadcast.
                    Intent intent = new Intent("INTENT_ACTION_CHECK_IN_FETCH_MATCHES");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
