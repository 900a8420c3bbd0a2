/*
 * Robolectric tests of the account flows reached from the launcher activity's drawer: sign-in,
 * registration, a forgotten password, a Google sign-in that fails and sign-out. Further tests
 * cover two AccountApi calls made without any screen and a server profile that lacks a field.
 * profile() reads the stored profile back from the persistent Realm, so most tests assert on it
 * before and after an action. Results that appear later are polled with waitFor instead of checked
 * at once. Some tests first set up server data through book, call and tokenOf from the AppTest
 * base. The sign-out test also reads the pushes the backend has captured.
 */
package com.brarovia.comedy_speed_dating.sign_in_sign_up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.atomic.AtomicReference;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.brarovia.comedy_speed_dating.host.AppTest;

import com.brarovia.comedy_speed_dating.common.Constants;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.AccountApi;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** Sign in, register, a forgotten password, Google, sign out. */
public class AccountTest extends AppTest {

    /**
     * findFirst gives null while the persistent Realm holds no RLMProfile, which these tests read
     * as nobody being signed in.
     */
    private static RLMProfile profile() {
        return RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
    }

    /** The sign-in screen, opened from the launcher activity's drawer. */
    private static Activity signInScreen() throws Exception {
        Activity root = launch().get();
        root.findViewById(R.id.ar_button_sign_in_out).performClick();
        return next(root);
    }

    private static View events(Activity root) {
        return root.findViewById(R.id.fel_recycler_view);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signInChecksTheFieldsShowsTheServersErrorAndStoresTheProfile() throws Exception {
        Activity sign_in = signInScreen();

        // With both fields empty the fields-empty dialog shows before anything else is checked.
        sign_in.findViewById(R.id.asisu_button_sign_in).performClick();
        assertEquals(sign_in.getString(R.string.sign_in_fields_empty), dialogMessage());

        type(sign_in, R.id.asisu_edit_text_email, "sam@example.com");
        type(sign_in, R.id.asisu_edit_text_password, "wrong");
        pass(600);
        sign_in.findViewById(R.id.asisu_button_sign_in).performClick();
        // The expected text is a literal, not a string resource, since it is the server's own
        // message; a failed sign-in must store no profile.
        waitFor(() -> "Wrong email or password.".equals(dialogMessage()));
        assertNull(profile());

        type(sign_in, R.id.asisu_edit_text_password, "laugh-a-lot");
        sign_in.findViewById(R.id.asisu_button_sign_in).performClick();
        // A good password finishes the screen with RESULT_OK and stores Sam's profile.
        waitFor(sign_in::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sign_in).getResultCode());
        assertEquals("Sam", profile().getM_name());
    }

