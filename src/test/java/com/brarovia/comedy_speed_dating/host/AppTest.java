package com.brarovia.comedy_speed_dating.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovia.comedy_speed_dating.R;

import com.brarovia.comedy_speed_dating.common.LifeCycleHandler;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.brarovia.comedy_speed_dating.services.FCMRegistrationTokenService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import backend.BackendServer;

/**
 * The app as it runs here: Robolectric hosts it, the backend stand-in answers its calls on
 * loopback (the setting api_root points at it), and pushes go from the stand-in's outbox to the
 * app's push service. Graphics are drawn for real, as Fresco's decoder needs.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * One server per test, replaced by startBackend; static so the static helpers below can reach
     * it.
     */
    protected static BackendServer backend;
    private static int s_port;
    /** One external storage for the run, as the app's file provider keeps the folder it first saw. */
    private static final File EXTERNAL = new File("target/external-storage");

    /** A new process: a fresh server state on the same port, no activity started yet. */
    @Before
    public void startBackend() throws Exception {
        // Each test starts from the seed, so no test sees another's bookings, chats or uploads.
        startBackend(new File(BackendServer.HOME, "seed.json"));
        // The app's classes outlive a test, so this counter would still hold the last test's
        // activities; a new process starts with none.
        LifeCycleHandler.started = 0;
        // As on Android, the public folders such as Pictures are in the external storage.
        EXTERNAL.mkdirs();
        // Both the storage root and the public folders point at the one folder, so a file written
        // to Pictures lands under it.
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(EXTERNAL.toPath());
        // Robolectric keeps the app's classes between tests: the process-wide broadcast manager
        // would still hold the receivers of the last test's screens.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the static instance null, the next getInstance builds a fresh manager with no
        // receivers.
        instance.set(null, null);
    }

    /** The server anew, from the given seed. */
    protected static void startBackend(File seed) throws Exception {
        // The old server is stopped first so its port is free for the new one.
        if (backend != null) {
            backend.stop();
        }
        backend = new BackendServer(s_port, seed);
        s_port = Integer.parseInt(backend.apiRoot().replaceAll(".*:(\\d+)/.*", "$1"));
        System.setProperty("api_root", backend.apiRoot());
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    protected static ActivityController<Activity> launch() throws ClassNotFoundException {
        // The package restriction keeps launchers of other installed apps out of the match.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        @SuppressWarnings("unchecked")
        Class<Activity> activity = (Class<Activity>) Class.forName(launcher.activityInfo.name);
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // T is not checked here: a caller expecting another activity class gets a
        // ClassCastException at its own assignment.
        return (T) nextController(from).get();
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> nextController(Activity from) throws ClassNotFoundException {
        // This takes the intent off the queue, so a second call sees the start before it; with no
        // start the intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** The intent of the activity the given one started last for a result (Robolectric gives the newest first). */
    public static Intent lastForResult(Activity from) {
        // Throws if nothing was started for a result. The loop then drains the older starts, so
        // the next call sees only what comes after this one.
        Intent last = shadowOf(from).getNextStartedActivityForResult().intent;
        while (shadowOf(from).getNextStartedActivityForResult() != null) {
            continue;
        }
        return last;
    }

    /**
     * Signs in through the app's sign-in screen, opened from the launcher activity's drawer; the
     * launcher activity is stopped meanwhile and comes back when the screen closes.
     */
    public static void signIn(ActivityController<Activity> root, String email, String password) throws Exception {
        // The sign-in screen is opened from the drawer, so the launcher activity must already be
        // set up.
        root.get().findViewById(R.id.ar_button_sign_in_out).performClick();
        // Stopped before the sign-in screen starts, as when Android covers an activity with
        // another.
        root.pause().stop();
        ActivityController<Activity> controller = nextController(root.get());
        Activity sign_in = controller.get();
        ((EditText) sign_in.findViewById(R.id.asisu_edit_text_email)).setText(email);
        ((EditText) sign_in.findViewById(R.id.asisu_edit_text_password)).setText(password);
        sign_in.findViewById(R.id.asisu_button_sign_in).performClick();
        // Finishing alone is not the end of sign-in: the profile is stored, and then given a push
        // token, asynchronously.
        waitFor(sign_in::isFinishing);
        // Throws, and is not retried, if no profile is stored yet when checked.
        waitFor(() -> RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst().getM_push_token() != null);
        // The order Android follows when a finishing activity uncovers the one below: pause it,
        // bring the lower one back, then stop and destroy it.
        controller.pause();
        root.restart().resume();
        controller.stop().destroy();
    }

    /** The launcher activity with the given user signed in and the chat list shown. */
    public static ActivityController<Activity> chatsOf(String email) throws Exception {
        ActivityController<Activity> root = launch();
        signIn(root, email, "laugh-a-lot");
        root.get().findViewById(R.id.ar_button_chats).performClick();
        // Lets the drawer's fragment switch run before the list is looked up.
        pass(100);
        ListView list = root.get().findViewById(R.id.fcl_list_view);
        // The list shows only once the chats have loaded from the server; an empty list times out.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() > 0);
        return root;
    }

    public static String dialogMessage() {
        // Fails with a NullPointerException if no alert dialog has been shown yet.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public interface Condition {
        boolean met() throws Exception;
    }

    /** Lets the given time pass on the main looper's clock. */
    public static void pass(long milliseconds) {
        // Moves the looper's clock on and runs each task that falls due within the time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    /**
     * Runs the main looper, its clock going on with real time, until the condition holds: network
     * answers and async writes arrive there.
     */
    public static void waitFor(Condition condition) throws Exception {
        // Gives up after 15 s of real time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            pass(20);
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Real time for the server and the app's background threads; the looper's clock moves
            // only in pass.
            Thread.sleep(20);
        }
    }

    /**
     * Hands the pushes for this device to the app, as a push service would: those sent to its current
     * push token, or to a topic it subscribed to.
     */
    protected static int deliverPushes() throws Exception {
        // setupService creates the service and runs its onCreate before any message reaches it.
        FCMRegistrationTokenService service = Robolectric.setupService(FCMRegistrationTokenService.class);
        int delivered = 0;
        for (BackendServer.Push push : backend.takePushes()) {
            // A topic push needs a subscription on this device; any other push needs the device's
            // current token among its targets.
            if (push.topic != null ? FirebaseMessaging.getInstance().isSubscribed(push.topic)
                    : push.tokens.contains(FirebaseInstanceId.getInstance().getToken())) {
                service.onMessageReceived(new RemoteMessage("backend", push.data));
                delivered++;
            }
        }
        // Runs what the handlers posted to the main thread, so the screens reflect the pushes on
        // return.
        shadowOf(Looper.getMainLooper()).idle();
        return delivered;
    }

    /** Another user's phone: a call to the server as that user (its token, or none). */
    public static JSONObject call(String path, String token, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.apiRoot() + path).openConnection();
        // HttpURLConnection sends a POST once output is enabled, so every call here is a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            connection.setRequestProperty("Authorization", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // For a 4xx or 5xx status getInputStream throws, so a refused call fails the test here.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // "\A" matches only at the start of input, so the one token is the whole body; an
            // empty body throws.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** Each user books the event as they would, through the server's booking call, with billing set paid meanwhile. */
    public static void book(int event_id, String amount, String... emails) throws Exception {
        // Billing counts as paid only while these bookings run; a refused booking throws and fails
        // the test.
        backend.setBillingPaid(true);
        for (String email : emails) {
            JSONObject answer = call("event/user_book", tokenOf(email), "stripe_token=tok_visa&event_id=" + event_id + "&amount=" + amount);
            if (!answer.getBoolean("success")) {
                throw new AssertionError(answer.toString());
            }
        }
        backend.setBillingPaid(false);
    }

    /** The id of the given user's first conversation. */
    public static String firstChannel(String token) throws Exception {
        // Throws if the user has no conversation.
        return call("chat/load_all_chats", token, "").getJSONObject("data").getJSONArray("channels").getJSONObject(0).getString("id");
    }

    public static String tokenOf(String email) throws Exception {
        // Every user here is signed in with the password that signIn is given elsewhere.
        return call("user/login", null, "email=" + email + "&password=laugh-a-lot").getJSONObject("data").getString("token");
    }

    /** The texts shown on the screen, in order. */
    public static List<String> texts(View view) {
        // Depth first, in child order; a view that is not visible hides its whole subtree, and
        // empty texts are left out.
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
