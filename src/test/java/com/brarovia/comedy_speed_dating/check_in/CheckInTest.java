/*
 * Runs the check-in flow end to end under Robolectric against the local backend server that
 * AppTest provides. Most tests sign a user in, tap check-in on the root screen, and follow the
 * started activities through the welcome, date, answer and results screens. The @Before seed books
 * five accounts into event 1 and checks four of them in through the API. That leaves the first
 * account booked but not checked in, so tests that use it land on the welcome screen. After the
 * backend's startRound, finishRound and publishResults, deliverPushes must run before the open
 * screen reacts. answers() briefly swaps the backend for a fixed-reply HTTP server to see how
 * CheckInApi treats malformed replies.
 */
package com.brarovia.comedy_speed_dating.check_in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.CheckInApi;
import com.brarovia.comedy_speed_dating.common.model.RLMEventRound;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.model.RLMUser;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.brarovia.comedy_speed_dating.host.AppTest;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/** Check in at tonight's event, the dates, the answers, the results and the review. */
public class CheckInTest extends AppTest {

    /**
     * Controller of the root activity from the latest launch; it is a field so the lambda in
     * checkIn can read it after reassignment.
     */
    private ActivityController<Activity> m_root;

    /** Tonight's event: Sam has booked; Ann, Bea, Carl and Dora have booked and checked in. */
    @Before
    public void tonight() throws Exception {
        // Five accounts booked into event 1. The loop then checks in every one but the first with
        // that user's own token, so only the first account still has to check in through the
        // welcome screen.
        book(1, "15.00", "sam@example.com", "ann@example.com", "bea@example.com", "carl@example.com", "dora@example.com");
        for (String email : new String[]{"ann@example.com", "bea@example.com", "carl@example.com", "dora@example.com"}) {
            call("event/set_check_in", tokenOf(email), "event_id=1");
        }
    }

    /**
     * Launches the root, signs in with the shared test password, taps check-in and returns
     * whatever screen the root started. Server state decides which screen that is: the welcome
     * screen for a booked user not yet checked in, the last-results screen after the event, or the
     * date host for a user already checked in.
     */
    private Activity checkIn(String email) throws Exception {
        m_root = launch();
        signIn(m_root, email, "laugh-a-lot");
        m_root.get().findViewById(R.id.ar_button_check_in).performClick();
        // The check-in request is asynchronous, so this polls. Peeking leaves the started intent
        // in the shadow's queue.
        waitFor(() -> shadowOf(m_root.get()).peekNextStartedActivity() != null);
        return next(m_root.get());
    }

    /** Sam checks in on the welcome screen and gets the date screen. */
    private Activity dateScreen() throws Exception {
        Activity welcome = checkIn("sam@example.com");
        welcome.findViewById(R.id.aci_button_check_in).performClick();
        // The welcome screen finishes itself once the check-in call succeeds. Waiting for that
        // means the date host's intent has been issued before it is followed.
        waitFor(welcome::isFinishing);
        return next(welcome);
    }

    private static String title(Activity activity) {
        // The cast throws for an activity that is not an AppCompatActivity. The date host shows
        // the round heading as its support action bar title.
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
    }

    /** Whether the action bar offers the given menu item. */
    private static boolean offers(Activity activity, int item) {
        // Pending work runs first so the toolbar menu matches the page now shown. findItem returns
        // null when the item is absent.
        pass(100);
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(item) != null;
    }

    /**
     * Gives CheckInApi methods with different parameters one shape; each lambda binds its fixed
     * arguments so answers() can run any of them.
     */
    private interface Call {
        void with(Consumer<ConsumerResponse> consumer);
    }

    /**
     * What a call answers while the server replies to it with the given text; the stand-in is
     * then back, as it was seeded.
     */
    private static List<String> answers(String reply, Call call) throws Exception {
        // The reply server takes the port the app already calls, so the backend must stop first to
        // free it. Every path gets the same 200 reply. Each callback's m_response is collected,
        // and the wait after the first answer gives a duplicate callback time to arrive so the
        // caller can assert exactly one. In finally, a fresh BackendServer is built from seed.json
        // on the same port, so any server state the test changed earlier is gone.
        int port = new URL(backend.apiRoot()).getPort();
        backend.stop();
        // Listens on loopback only; a backlog of 0 asks for the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, which differs from the string length for
            // non-ASCII text.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        List<String> answers = new ArrayList<>();
        try {
            call.with(answer -> answers.add(answer.getM_response()));
            waitFor(() -> !answers.isEmpty());
            // A short extra window after the first answer, in which a second callback would be
            // recorded.
            Thread.sleep(200);
            pass(100);
        } finally {
            server.stop(0);
            backend = new BackendServer(port, new File(BackendServer.HOME, "seed.json"));
        }
        return answers;
    }