    @Test
    public void registerFromTheSignInScreenChecksEachFieldAndSignsIn() throws Exception {
        Activity sign_in = signInScreen();
        sign_in.findViewById(R.id.asisu_button_register).performClick();
        Activity register = next(sign_in);

        // Each row pairs a field with the error shown while that field is the first one still
        // empty. The loop presses register, expects that row's error, then types the value at the
        // same index in good, so the next press fails on the next field. Example: at i = 2 the
        // name and email are filled, so the phone error shows, then 07700900099 is typed.
        int[][] checks = {
                {R.id.ar_edit_text_name, R.string.account_name_invalid},
                {R.id.ar_edit_text_email, R.string.account_email_invalid},
                {R.id.ar_edit_text_phone, R.string.account_phone_invalid},
                {R.id.ar_edit_text_password, R.string.account_password_invalid},
                {R.id.ar_edit_text_re_password, R.string.account_password_matching_invalid}};
        String[] good = {"Eve", "eve@example.com", "07700900099", "secret-1", "secret-1"};
        for (int i = 0; i < checks.length; i++) {
            register.findViewById(R.id.ar_button_register).performClick();
            assertEquals(register.getString(checks[i][1]), dialogMessage());
            type(register, checks[i][0], good[i]);
            pass(600);
        }
        // With all five fields valid, registering finishes the screen with RESULT_OK and stores
        // Eve's profile.
        register.findViewById(R.id.ar_button_register).performClick();
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("eve@example.com", profile().getM_email());

        // Robolectric does not route the register screen's result back by itself, so it is handed
        // to the sign-in screen here; sign-in must then finish with RESULT_OK as well.
        shadowOf(sign_in).receiveResult(lastForResult(sign_in), Activity.RESULT_OK, null);
        assertTrue(sign_in.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sign_in).getResultCode());
        // The push token reaches the stored profile only some time after registering, so it is
        // polled for.
        waitFor(() -> profile().getM_push_token() != null);
    }

    @Test
    public void forgottenPasswordAsksTheServerWithTheTypedEmail() throws Exception {
        Activity sign_in = signInScreen();
        type(sign_in, R.id.asisu_edit_text_email, "nobody@example.com");
        sign_in.findViewById(R.id.asisu_button_forgot_password).performClick();
        // An unknown email gets the server's own error text, while a known one gets the reset-sent
        // dialog.
        waitFor(() -> "No account has this email.".equals(dialogMessage()));

        type(sign_in, R.id.asisu_edit_text_email, "ann@example.com");
        sign_in.findViewById(R.id.asisu_button_forgot_password).performClick();
        waitFor(() -> sign_in.getString(R.string.sign_in_reset_password_sent).equals(dialogMessage()));
    }

    @Test
    public void googleSignInFailsWithoutPlayServicesAndSaysSo() throws Exception {
        Activity sign_in = signInScreen();
        sign_in.findViewById(R.id.asisu_button_google_sign_in).performClick();
        // The Google screen's result is delivered as RESULT_CANCELED, as without Play services;
        // the app must show its failure dialog and store no profile.
        shadowOf(sign_in).receiveResult(lastForResult(sign_in), Activity.RESULT_CANCELED, null);
        assertEquals(sign_in.getString(R.string.sign_in_google_failure), dialogMessage());
        assertNull(profile());
    }

    @Test
    public void signOutLeavesNothingOfTheUserAndTheNextOneSeesTheirOwn() throws Exception {
        // Sam gets a booking first so that the events list shows the payment-received text, which
        // sign-out must then remove.
        book(1, "15.00", "sam@example.com");
        ActivityController<Activity> controller = chatsOf("sam@example.com");
        Activity root = controller.get();
        assertEquals(root.getString(R.string.drawer_sign_out), text(root, R.id.ar_button_sign_in_out));
        // The token is kept from before sign-out so that the test can later check that the phone
        // dropped it and the server stopped sending to it.
        String push_token = profile().getM_push_token();
        root.findViewById(R.id.ar_button_events_list).performClick();
        waitFor(() -> texts(events(root)).contains(root.getString(R.string.event_text_payment_received)));

        root.findViewById(R.id.ar_button_sign_in_out).performClick();
        // The profile is gone right after the click, while the events list and the Firebase token
        // change later and are polled.
        assertNull(profile());
        assertEquals(root.getString(R.string.sign_in), text(root, R.id.ar_button_sign_in_out));
        waitFor(() -> texts(events(root)).contains("Friday Night Laughs")
                && !texts(events(root)).contains(root.getString(R.string.event_text_payment_received)));
        // The phone drops its token once the server has confirmed; Sam's pushes go to it no more.
        waitFor(() -> !push_token.equals(FirebaseInstanceId.getInstance().getToken()));
        String dora = tokenOf("dora@example.com");
        // Dora sends Sam a chat message so that the backend records pushes; none of the pushes
        // taken may list Sam's old token.
        call("chat/send_chat", dora, "channel_id=" + firstChannel(dora) + "&on_device_id=d3&user_id=5&message=Hi&user_target_id=1&date=x");
        for (BackendServer.Push push : backend.takePushes()) {
            assertFalse(push.tokens.contains(push_token));
        }

        // Ann then signs in on the same controller and must see the no-chats text, with nothing of
        // Sam's.
        signIn(controller, "ann@example.com", "laugh-a-lot");
        root.findViewById(R.id.ar_button_chats).performClick();
        waitFor(() -> root.getString(R.string.chat_list_no_chats).equals(text(root, R.id.fcl_text_view_no_chats)));
    }

    @Test
    public void theCallsWithNoCallerWork() throws Exception {
        launch();
        // The callback stores its answer in an AtomicReference, which waitFor then polls until it
        // is set.
        AtomicReference<ConsumerResponse> answer = new AtomicReference<>();
        AccountApi.registerSocial("Gus", "M", "1991-03-03", "gus@example.com", "07700900010", "g-token", "g-42",
                Constants.SOCIAL_MEDIA_GOOGLE, answer::set);
        waitFor(() -> answer.get() != null);
        assertEquals("RESPONSE_SUCCESS", answer.get().getM_response());
        assertEquals("gus@example.com", profile().getM_email());

        // updateAvatarUrl takes no callback, so the change is checked by signing in socially on
        // the server until the new avatar comes back.
        AccountApi.updateAvatarUrl("http://127.0.0.1/gus.png");
        waitFor(() -> call("user/login_social", null, "social_media=google&social_token=t&social_user_id=g-42")
                .getJSONObject("data").optString("avatar").equals("http://127.0.0.1/gus.png"));
    }

    @Test
    public void aProfileThatLacksAFieldSignsNobodyIn() throws Exception {
        // Fay is registered through the server with no phone, so her profile lacks that field when
        // the app signs her in.
        call("user/register", null, "name=Fay&email=fay@example.com&password=laugh-a-lot&gender=F&dob=1993-06-07");
        Activity sign_in = signInScreen();
        type(sign_in, R.id.asisu_edit_text_email, "fay@example.com");
        type(sign_in, R.id.asisu_edit_text_password, "laugh-a-lot");
        sign_in.findViewById(R.id.asisu_button_sign_in).performClick();
        waitFor(() -> sign_in.getString(R.string.sign_in_failure).equals(dialogMessage()));
        // Even after pass(200), the screen must stay open and no profile may be stored.
        pass(200);
        assertFalse(sign_in.isFinishing());
        assertNull(profile());
    }
}
