/*
 * Drives the events screens under Robolectric against the seeded local backend: the list, refresh,
 * the map, details, the gallery, booking and cancellation. Most tests launch the root, wait until
 * the seeded four events are listed, then click rows, buttons and menu items. They read back
 * texts, dialogs, toasts and started intents. Some tests reseed the server with startBackend or
 * change it through stop and setBillingPaid. One test changes the JVM's default time zone and puts
 * it back in finally.
 */
package com.brarovia.comedy_speed_dating.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.model.RLMEvent;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.brarovia.comedy_speed_dating.host.AppTest;
import com.brarovia.comedy_speed_dating.root.RootActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import backend.BackendServer;

/** The list, refresh, the map, the details and the gallery, booking and cancelling. */
public class EventsTest extends AppTest {

    private static RecyclerView list(Activity root) {
        return root.findViewById(R.id.fel_recycler_view);
    }

    /**
     * Robolectric runs no real layout pass. Measuring and laying out into a 1080 by 4000 area
     * binds the rows so findViewByPosition can return them; a position outside that area gives
     * null.
     */
    private static View row(Activity root, int position) {
        RecyclerView list = list(root);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static boolean eventsShown(Activity root) {
        // Loaded means the adapter is set and holds exactly four items, the seeded count, so a
        // seed with another count never passes this check.
        return list(root).getAdapter() != null && list(root).getAdapter().getItemCount() == 4;
    }

    private static ActivityController<Activity> launchWithEvents() throws Exception {
        ActivityController<Activity> root = launch();
        waitFor(() -> eventsShown(root.get()));
        return root;
    }

    @Test
    public void theListShowsTheUpcomingEventsAndTheirState() throws Exception {
        Activity root = launchWithEvents().get();
        List<String> first = texts(row(root, 0));
        assertEquals("Friday Night Laughs", first.get(0));
        assertTrue(first.contains("£15.00"));
        assertTrue(first.contains(root.getString(R.string.event_book)));
        assertTrue(texts(row(root, 2)).contains(root.getString(R.string.event_sold_out)));
        SimpleDraweeView picture = row(root, 0).findViewById(R.id.ce_image_view_event_image);
        waitFor(() -> picture.getHierarchy().hasImage());
    }

    @Test
    public void noEventsAndAFailureEachHaveTheirText() throws Exception {
        // With the empty seed, the no-events text appears. After the backend stops, the same view
        // switches to the fetch-failed text on refresh.
        startBackend(new File(getClass().getResource("/seed-empty.json").toURI()));
        Activity root = launch().get();
        waitFor(() -> root.findViewById(R.id.fel_text_view_no_events).getVisibility() == View.VISIBLE);
        assertEquals(root.getString(R.string.event_no_event), text(root, R.id.fel_text_view_no_events));

        backend.stop();
        shadowOf(root).clickMenuItem(R.id.menu_refresh);
        waitFor(() -> root.getString(R.string.event_fetch_list_failed).equals(text(root, R.id.fel_text_view_no_events)));
    }

    @Test
    public void afterSignInTheListMarksMyBookings() throws Exception {
        book(1, "15.00", "sam@example.com");
        ActivityController<Activity> root = launchWithEvents();
        signIn(root, "sam@example.com", "laugh-a-lot");
        // After sign-in, the list is fetched again and the booked first row shows payment
        // received.
        waitFor(() -> texts(row(root.get(), 0)).contains(root.get().getString(R.string.event_text_payment_received)));
    }

    @Test
    public void refreshNeedsTheNetwork() throws Exception {
        Activity root = launchWithEvents().get();
        // With no active network, refresh shows the no-network dialog instead of fetching.
        shadowOf((ConnectivityManager) root.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(root).clickMenuItem(R.id.menu_refresh);
        assertEquals(root.getString(R.string.no_network), dialogMessage());
    }

    @Test
    public void theMapHasAMarkerPerEventAndItsInfoWindowOpensTheDetails() throws Exception {
        Activity root = launchWithEvents().get();
        shadowOf(root).clickMenuItem(R.id.menu_map);
        pass(100);
        // Under test the map's view holds one child per event, four in all. Clicking the marker at
        // child 1 adds its info window as child 4.
        ViewGroup map = (ViewGroup) root.getFragmentManager().findFragmentById(R.id.fem_support_map_fragment).getView();
        assertEquals(4, map.getChildCount());
        assertEquals("Stand-up and Sit-down", ((Button) map.getChildAt(1)).getText().toString());

        map.getChildAt(1).performClick();
        View window = map.getChildAt(4);
        assertTrue(texts(window).contains("48 Quip Road, SE1 9PP"));
        window.performClick();
        Intent details = lastForResult(root);
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The info window starts the details for a result, carrying event id 2.
        assertEquals(2, details.getIntExtra("INTENT_EXTRA_EVENT_ID", -1));

        shadowOf(root).clickMenuItem(R.id.menu_list);
        waitFor(() -> eventsShown(root));
    }

    @Test
    public void aRowOpensTheDetailsAndTheirVenuePhotos() throws Exception {
        Activity root = launchWithEvents().get();
        // The second row's details show its venue, description and price. Its gallery has two
        // pages and one page marker per page.
        row(root, 1).performClick();
        pass(100);
        EventDetailsActivity details = next(root);
        List<String> shown = texts(details.findViewById(android.R.id.content));
        assertTrue(shown.contains("Punchline Rooms"));
        assertTrue(shown.contains("An evening of comedy and quick dates."));
        assertTrue(shown.contains("£18.50"));

        details.findViewById(R.id.aed_button_venue_photos).performClick();
        Activity gallery = next(details);
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.aevig_view_pager)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) gallery.findViewById(R.id.aevig_layout_page_marker)).getChildCount());
    }

    @Test
    public void bookingSignedOutOffersSignIn() throws Exception {
        Activity root = launchWithEvents().get();
        row(root, 1).findViewById(R.id.ce_button_book).performClick();
        pass(100);
        // Booking while signed out shows the sign-in-needed dialog rather than a card chooser.
        assertEquals(root.getString(R.string.menu_need_signed_in), dialogMessage());
    }

    @Test
    public void aSavedCardIsDeclinedUntilBillingIsPaidThenTheRowShowsPaymentReceived() throws Exception {
        ActivityController<Activity> controller = launchWithEvents();
        Activity root = controller.get();
        signIn(controller, "sam@example.com", "laugh-a-lot");
        row(root, 1).findViewById(R.id.ce_button_book).performClick();
        pass(100);
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The user's saved card is the chooser's first item. Picking it fails until the backend's
        // billing is marked paid.
        assertEquals("Visa 4242", shadowOf(chooser).getItems()[0].toString());
        shadowOf(chooser).clickOnItem(0);
        waitFor(() -> root.getString(R.string.event_details_card_process_error).equals(dialogMessage()));

        backend.setBillingPaid(true);
        pass(600);
        row(root, 1).findViewById(R.id.ce_button_book).performClick();
        pass(100);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Once billing succeeds, a fully-booked toast shows. The row then shows payment received,
        // and event 2 has 5 male slots left in the store.
        waitFor(() -> root.getString(R.string.event_details_event_fully_booked).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(row(root, 1)).contains(root.getString(R.string.event_text_payment_received)));
        RLMEvent event = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEvent.class).equalTo("m_id", 2).findFirst();
        assertEquals(5, event.getM_male_slots_left());
    }

    @Test
    public void withoutASavedCardTheDetailsGoStraightToCardEntry() throws Exception {
        ActivityController<Activity> controller = launchWithEvents();
        // This user has no saved card, so the details' book button starts card entry for a result,
        // with event id 2.
        signIn(controller, "carl@example.com", "laugh-a-lot");
        row(controller.get(), 1).performClick();
        pass(100);
        EventDetailsActivity details = next(controller.get());
        details.findViewById(R.id.aed_button_book).performClick();
        Intent card = lastForResult(details);
        assertEquals(EventStripeCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(2, card.getIntExtra("INTENT_EXTRA_EVENT_ID", -1));
    }

    @Test
    public void aBookingIsCancelledFromTheDetails() throws Exception {
        book(1, "15.00", "sam@example.com");
        ActivityController<Activity> controller = launchWithEvents();
        signIn(controller, "sam@example.com", "laugh-a-lot");
        waitFor(() -> texts(row(controller.get(), 0)).contains(controller.get().getString(R.string.event_text_payment_received)));
        row(controller.get(), 0).performClick();
        pass(100);
        EventDetailsActivity details = next(controller.get());
        // For a booked event the details hide the book button and offer cancellation.
        assertFalse(details.findViewById(R.id.aed_button_book).isShown());
        details.findViewById(R.id.aed_button_cancel_booking).performClick();
        waitFor(() -> details.getString(R.string.event_details_cancellation_requested).equals(ShadowToast.getTextOfLatestToast()));

        pass(600);
        details.findViewById(R.id.aed_button_cancel_booking).performClick();
        // A second cancellation reaches the server, whose not-booked message is shown in the
        // dialog as sent.
        waitFor(() -> "You have not booked this event.".equals(dialogMessage()));
    }

    @Test
    public void theTimesAreThoseOfThePhonesTimeZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is JVM-wide, so the saved zone is restored in finally to keep other
        // tests unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            Activity root = launchWithEvents().get();
            String date = call("event/list", null, "").getJSONObject("data").getJSONArray("events").getJSONObject(0).getString("date");
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The expected time is the server's UTC date of the first event, formatted as HH:mm in
            // the phone's zone, now Asia/Tokyo.
            assertTrue(texts(row(root, 0)).contains(new SimpleDateFormat("HH:mm", Locale.US).format(utc.parse(date))));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theMapStaysThroughARotationAndTakesTheDetailsAnswerAfterIt() throws Exception {
        ActivityController<Activity> controller = launchWithEvents();
        Activity root = controller.get();
        shadowOf(root).clickMenuItem(R.id.menu_map);
        pass(100);
        ViewGroup map = (ViewGroup) root.getFragmentManager().findFragmentById(R.id.fem_support_map_fragment).getView();
        map.getChildAt(1).performClick();
        map.getChildAt(4).performClick();
        // The details' result request is taken before recreating, then answered on the new
        // instance. The map fragment must be found again by its tag.
        ShadowActivity.IntentForResult details = shadowOf(root).getNextStartedActivityForResult();
        controller.recreate();
        pass(100);
        FragmentActivity again = (FragmentActivity) controller.get();
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag("FRAGMENT_EVENTS_MAP"));
        shadowOf(again).callOnActivityResult(details.requestCode, Activity.RESULT_OK, null);
    }

    @Test
    public void aVenueWithoutPhotosHasAnEmptyGallery() throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(BackendServer.HOME, "seed.json").toPath()), StandardCharsets.UTF_8));
        // Empties the images of the third venue, the one behind the third row, and reseeds from a
        // copy written under target.
        seed.getJSONArray("venues").getJSONObject(2).put("images", new JSONArray());
        File file = new File("target/seed-no-photos.json");
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        startBackend(file);
        Activity root = launchWithEvents().get();
        row(root, 2).performClick();
        pass(100);
        EventDetailsActivity details = next(root);
        details.findViewById(R.id.aed_button_venue_photos).performClick();
        Activity gallery = next(details);
        assertEquals(0, ((ViewPager) gallery.findViewById(R.id.aevig_view_pager)).getAdapter().getCount());
        // Opened with no event, the gallery is as empty.
        gallery = Robolectric.buildActivity(EventVenueImagesGallery.class).setup().get();
        assertEquals(0, ((ViewPager) gallery.findViewById(R.id.aevig_view_pager)).getAdapter().getCount());
    }

    @Test
    public void theAppClosedWhileItStartsLeavesNoFault() {
        // Creating the root and destroying it at once, before start or resume, must not throw.
        Robolectric.buildActivity(RootActivity.class).create().destroy();
    }
}