    /**
     * Ends the round on the server and delivers the push that moves the host to the answer page;
     * returns the same host for use in expressions.
     */
    private static Activity roundEnds(Activity host, int round) throws Exception {
        backend.finishRound(1, round);
        deliverPushes();
        pass(100);
        return host;
    }

    @Test
    public void enteringCheckInShowsTheEventAndChecksIn() throws Exception {
        m_root = launch();
        signIn(m_root, "sam@example.com", "laugh-a-lot");
        Activity root = m_root.get();
        ConnectivityManager connectivity = (ConnectivityManager) root.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the tap shows the no-network dialog instead of sending a
        // request. The saved info is restored so the next tap goes through.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        root.findViewById(R.id.ar_button_check_in).performClick();
        pass(100);
        assertEquals(root.getString(R.string.no_network), dialogMessage());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        root.findViewById(R.id.ar_button_check_in).performClick();
        waitFor(() -> shadowOf(root).peekNextStartedActivity() != null);
        Activity welcome = next(root);
        assertTrue(welcome instanceof CheckInWelcomeActivity);
        assertEquals("Welcome, Sam!", text(welcome, R.id.aci_text_view_welcome_text_title));
        assertEquals("The Giggle Cellar", text(welcome, R.id.aci_text_view_venue_name));
        shadowOf(welcome).clickMenuItem(R.id.menu_map);
        // The map item starts a directions intent whose data holds the venue's coordinates, with
        // the comma URL-encoded as %2C.
        assertTrue(shadowOf(welcome).getNextStartedActivity().getDataString().contains("destination=51.5362%2C-0.1033"));

        pass(600);
        welcome.findViewById(R.id.aci_button_check_in).performClick();
        waitFor(welcome::isFinishing);
        Intent date = shadowOf(welcome).getNextStartedActivity();
        // Checking in finishes the welcome screen and starts the date host, with event_id 1 as an
        // extra.
        assertEquals(CheckInDateNSendResultRootActivity.class.getName(), date.getComponent().getClassName());
        assertEquals(1, date.getIntExtra("event_id", -1));
    }

