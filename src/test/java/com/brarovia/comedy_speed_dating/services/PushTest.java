package com.brarovia.comedy_speed_dating.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.check_in.CheckInResultsActivity;
import com.brarovia.comedy_speed_dating.common.EphemeralKeyCreator;
import com.brarovia.comedy_speed_dating.common.NotificationActivity;
import com.brarovia.comedy_speed_dating.common.model.RLMEvent;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.model.RLMUser;
import com.brarovia.comedy_speed_dating.common.utils.GCMUtils;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.brarovia.comedy_speed_dating.host.AppTest;
import com.brarovia.comedy_speed_dating.root.RootActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.stripe.android.EphemeralKeyUpdateListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** The push token, pushes, notification taps, entering and leaving, the ephemeral key. */
public class PushTest extends AppTest {

    private ActivityController<Activity> m_root;

    /**
     * The stored profile, or null when none is stored, as after sign-out.
     */
    private static RLMProfile profile() {
        return RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
    }

    /** Sam, signed in, with his chats loaded (so his match's profile topic is subscribed). */
    private Activity samWithChats() throws Exception {
        // Kept in m_root so a test can pause, stop and restart this same activity.
        m_root = chatsOf("sam@example.com");
        return m_root.get();
    }

    /** The texts of the snackbars shown over the content. */
    private static String banner(Activity root) {
        // Every child of the coordinator but the content counts, so the texts of several snackbars
        // run together and the tests check with contains.
        ViewGroup layout = root.findViewById(R.id.ar_coordinator_layout);
        StringBuilder banners = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getId() != R.id.root_content) {
                banners.append(texts(layout.getChildAt(i)));
            }
        }
        return banners.toString();
    }

    @Test
    public void aRefreshedTokenIsRegisteredWithTheServer() throws Exception {
        m_root = launch();
        signIn(m_root, "sam@example.com", "laugh-a-lot");
        // Only after the instance id is deleted can getToken give a token the profile does not
        // already hold.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        // setupService only creates the service, so onTokenRefresh is called by hand.
        Robolectric.setupService(FCMRegistrationInstantIDService.class).onTokenRefresh();
        waitFor(() -> FirebaseInstanceId.getInstance().getToken().equals(profile().getM_push_token()));

        GCMUtils.registerOnGCM(m_root.get());
        // The toast depends on what Play services answer here: a missing service gets the download
        // text, any other answer the not-supported one.
        int answer = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(m_root.get());
        assertEquals(m_root.get().getString(answer == ConnectionResult.SERVICE_MISSING ? R.string.notification_googleservices_need_download
                : R.string.notification_googleservices_device_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachPushKeepsTheAppCurrent() throws Exception {
        Activity root = samWithChats();
        String dora = tokenOf("dora@example.com");
        String channel = firstChannel(dora);

        // With the events list open, the message must come up as a snackbar reading sender, colon,
        // text.
        root.findViewById(R.id.ar_button_events_list).performClick();
        pass(100);
        call("chat/send_chat", dora, "channel_id=" + channel + "&on_device_id=d1&user_id=5&message=Hello%20Sam&user_target_id=1&date=x");
        // One message gives exactly one push. A second would mean the message was delivered twice.
        assertEquals(1, deliverPushes());
        assertTrue(banner(root).contains("Dora: Hello Sam"));

        // Blocking and unblocking each give their own snackbar naming the one who did it.
        call("chat/block_user", dora, "channel_id=" + channel + "&date=x");
        deliverPushes();
        assertTrue(banner(root).contains("Dora blocked the chat"));
        call("chat/unblock_user", dora, "channel_id=" + channel + "&date=x");
        deliverPushes();
        assertTrue(banner(root).contains("Dora unblocked the chat"));

        call("user/update", dora, "name=Dorothy&dob=1995-01-30&phone=07700900005&gender=F");
        deliverPushes();
        // Dora's new name reaches the persistent realm through the push alone.
        assertEquals("Dorothy", RealmUtils.sharedInstance().getRealmPersistent().where(RLMUser.class).equalTo("m_id", 5).findFirst().getM_name());

        book(2, "18.50", "carl@example.com");
        deliverPushes();
        // Someone else's booking is pushed too, so the slots the app shows for event 2 follow it.
        assertEquals(5, RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEvent.class).equalTo("m_id", 2).findFirst().getM_male_slots_left());
    }

    @Test
    public void backInTheForegroundTheMessageMissedMeanwhileIsShown() throws Exception {
        samWithChats();
        String bea = tokenOf("bea@example.com");
        // Bea's message arrives before the pause, so only Dora's is missed while the activity is
        // stopped.
        call("chat/send_chat", bea, "channel_id=" + firstChannel(bea) + "&on_device_id=b2&user_id=3&message=Hi%20Sam&user_target_id=1&date=x");
        deliverPushes();
        String dora = tokenOf("dora@example.com");
        String channel = firstChannel(dora);
        m_root.pause().stop();
        call("chat/send_chat", dora, "channel_id=" + channel + "&on_device_id=d2&user_id=5&message=Still%20there%3F&user_target_id=1&date=x");
        deliverPushes();
        // While stopped, nothing may show. The missed message must wait for the return.
        assertFalse(banner(m_root.get()).contains("Still there?"));
        m_root.restart().resume();
        pass(100);
        assertTrue(banner(m_root.get()).contains("Dora: Still there?"));
    }

    @Test
    public void aNotificationTapOpensTheRightScreen() throws Exception {
        // A chat tap goes through RootActivity, asked for its chats fragment, and the notification
        // activity finishes itself.
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class).putExtra("type", "chat");
        Activity notification = Robolectric.buildActivity(NotificationActivity.class, chat).create().get();
        Intent root = shadowOf(notification).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), root.getComponent().getClassName());
        assertEquals("FRAGMENT_CHATS", root.getStringExtra("INTENT_ACTION_FRAGMENT_TO_START"));
        assertTrue(notification.isFinishing());

        Robolectric.buildActivity(CheckInResultsActivity.class, new Intent().putExtra("event_id", 1)).setup();
        Intent check_in = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class).putExtra("type", "check_in").putExtra("event_id", "1");
        notification = Robolectric.buildActivity(NotificationActivity.class, check_in).create().get();
        Intent results = shadowOf(notification).getNextStartedActivity();
        assertEquals(CheckInResultsActivity.class.getName(), results.getComponent().getClassName());
        // The id stays a string, as the tap's intent carried it.
        assertEquals("1", results.getStringExtra("event_id"));
    }

    @Test
    public void theServerKnowsWhenTheAppIsEnteredAndLeft() throws Exception {
        m_root = launch();
        signIn(m_root, "sam@example.com", "laugh-a-lot");
        // Destroying is the exit and relaunching the entry. Dora's chat list shows both dates on
        // Sam, the first user of their channel.
        m_root.pause().stop().destroy();
        launch();
        pass(100);
        waitFor(() -> {
            JSONObject sam = call("chat/load_all_chats", tokenOf("dora@example.com"), "").getJSONObject("data")
                    .getJSONArray("channels").getJSONObject(0).getJSONObject("first_user");
            return sam.has("date_last_enter") && sam.has("date_last_exit");
        });
    }

    @Test
    public void anEphemeralKeyComesFromTheServer() throws Exception {
        launch();
        AtomicReference<String> key = new AtomicReference<>();
        // Both failure paths set "failed", so the wait ends either way, and parsing "failed" below
        // then throws instead of the test hanging.
        new EphemeralKeyCreator(response -> key.set("failed")).createEphemeralKey("2017-01-27", new EphemeralKeyUpdateListener() {
            @Override
            public void onKeyUpdate(@NonNull String rawKey) {
                key.set(rawKey);
            }

            @Override
            public void onKeyUpdateFailure(int responseCode, @NonNull String message) {
                key.set("failed");
            }
        });
        waitFor(() -> key.get() != null);
        // The raw key is the JSON object from the server, whose object field names its kind.
        assertEquals("ephemeral_key", new JSONObject(key.get()).getString("object"));
    }
}
