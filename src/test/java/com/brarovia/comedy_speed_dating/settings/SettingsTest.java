/*
 * Robolectric tests for the settings screen, which opens inside the launcher activity, and for the
 * contact form and the test screen. Each test starts from launch() in the AppTest base and clicks
 * views found by id. It then asserts on the next started intent, shared preferences, dialogs or
 * toasts. The blocked-users test steps through three states in order: signed out (a failure text),
 * signed in with nothing blocked (a "none" text), and then one row after Sam blocks a chat partner
 * through call with the token from tokenOf.
 */
package com.brarovia.comedy_speed_dating.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.Constants;
import com.brarovia.comedy_speed_dating.common.model.RLMUser;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.brarovia.comedy_speed_dating.contact_us.ContactUsActivity;
import com.brarovia.comedy_speed_dating.host.AppTest;
import com.brarovia.comedy_speed_dating.ut.UTActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, contacting the organisers, the test screen. */
public class SettingsTest extends AppTest {

    /**
     * The settings views are found on the root activity itself, so the screen opens inside the
     * launcher activity and the root is what callers search.
     */
    private static Activity settings() throws Exception {
        Activity root = launch().get();
        root.findViewById(R.id.ar_button_settings).performClick();
        pass(100);
        return root;
    }

    @Test
    public void settingsShowTheVersionAndOpenTheThreeLinks() throws Exception {
        Activity root = settings();
        assertEquals("Version 1.0 (build 1)", text(root, R.id.fs_text_view_version));
        // links and uris are paired by index: each click must start an ACTION_VIEW intent whose
        // data is the uri at the same position.
        int[] links = {R.id.fs_button_tncs, R.id.fs_button_rate_us, R.id.fs_text_view_notification_help};
        String[] uris = {"https://www.app-terms.example/Tncs", Constants.GOOGLE_STORE_LINK, Constants.NOTIFICATION_HELP_LINK};
        for (int i = 0; i < links.length; i++) {
            root.findViewById(links[i]).performClick();
            // getNextStartedActivity removes the intent from Robolectric's list, so each pass of
            // the loop sees only the intent its own click started.
            Intent intent = shadowOf(root).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(uris[i], intent.getDataString());
            pass(600);
        }
    }

    @Test
    public void theChosenChatBackgroundIsSaved() throws Exception {
        Activity root = settings();
        root.findViewById(R.id.fs_button_chat_background).performClick();
        Activity backgrounds = next(root);
        // The first page marker starts selected before any page is chosen; the pager is then moved
        // to index 2.
        assertTrue(backgrounds.findViewById(R.id.ascb_page_marker_1).isSelected());
        ((ViewPager) backgrounds.findViewById(R.id.ascb_view_pager)).setCurrentItem(2);
        pass(100);
        backgrounds.findViewById(R.id.ascb_button_set).performClick();
        // The set button must store the chosen index, 2, under SHARED_PREFERENCES_CHAT_BACKGROUND;
        // the default of -1 would mean nothing was stored.
        assertEquals(2, backgrounds.getSharedPreferences("CSD_SHARED_PREFERENCES", 0).getInt("SHARED_PREFERENCES_CHAT_BACKGROUND", -1));
        assertEquals(View.VISIBLE, backgrounds.findViewById(R.id.ascb_text_view_selected).getVisibility());
    }

    @Test
    public void blockedUsersSignedOutFailAndSignedInListNone() throws Exception {
        ActivityController<Activity> controller = launch();
        Activity root = controller.get();
        root.findViewById(R.id.ar_button_settings).performClick();
        pass(100);
        root.findViewById(R.id.fs_button_chat_blocked_users).performClick();
        Activity blocked = next(root);
        // Signed out, the list cannot be fetched; waitFor polls until the failure text is shown
        // before its wording is compared.
        waitFor(() -> blocked.findViewById(R.id.asbu_text_view_text_failure).isShown());
        assertEquals(root.getString(R.string.settings_fetching_blocked_users_failed), text(blocked, R.id.asbu_text_view_text_failure));

        // After sign-in the same button opens a fresh activity; Sam has blocked nobody yet, so the
        // same text view now shows the "none" message.
        signIn(controller, "sam@example.com", "laugh-a-lot");
        pass(600);
        root.findViewById(R.id.fs_button_chat_blocked_users).performClick();
        Activity none = next(root);
        waitFor(() -> none.findViewById(R.id.asbu_text_view_text_failure).isShown());
        assertEquals(root.getString(R.string.settings_fetching_blocked_users_none), text(none, R.id.asbu_text_view_text_failure));

        String sam = tokenOf("sam@example.com");
        // Takes the id of Sam's first chat channel from chat/load_all_chats and blocks that
        // channel's partner through chat/block_user; the row below expects that partner to be
        // Dora.
        String channel = call("chat/load_all_chats", sam, "").getJSONObject("data").getJSONArray("channels").getJSONObject(0).getString("id");
        call("chat/block_user", sam, "channel_id=" + channel + "&date=x");
        pass(600);
        root.findViewById(R.id.fs_button_chat_blocked_users).performClick();
        Activity one = next(root);
        ListView list = one.findViewById(R.id.asbu_list_view);
        waitFor(list::isShown);
        // A null convertView makes the adapter build a new row, whose first text is the blocked
        // user's name.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Dora", texts(row).get(0));

        // The users kept in memory go, as when check-in is asked for: a reused row keeps none.
        RealmUtils.sharedInstance().getInMemoryRealm().executeTransaction(realm -> realm.where(RLMUser.class).findAll().deleteAllFromRealm());
        // Passing the old row as convertView makes the adapter rebind it in place, so the name
        // must be gone from that same view.
        list.getAdapter().getView(0, row, list);
        assertFalse(texts(row).contains("Dora"));
    }

    @Test
    public void aContactMessageIsSentAndAnEmptyOneIsNot() throws Exception {
        ActivityController<Activity> controller = launch();
        signIn(controller, "sam@example.com", "laugh-a-lot");
        controller.get().findViewById(R.id.ar_button_contact_us).performClick();
        Activity contact = next(controller.get());
        assertTrue(contact instanceof ContactUsActivity);
        // With the message still empty, pressing send shows the empty-message dialog instead of
        // sending.
        contact.findViewById(R.id.cu_button_send).performClick();
        assertEquals(contact.getString(R.string.contact_us_message_empty), dialogMessage());

        ((EditText) contact.findViewById(R.id.cu_edit_text_message)).setText("Could you add an event in Leeds?");
        pass(600);
        contact.findViewById(R.id.cu_button_send).performClick();
        // A sent message finishes the activity and leaves a success toast.
        waitFor(contact::isFinishing);
        assertEquals(contact.getString(R.string.contact_us_message_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTestScreenTogglesItsSendGroup() {
        // UTActivity is built straight with Robolectric rather than reached through the app; setup
        // takes it through create, start and resume.
        Activity test = Robolectric.buildActivity(UTActivity.class).setup().get();
        View group = test.findViewById(R.id.at_group_send_message);
        // The first press hides the send group and the second shows it again.
        test.findViewById(R.id.at_button_send).performClick();
        assertEquals(View.GONE, group.getVisibility());
        test.findViewById(R.id.at_button_send).performClick();
        assertEquals(View.VISIBLE, group.getVisibility());
    }
}
