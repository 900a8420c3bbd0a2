package com.brarovia.comedy_speed_dating.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.api.ChatApi;
import com.brarovia.comedy_speed_dating.common.model.RLMChannelBlocked;
import com.brarovia.comedy_speed_dating.common.model.RLMChat;
import com.brarovia.comedy_speed_dating.common.model.RLMUser;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.brarovia.comedy_speed_dating.host.AppTest;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The conversations, reading, sending (also offline), blocking. */
public class ChatTest extends AppTest {

    private ActivityController<Activity> m_root;

    private ListView chats() throws Exception {
        m_root = chatsOf("sam@example.com");
        ListView list = m_root.get().findViewById(R.id.fcl_list_view);
        assertEquals(2, list.getCount());
        return list;
    }

    private Activity conversation() throws Exception {
        return open(0, 4).get();
    }

    /** The conversation of the given row of the list, once it shows its rows. */
    private ActivityController<Activity> open(int row, int rows) throws Exception {
        ListView list = chats();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        ActivityController<Activity> chat = nextController(m_root.get());
        ListView messages = chat.get().findViewById(R.id.ac_list_view);
        waitFor(() -> messages.getCount() == rows);
        return chat;
    }

    private static String channelWith(String token, int user) throws Exception {
        JSONArray channels = call("chat/load_all_chats", token, "").getJSONObject("data").getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            if (channels.getJSONObject(i).getJSONObject("first_user").getInt("id") == user) {
                return channels.getJSONObject(i).getString("id");
            }
        }
        return null;
    }

    private static List<RLMChat> unsent() {
        return RealmUtils.sharedInstance().getRealmPersistent().where(RLMChat.class).equalTo("m_is_delivered", false).findAll();
    }

    private static boolean pushed(String action, int user) {
        for (BackendServer.Push push : backend.takePushes()) {
            if (action.equals(push.data.get("action")) && push.user == user) {
                return true;
            }
        }
        return false;
    }

    private static void send(Activity chat, String message) {
        ((EditText) chat.findViewById(R.id.ac_edit_text_message)).setText(message);
        chat.findViewById(R.id.ac_image_button_send).performClick();
    }

    @Test
    public void theListShowsEachConversationWithItsLastMessageAndUnreadCount() throws Exception {
        ListView list = chats();
        List<String> row = texts(list.getChildCount() > 0 ? list.getChildAt(0) : list.getAdapter().getView(0, null, list));
        assertEquals("Dora", row.get(0));
        assertTrue(row.contains("Deal."));
        assertTrue(row.contains("2"));
    }

    @Test
    public void readingAConversationMarksItReadOnItsBackground() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("CSD_SHARED_PREFERENCES", 0).edit()
                .putInt("SHARED_PREFERENCES_CHAT_BACKGROUND", 2).commit();
        Activity chat = conversation();
        ListView messages = chat.findViewById(R.id.ac_list_view);
        assertTrue(texts(messages.getAdapter().getView(0, null, messages)).contains(chat.getString(R.string.chat_header_today)));
        assertEquals(R.drawable.chat_background_mozaic,
                shadowOf(((ImageView) chat.findViewById(R.id.ac_image_view_background)).getDrawable()).getCreatedFromResId());
        waitFor(() -> pushed("message_read", 5));
    }

    @Test
    public void aSentMessageGoesFromSendingToDelivered() throws Exception {
        String dora = tokenOf("dora@example.com");
        for (int i = 0; i < 20; i++) {
            call("chat/send_chat", dora, "channel_id=" + channelWith(dora, 1) + "&on_device_id=d" + i + "&user_id=5&message=Joke%20" + i + "&user_target_id=1&date=x");
        }
        Activity chat = open(0, 24).get();
        send(chat, "See you on Friday!");
        ListView messages = chat.findViewById(R.id.ac_list_view);
        assertTrue(texts(messages.getAdapter().getView(messages.getCount() - 1, null, messages)).contains(chat.getString(R.string.chat_status_sending)));
        waitFor(() -> pushed("message", 5));
        waitFor(() -> unsent().isEmpty());
        String delivered = Html.fromHtml(chat.getString(R.string.chat_status_read_delivered)).toString();
        waitFor(() -> texts(messages.getChildAt(messages.getChildCount() - 1)).containsAll(Arrays.asList("See you on Friday!", delivered)));

        JSONArray chats = call("chat/load_all_chats", dora, "").getJSONObject("data").getJSONArray("chats");
        call("chat/set_read", dora, "chat_id=" + chats.getJSONObject(chats.length() - 1).getInt("id"));
        deliverPushes();
        assertTrue(RealmUtils.sharedInstance().getRealmPersistent().where(RLMChat.class).equalTo("m_message", "See you on Friday!").findFirst().isM_is_read());
    }

    @Test
    public void offlineAMessageIsKeptAndSentWhenBackOnline() throws Exception {
        Activity chat = conversation();
        ConnectivityManager connectivity = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        send(chat, "Are you there?");
        pass(100);
        assertEquals(1, unsent().size());
        assertFalse(pushed("message", 5));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> unsent().isEmpty());
        assertTrue(pushed("message", 5));
    }

    @Test
    public void blockingHidesTheSendBarUntilUnblocked() throws Exception {
        Activity chat = conversation();
        View send_bar = chat.findViewById(R.id.ac_group_send_message);
        shadowOf(chat).clickMenuItem(R.id.menu_block_user);
        waitFor(() -> send_bar.getVisibility() == View.GONE);
        assertTrue(pushed("channel_blocked", 5));

        shadowOf(chat).clickMenuItem(R.id.menu_unblock_user);
        waitFor(() -> send_bar.getVisibility() == View.VISIBLE);
        assertTrue(pushed("channel_unblocked", 5));
    }

    @Test
    public void aMessageOrABlockInAnotherConversationStaysThere() throws Exception {
        Activity chat = conversation();
        String bea = tokenOf("bea@example.com");
        String channel = channelWith(bea, 1);
        call("chat/send_chat", bea, "channel_id=" + channel + "&on_device_id=b1&user_id=3&message=Hi%20Sam&user_target_id=1&date=x");
        call("chat/block_user", bea, "channel_id=" + channel + "&date=x");
        deliverPushes();
        assertEquals(4, ((ListView) chat.findViewById(R.id.ac_list_view)).getCount());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ac_group_send_message).getVisibility());
    }

    @Test
    public void anEmptyConversationComesBackToTheForeground() throws Exception {
        ActivityController<Activity> chat = open(1, 0);
        chat.pause().stop();
        m_root.pause().stop();
        chat.restart().resume();
        assertEquals(0, ((ListView) chat.get().findViewById(R.id.ac_list_view)).getCount());
    }

    @Test
    public void anUnblockedRowShowsItsDateAgain() throws Exception {
        ListView list = chats();
        String dora = tokenOf("dora@example.com");
        String channel = channelWith(dora, 1);
        View row = list.getAdapter().getView(0, null, list);
        call("chat/block_user", dora, "channel_id=" + channel + "&date=x");
        deliverPushes();
        list.getAdapter().getView(0, row, list);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.cc_text_view_date_time).getVisibility());
        call("chat/unblock_user", dora, "channel_id=" + channel + "&date=x");
        deliverPushes();
        list.getAdapter().getView(0, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.cc_text_view_date_time).getVisibility());
    }

    @Test
    public void aMessageToAConversationBlockedMeanwhileHasOneAnswerAndStoresTheBlock() throws Exception {
        chats();
        String dora = tokenOf("dora@example.com");
        String channel = channelWith(dora, 1);
        call("chat/block_user", dora, "channel_id=" + channel + "&date=x");
        List<String> answers = new ArrayList<>();
        ChatApi.sendChat(Integer.parseInt(channel), "s1", 1, "Hello?", "x", 5, answer -> answers.add(answer.getM_response()));
        waitFor(() -> RealmUtils.sharedInstance().getRealmPersistent().where(RLMChannelBlocked.class).count() == 1 && !answers.isEmpty());
        Thread.sleep(200);
        pass(100);
        assertEquals(Arrays.asList("RESPONSE_FAILURE"), answers);
    }

    @Test
    public void messagesSentWithoutADeviceIdAreAllShown() throws Exception {
        String dora = tokenOf("dora@example.com");
        for (String message : new String[]{"One", "Two"}) {
            call("chat/send_chat", dora, "channel_id=" + channelWith(dora, 1) + "&user_id=5&message=" + message + "&user_target_id=1&date=x");
        }
        open(0, 6);
    }

    @Test
    public void aPartnerWithNoPictureStillHasTheirConversation() throws Exception {
        ListView list = chats();
        // As a profile push without a picture leaves it.
        RealmUtils.sharedInstance().getRealmPersistent().executeTransaction(realm ->
                realm.where(RLMUser.class).equalTo("m_id", 5).findFirst().setM_avatar(null));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity chat = nextController(m_root.get()).get();
        assertEquals("Dora", text(chat, R.id.abc_text_view_name));
    }
}