    @Test
    public void aDateASubjectTheAnswersAndTheResultsWithTheReview() throws Exception {
        Activity host = dateScreen();
        // No round has started yet, so the host shows its waiting text.
        assertEquals(host.getString(R.string.check_in_waiting), text(host, R.id.fcid_text_view_waiting_text));

        // Starts round index 0 of event 1. Its seating pairs user 1 with the second booked user at
        // table 1.
        backend.startRound(1, 0);
        deliverPushes();
        assertEquals("You are meeting Ann at table 1", text(host, R.id.fcid_text_view_name_table));
        assertEquals(host.getString(R.string.check_in_first_round), title(host));

        String subject = text(host, R.id.fcid_text_view_subject_value);
        host.findViewById(R.id.fcid_button_subject_refresh).performClick();
        // Refreshing asks the server for a new subject; the wait ends only once the shown text
        // differs from the one read before the tap.
        waitFor(() -> !subject.equals(text(host, R.id.fcid_text_view_subject_value)));

        pass(600);
        shadowOf(host).clickMenuItem(R.id.menu_refresh);
        waitFor(() -> host.getString(R.string.check_in_date_screen_up_to_date).equals(ShadowToast.getTextOfLatestToast()));

        roundEnds(host, 0);
        assertEquals("Would you like to see Ann again?", text(host, R.id.fcidr_text_view_title));
        // While the answer page is up, the refresh item is withdrawn. It comes back with the
        // waiting page after a yes.
        assertFalse(offers(host, R.id.menu_refresh));
        host.findViewById(R.id.fcidr_layout_yes).performClick();
        waitFor(() -> host.findViewById(R.id.fcid_text_view_waiting_text) != null);
        assertTrue(offers(host, R.id.menu_refresh));
        // Clears the earlier up-to-date toast so the wait below sees a new one.
        ShadowToast.reset();
        shadowOf(host).clickMenuItem(R.id.menu_refresh);
        waitFor(() -> host.getString(R.string.check_in_date_screen_up_to_date).equals(ShadowToast.getTextOfLatestToast()));

        backend.startRound(1, 1);
        deliverPushes();
        assertEquals("You are meeting Bea at table 1", text(host, R.id.fcid_text_view_name_table));
        roundEnds(host, 1);
        pass(600);
        // Round index 1 is the event's last of two. A no there finishes the host and opens the
        // results screen.
        host.findViewById(R.id.fcidr_layout_no).performClick();
        waitFor(host::isFinishing);
        Activity results = next(host);
        assertTrue(results instanceof CheckInResultsActivity);

        String ann = tokenOf("ann@example.com");
        // From the other side of round 0, user 2 answers YES for user 1. User 1 answered yes
        // earlier, so publishing yields exactly one match row.
        JSONObject round = call("v1/check_in/get_event_rounds", ann, "event_id=1").getJSONObject("data").getJSONArray("event_round_list").getJSONObject(0);
        call("event/set_match_result", ann, "event_id=1&event_round_id=" + round.getInt("id") + "&match_user_id=1&match_type=YES");
        backend.publishResults(1);
        deliverPushes();
        ListView matches = results.findViewById(R.id.acir_list_view);
        waitFor(() -> matches.isShown() && matches.getCount() == 1);
        assertEquals("Ann", texts(matches.getAdapter().getView(0, null, matches)).get(0));

        // The results screen also raises a review dialog; its positive button sends the review,
        // confirmed by the thank-you toast.
        AlertDialog review = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        review.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> results.getString(R.string.review_thank_you_message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void afterTheEventCheckInShowsMyLastMatches() throws Exception {
        // Builds a finished event through the API alone. User 1 checks in, round 0 runs and ends,
        // users 1 and 2 each answer YES for the other, results are published and user 1 declines
        // the review. Check-in then opens the last-results screen.
        String sam = tokenOf("sam@example.com");
        String ann = tokenOf("ann@example.com");
        call("event/set_check_in", sam, "event_id=1");
        JSONObject round = call("v1/check_in/get_event_rounds", sam, "event_id=1").getJSONObject("data").getJSONArray("event_round_list").getJSONObject(0);
        backend.startRound(1, 0);
        backend.finishRound(1, 0);
        call("event/set_match_result", sam, "event_id=1&event_round_id=" + round.getInt("id") + "&match_user_id=2&match_type=YES");
        call("event/set_match_result", ann, "event_id=1&event_round_id=" + round.getInt("id") + "&match_user_id=1&match_type=YES");
        backend.publishResults(1);
        call("review/send_no_review", sam, "event_id=1");

        Activity last = checkIn("sam@example.com");
        assertTrue(last instanceof CheckInLastResultsActivity);
        ListView matches = last.findViewById(R.id.acilr_list_view);
        android.view.View row = matches.getAdapter().getView(0, null, matches);
        assertEquals("Ann", texts(row).get(0));

        // The users kept in memory go, as when check-in is asked for again: a reused row keeps none.
        RealmUtils.sharedInstance().getInMemoryRealm().executeTransaction(realm -> realm.where(RLMUser.class).findAll().deleteAllFromRealm());
        // Passing the old row as convertView takes the adapter's reuse path.
        matches.getAdapter().getView(0, row, matches);
        assertFalse(texts(row).contains("Ann"));
    }

    @Test
    public void theRoundsOfAnEventCanBeFetched() throws Exception {
        // The user is checked in through the API first, so the fetch runs for a checked-in user.
        call("event/set_check_in", tokenOf("sam@example.com"), "event_id=1");
        signIn(launch(), "sam@example.com", "laugh-a-lot");
        AtomicReference<ConsumerResponse> answer = new AtomicReference<>();
        CheckInApi.fetchRounds(1, answer::set);
        waitFor(() -> answer.get() != null);
        assertEquals("RESPONSE_SUCCESS", answer.get().getM_response());
        // Event 1's two rounds are written to the in-memory store; the event id filter keeps other
        // rows out of the count.
        assertEquals(2, RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEventRound.class).equalTo("m_event_id", 1).findAll().size());
    }

    @Test
    public void sittingOutTheLastRoundLeadsToTheResultsOfThisEvent() throws Exception {
        String ann = tokenOf("ann@example.com");
        // User 2 answers round 0 after it ends, and round 1 is then started and left running.
        // Checking in at that point lands on the host, which goes on to the results itself.
        JSONObject first = call("v1/check_in/get_event_rounds", ann, "event_id=1").getJSONObject("data").getJSONArray("event_round_list").getJSONObject(0);
        backend.startRound(1, 0);
        backend.finishRound(1, 0);
        call("event/set_match_result", ann, "event_id=1&event_round_id=" + first.getInt("id") + "&match_user_id=1&match_type=YES");
        backend.startRound(1, 1);

        Activity host = checkIn("ann@example.com");
        assertTrue(host instanceof CheckInDateNSendResultRootActivity);
        // The host started the results screen without any tap.
        Intent results = shadowOf(host).getNextStartedActivity();
        assertEquals(CheckInResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(1, results.getIntExtra("event_id", -1));
    }

    @Test
    public void refreshingBeforeTheFirstRoundSaysUpToDate() throws Exception {
        // With no round started, refreshing finds nothing new and says so in a toast.
        Activity host = dateScreen();
        shadowOf(host).clickMenuItem(R.id.menu_refresh);
        waitFor(() -> host.getString(R.string.check_in_date_screen_up_to_date).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDateAndTheAnswerComeBackAfterTheScreenIsRecreated() throws Exception {
        Activity welcome = checkIn("sam@example.com");
        welcome.findViewById(R.id.aci_button_check_in).performClick();
        waitFor(welcome::isFinishing);
        // The controller is kept so recreate() can tear down and rebuild the host as a rotation
        // would.
        ActivityController<Activity> host = nextController(welcome);
        backend.startRound(1, 0);
        deliverPushes();
        // After recreation, the pairing pushed before it must still be shown.
        host.recreate();
        assertEquals("You are meeting Ann at table 1", text(host.get(), R.id.fcid_text_view_name_table));

        roundEnds(host.get(), 0);
        // The answer page must likewise survive recreation and still accept the yes.
        host.recreate();
        assertEquals("Would you like to see Ann again?", text(host.get(), R.id.fcidr_text_view_title));
        host.get().findViewById(R.id.fcidr_layout_yes).performClick();
        waitFor(() -> host.get().findViewById(R.id.fcid_text_view_waiting_text) != null);
    }

    @Test
    public void aReplyLackingWhatTheCallNeedsIsOneFailure() throws Exception {
        signIn(launch(), "sam@example.com", "laugh-a-lot");
        // Each reply lacks the data its call needs, or carries it with the wrong JSON type.
        // Comparing with a one-element list also rules out a second callback.
        List<String> failure = Collections.singletonList("RESPONSE_FAILURE");
        assertEquals(failure, answers("{\"success\":true,\"data\":{\"event_user\":{}}}", CheckInApi::requestCheckIn));
        assertEquals(failure, answers("{\"success\":true,\"data\":[]}", consumer -> CheckInApi.setCheckIn(1, consumer)));
        assertEquals(failure, answers("{\"success\":true,\"data\":{}}", consumer -> CheckInApi.fetchRounds(1, consumer)));
        assertEquals(failure, answers("{\"success\":true,\"data\":[]}", consumer -> CheckInApi.requestNewSubject(1, 1, consumer)));
        assertEquals(failure, answers("{\"success\":true,\"data\":{}}", consumer -> CheckInApi.getResults(1, consumer)));
        // getEventRounds is tried twice: once with no data field at all and once with an empty
        // data object.
        assertEquals(failure, answers("{\"success\":true}", consumer -> CheckInApi.getEventRounds(1, consumer)));
        assertEquals(failure, answers("{\"success\":true,\"data\":{}}", consumer -> CheckInApi.getEventRounds(1, consumer)));
        // Signed out while the request is on its way.
        assertEquals(failure, answers("{\"success\":true,\"data\":{}}", consumer -> {
            CheckInApi.requestCheckIn(consumer);
            // Profiles are deleted from the persistent store just after the request is sent, so
            // the reply is handled with no signed-in user and must still give one failure.
            RealmUtils.sharedInstance().getRealmPersistent().executeTransaction(realm -> realm.delete(RLMProfile.class));
        }));
    }
}
