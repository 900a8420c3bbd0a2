/*
 * Tests the launcher activity's drawer and start. Before sign-in the profile entry is refused with
 * a dialog; after sign-in each drawer entry is clicked and its fragment looked up by tag, or the
 * activity it starts is checked. The Play services check at start, and the shown fragment
 * surviving a recreation, are checked too.
 */
package com.brarovia.comedy_speed_dating.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.check_in.CheckInWelcomeActivity;
import com.brarovia.comedy_speed_dating.contact_us.ContactUsActivity;
import com.brarovia.comedy_speed_dating.host.AppTest;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The drawer's entries, and the Play services check at start. */
public class RootTest extends AppTest {

    private static void open(Activity root, int entry) {
        root.findViewById(entry).performClick();
        // Gives the fragment transaction 100 ms of main-looper time, so the lookup that follows
        // finds it.
        pass(100);
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() throws Exception {
        // Sam is booked on event 1 through the server before the app starts.
        book(1, "15.00", "sam@example.com");
        ActivityController<Activity> controller = launch();
        FragmentActivity root = (FragmentActivity) controller.get();
        open(root, R.id.ar_button_profile);
        assertEquals(root.getString(R.string.menu_need_signed_in), dialogMessage());

        signIn(controller, "sam@example.com", "laugh-a-lot");
        int[] entries = {R.id.ar_button_profile, R.id.ar_button_chats, R.id.ar_button_settings, R.id.ar_button_events_list};
        // Matched by index with entries; the tag is also the failure message of its assertion.
        String[] fragments = {"FRAGMENT_PROFILE", "FRAGMENT_CHATS", "FRAGMENT_SETTINGS", "FRAGMENT_EVENTS_LIST"};
        for (int i = 0; i < entries.length; i++) {
            open(root, entries[i]);
            assertNotNull(fragments[i], root.getSupportFragmentManager().findFragmentByTag(fragments[i]));
        }
        open(root, R.id.ar_button_contact_us);
        // Taking the intent removes it from the queue, so the next one checked is the check-in's.
        assertEquals(ContactUsActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
        open(root, R.id.ar_button_check_in);
        // The check-in activity is started later, so it is waited for with peek, which leaves the
        // intent queued.
        waitFor(() -> shadowOf(root).peekNextStartedActivity() != null);
        assertEquals(CheckInWelcomeActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutPlayServicesTheStartSaysSo() throws Exception {
        Activity root = launch().get();
        int answer = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(root);
        // The expected message follows the answer of this environment; only the missing and
        // invalid answers have one here.
        int message = answer == ConnectionResult.SERVICE_MISSING ? R.string.google_play_services_gps_service_missing
                : answer == ConnectionResult.SERVICE_INVALID ? R.string.google_play_services_gps_service_invalid : 0;
        assertEquals(root.getString(message), dialogMessage());
    }

    @Test
    public void theScreenShownStaysWhenTheAppIsRecreated() throws Exception {
        ActivityController<Activity> controller = launch();
        signIn(controller, "sam@example.com", "laugh-a-lot");
        open(controller.get(), R.id.ar_button_chats);
        // Destroys the activity and builds a new one from its saved state.
        controller.recreate();
        pass(100);
        // After recreate the controller holds the new instance, not the one signed in above.
        FragmentActivity root = (FragmentActivity) controller.get();
        assertNotNull(root.getSupportFragmentManager().findFragmentByTag("FRAGMENT_CHATS"));
        // The restored chats fragment is the one shown; the events list shown on a fresh start is
        // not added.
        assertNull(root.getSupportFragmentManager().findFragmentByTag("FRAGMENT_EVENTS_LIST"));
    }
}
