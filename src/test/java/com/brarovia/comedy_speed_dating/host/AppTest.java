package com.brarovia.comedy_speed_dating.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarovia.comedy_speed_dating.common.LifeCycleHandler;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.brarovia.comedy_speed_dating.services.FCMRegistrationTokenService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The app as it runs here: Robolectric hosts it, the backend stand-in answers its calls on
 * loopback (the setting api_root points at it), and pushes go from the stand-in's outbox to the
 * app's push service.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    protected static BackendServer backend;
    private static int s_port;

    /** A new process: a fresh server state on the same port, no activity started yet. */
    @Before
    public void startBackend() throws Exception {
        if (backend != null) {
            backend.stop();
        }
        backend = new BackendServer(s_port);
        s_port = Integer.parseInt(backend.apiRoot().replaceAll(".*:(\\d+)/.*", "$1"));
        System.setProperty("api_root", backend.apiRoot());
        LifeCycleHandler.started = 0;
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    protected static ActivityController<Activity> launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        @SuppressWarnings("unchecked")
        Class<Activity> activity = (Class<Activity>) Class.forName(launcher.activityInfo.name);
        return Robolectric.buildActivity(activity, intent).setup();
    }

    public interface Condition {
        boolean met() throws Exception;
    }

    /** Runs the main looper until the condition holds: network answers and async writes arrive there. */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Hands the pushes for this device (its signed-in user, or a topic it subscribed to) to the app. */
    protected static int deliverPushes() throws Exception {
        RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        FCMRegistrationTokenService service = Robolectric.setupService(FCMRegistrationTokenService.class);
        int delivered = 0;
        for (BackendServer.Push push : backend.takePushes()) {
            if (push.topic != null ? FirebaseMessaging.getInstance().isSubscribed(push.topic)
                    : profile != null && push.user == profile.getM_id()) {
                service.onMessageReceived(new RemoteMessage("backend", push.data));
                delivered++;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return delivered;
    }

    /** The texts shown on the screen, in order. */
    public static List<String> texts(View view) {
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
