/*
 * Hosts the app's main screen: a navigation drawer around one content container that shows the
 * events list, events map, profile, settings or chat list, and it launches the check-in screens.
 * onCreate sets up crash reporting, networking, push topics, Google sign-in and a connectivity
 * receiver, then picks the first fragment from the launch intent or the saved state. A switch can
 * come from updateFragment at creation, from onNewIntent, or from the
 * INTENT_ACTION_SWITCH_FRAGMENT local broadcast that clickedDrawerItem sends. Each of these finds
 * fragments by a name tag, skips the switch when a fragment with that tag already exists, and
 * records the name in m_selected_fragment, which chooses the options menu and is saved across
 * recreation. Local broadcasts about new messages and blocked or unblocked channels show snackbars
 * only while the activity is resumed and no chat list is showing.
 */
package com.brarovia.comedy_speed_dating.root;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.androidnetworking.AndroidNetworking;
import com.crashlytics.android.Crashlytics;
import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.chat.ChatListFragment;
import com.brarovia.comedy_speed_dating.check_in.CheckInDateNSendResultRootActivity;
import com.brarovia.comedy_speed_dating.check_in.CheckInLastResultsActivity;
import com.brarovia.comedy_speed_dating.check_in.CheckInResultsActivity;
import com.brarovia.comedy_speed_dating.check_in.CheckInWelcomeActivity;
import com.brarovia.comedy_speed_dating.common.BaseActivity;
import com.brarovia.comedy_speed_dating.contact_us.ContactUsActivity;
import com.brarovia.comedy_speed_dating.sign_in_sign_up.SignInSignUpActivity;
import com.brarovia.comedy_speed_dating.common.Constants;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.AccountApi;
import com.brarovia.comedy_speed_dating.common.api.ChatApi;
import com.brarovia.comedy_speed_dating.common.api.CheckInApi;
import com.brarovia.comedy_speed_dating.common.api.GCMApi;
import com.brarovia.comedy_speed_dating.common.api.UserApi;
import com.brarovia.comedy_speed_dating.common.model.RLMChannel;
import com.brarovia.comedy_speed_dating.common.model.RLMChannelBlocked;
import com.brarovia.comedy_speed_dating.common.model.RLMChat;
import com.brarovia.comedy_speed_dating.common.model.RLMEventRound;
import com.brarovia.comedy_speed_dating.common.model.RLMEventUser;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.model.RLMUser;
import com.brarovia.comedy_speed_dating.common.utils.AccountUtils;
import com.brarovia.comedy_speed_dating.common.utils.AlertUtils;
import com.brarovia.comedy_speed_dating.common.utils.CheckInUtils;
import com.brarovia.comedy_speed_dating.common.utils.ConnectivityUtils;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.brarovia.comedy_speed_dating.event.EventListFragment;
import com.brarovia.comedy_speed_dating.event.EventMapFragment;
import com.brarovia.comedy_speed_dating.profile.ProfileFragment;
import com.brarovia.comedy_speed_dating.receivers.ConnectivityReceiver;
import com.brarovia.comedy_speed_dating.settings.SettingsFragment;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.twitter.sdk.android.core.Twitter;

import io.fabric.sdk.android.Fabric;
import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Extends BaseActivity, which supplies tryLock, releaseLock, m_alert and onForegroundEnter, all
 * used below.
 */
public class RootActivity extends BaseActivity {

    /**
     * Created in onCreate. It is also the drawer listener, so onPostCreate and
     * onConfigurationChanged must forward to it to keep the home icon in step with the drawer.
     */
    private ActionBarDrawerToggle m_drawer_toggle;
    /**
     * Set only by the toggle's open and close callbacks, so it stays false while the drawer is
     * still animating open. The home button reads it to choose between opening and closing.
     */
    private boolean m_menu_opened = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it hears network and Wi-Fi changes
     * for the activity's whole life, including while paused.
     */
    private ConnectivityReceiver m_connectivity_receiver;

    /**
     * Tag of the fragment last chosen. onCreateOptionsMenu uses it to pick a menu, and
     * onSaveInstanceState stores it. The default matches the one onCreate falls back to when the
     * intent names nothing.
     */
    private String m_selected_fragment = "FRAGMENT_EVENTS_LIST";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_root);

        Fabric.with(this, new Crashlytics());

        Twitter.initialize(getApplicationContext());

        // Connect, read and write timeouts all use the same constant, read as milliseconds. The
        // client is handed to AndroidNetworking, so it applies to requests made through that
        // library.
        final OkHttpClient okHttpClient = new OkHttpClient().newBuilder().connectTimeout(Constants.TIME_OUT_MEDIUM, TimeUnit.MILLISECONDS).readTimeout(Constants.TIME_OUT_MEDIUM, TimeUnit.MILLISECONDS).writeTimeout(Constants.TIME_OUT_MEDIUM, TimeUnit.MILLISECONDS).build();
        AndroidNetworking.initialize(getApplicationContext(), okHttpClient);

        DrawerLayout drawer_layout = (DrawerLayout)findViewById(R.id.drawer_layout);

        // Opening the drawer disables the content view and closing it enables it again. Both
        // callbacks call releaseLock, which pairs with the tryLock taken when the home button
        // starts a drawer move.
        m_drawer_toggle = new ActionBarDrawerToggle(this, drawer_layout, R.string.menu_open_accessibility, R.string.menu_close_accessibility) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

                m_menu_opened = false;

                // enable content
                View v = findViewById(R.id.root_content);

                if (v != null)
                    v.setEnabled(true);

                releaseLock();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                m_menu_opened = true;

                // disable content
                View v = findViewById(R.id.root_content);

                if (v != null)
                    v.setEnabled(false);

                releaseLock();
            }
        };

        // The toggle only sees drawer events once it is added as a listener. Without this,
        // m_menu_opened would never change and the content would never be disabled.
        if (drawer_layout != null)
            drawer_layout.addDrawerListener(m_drawer_toggle);

        // Events list unless the launch intent asks for another fragment. A check-in request keeps
        // this default, because check-in opens separate activities instead of a fragment.
        String fragmentToStart = "FRAGMENT_EVENTS_LIST";

        Intent intent = getIntent();
        if (intent != null)
        {
            String selectedFragment = intent.getStringExtra("INTENT_ACTION_FRAGMENT_TO_START");

            if (selectedFragment != null)
            {
                // Check-in does not replace the content. After a 2000 ms delay, fetchCheckIn asks
                // the server which check-in screen applies, while the events list shows
                // underneath.
                if (selectedFragment.equalsIgnoreCase("FRAGMENT_CHECK_IN"))
                {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchCheckIn();
                        }
                    },2000);
                }
                else
                    fragmentToStart = selectedFragment;
            }
        }

        // After a recreation the fragment that was showing is the one to start. It is added only if
        // none with that tag exists yet, so the restored fragment is kept instead of being stacked
        // twice.
        if (savedInstanceState != null)
            m_selected_fragment = fragmentToStart = savedInstanceState.getString("SAVE_INSTANCE_FRAGMENT", fragmentToStart);
        // Only the four names updateFragment handles commit a fragment. With any other name
        // nothing is committed, but m_selected_fragment still takes that name.
        updateFragment(fragmentToStart);

        System.setProperty("1", "true");
        System.setProperty("0", "false");
        System.setProperty("true", "true");
        System.setProperty("false", "false");

        // Loads the unread chat state. A weak reference to the activity is passed, so the request
        // does not keep a finished activity alive.
        ChatApi.fetchAllUnreadChat(new WeakReference<>(this), null);

        // Every launch subscribes to the slot-update topic and to one profile-update topic per
        // stored user, built by appending the user's id to the prefix. onDestroy undoes both for
        // the users stored at that time.
        FirebaseMessaging.getInstance().subscribeToTopic(Constants.TOPIC_EVENT_SLOT_UPDATED);

        Realm realm = RealmUtils.sharedInstance().getRealmPersistent();
        RealmResults<RLMUser> users = realm.where(RLMUser.class).findAll();
        for (RLMUser u : users) {
            FirebaseMessaging.getInstance().subscribeToTopic(Constants.TOPIC_USER_PROFILE_UPDATED + u.getM_id());
        }

        // A stored RLMProfile means a signed-in user, the same test updateDrawerSignIn and
        // clickedDrawerItem use. Without one, no push token is registered and no pending sync is
        // sent.
        RLMProfile profile = realm.where(RLMProfile.class).findFirst();

        if (profile != null)
        {
            String token = FirebaseInstanceId.getInstance().getToken();
            GCMApi.registerGCM(token);

            // Unsent chats and reviews are flushed only when online at launch. If offline, they
            // wait for a later launch that finds a connection.
            if (ConnectivityUtils.sharedInstance().isOnline(this))
            {
                ChatApi.sentAllUnsent();
                ChatApi.checkUnreadAreStillUnread();

                CheckInApi.sendAllUnsentReviews();

                UserApi.enterApp();
            }
        }

        // Asks Google sign-in for the email and an ID token for the server's web client id. The
        // client is kept in AccountUtils, and the sign-out branch of clickedDrawerItem later reads
        // it back from there.
        String serverClientId = getString(R.string.default_web_client_id);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(serverClientId)
                .build();

        AccountUtils.sharedInstance().setM_google_sign_in_client(GoogleSignIn.getClient(this, gso));

        // Register Broadcast receiver

        m_connectivity_receiver = new ConnectivityReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(m_connectivity_receiver, intentFilter);
        
        // Runs once per creation and shows a dialog for the Play Services states it knows. Success
        // and any unlisted state show nothing.
        checkPlayService();
        
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
        // Clears every notification this app has posted, since the user has now opened the main
        // screen.
        if (notificationManager != null)
            notificationManager.cancelAll();
    }

    /**
     * Maps each problem status reported by GoogleApiAvailability to its own message in an OK
     * dialog. It only informs the user and offers no way to resolve the problem.
     */
    private void checkPlayService() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);

        switch (result)
        {
            case ConnectionResult.SERVICE_MISSING:
            {
                AlertUtils.dialog(this, R.string.google_play_services_gps_service_missing, R.string.button_ok);
                break;
            }
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            {
                AlertUtils.dialog(this, R.string.google_play_services_gps_update_required, R.string.button_ok);
                break;
            }
            case ConnectionResult.SIGN_IN_REQUIRED:
            {
                AlertUtils.dialog(this, R.string.google_play_services_gps_sign_in_required, R.string.button_ok);
                break;
            }
            case ConnectionResult.SERVICE_INVALID:
            {
                AlertUtils.dialog(this, R.string.google_play_services_gps_service_invalid, R.string.button_ok);
                break;
            }
            case ConnectionResult.API_UNAVAILABLE:
            {
                AlertUtils.dialog(this, R.string.google_play_services_gps_unavailable, R.string.button_ok);
                break;
            }
            case ConnectionResult.RESTRICTED_PROFILE:
            {
                AlertUtils.dialog(this, R.string.google_play_services_gps_restricted_profile, R.string.button_ok);
                break;
            }
            default:
            {
                break;
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The three local receivers are registered here and unregistered in onPause, so they only
        // act while the activity is in the foreground. Broadcasts sent while paused are not
        // delivered here. A drawer tap sends its broadcast while the activity is resumed, so it
        // arrives.
        LocalBroadcastManager.getInstance(this).registerReceiver(m_switch_fragments, new IntentFilter("INTENT_ACTION_SWITCH_FRAGMENT"));
        LocalBroadcastManager.getInstance(this).registerReceiver(m_receiver_message_received, new IntentFilter("INTENT_ACTION_MESSAGE_RECEIVED"));
        LocalBroadcastManager.getInstance(this).registerReceiver(m_receiver_chat_blocked_unblocked, new IntentFilter("INTENT_ACTION_BLOCKED_UNBLOCKED_CHANNEL"));

        // Refreshed on every resume, so coming back from the sign-in screen shows "sign out"
        // without recreating the activity.
        updateDrawerSignIn();
    }

    /**
     * The drawer's entries. A tag that names a fragment is sent as INTENT_ACTION_SWITCH_FRAGMENT;
     * entries that need a signed-in user offer the sign-in screen instead, as the event list does.
     */
    public void clickedDrawerItem(View item)
    {
        // The tag set on the drawer view picks the action. Without a profile, only the events
        // list, settings and the sign-in/out button pass the first check, so contact-us also asks
        // the user to sign in first.
        String name = (String) item.getTag();
        final RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (profile == null && !name.equals("FRAGMENT_EVENTS_LIST") && !name.equals("FRAGMENT_SETTINGS") && !name.equals("SIGN_IN_OUT")) {
            AlertUtils.dialog(this, R.string.menu_need_signed_in, R.string.common_signin_button_text, R.string.button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(RootActivity.this, SignInSignUpActivity.class));
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else if (name.startsWith("FRAGMENT_")) {
            Intent intent = new Intent("INTENT_ACTION_SWITCH_FRAGMENT");
            intent.putExtra("INTENT_EXTRA_SWITCH_FRAGMENT", name);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            return;
        } else if (name.equals("CONTACT_US")) {
            startActivity(new Intent(this, ContactUsActivity.class));
        } else if (profile == null) {
            startActivity(new Intent(this, SignInSignUpActivity.class));
        } else {
            // Sign out: the server forgets this device's push token, Google signs out, all that is
            // stored of the user goes, and the event list fetches again without their bookings.
            AccountApi.logOut();
            AccountUtils.sharedInstance().getM_google_sign_in_client().signOut();
            // Deletes every object in the persistent realm, not just the profile, in one
            // transaction, so chats, channels and users go too. Afterwards updateDrawerSignIn
            // finds no profile and shows "sign in".
            RealmUtils.sharedInstance().getRealmPersistent().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.deleteAll();
                }
            });
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constants.INTENT_ACTION_UPDATE_PROFILE));
            updateDrawerSignIn();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
    }

    private void updateDrawerSignIn()
    {
        // The button text follows whether a profile row exists: signed in shows "sign out",
        // otherwise "sign in".
        boolean signed_in = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst() != null;
        ((Button) findViewById(R.id.ar_button_sign_in_out)).setText(signed_in ? R.string.drawer_sign_out : R.string.sign_in);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Mirrors the three registrations in onResume. Removing one without the other would leave
        // a receiver that never fires, or a leaked one.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(m_switch_fragments);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(m_receiver_message_received);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(m_receiver_chat_blocked_unblocked);
    }

    @Override
    protected void onForegroundEnter()
    {
        super.onForegroundEnter();

        // check if any message was received in background
        checkShowMessageReceivedInBackground();
    }

    /**
     * Shows at most one snackbar for the newest message that arrived while the app was in the
     * background. The message must be unread locally and sent by someone other than the profile
     * user. After the first time it is flagged as shown, so later foreground entries skip it.
     */
    private void checkShowMessageReceivedInBackground() {
        Realm realm = RealmUtils.sharedInstance().getRealmPersistent();
        RLMProfile profile = realm.where(RLMProfile.class).findFirst();

        // Signed out means no own id to exclude, so nothing is shown.
        if (profile == null)
            return ;

        RLMChat shown_message = null;

        RealmResults<RLMChannel> channels = realm.where(RLMChannel.class).findAll();

        for (RLMChannel rlm_channel : channels)
        {
            // Per channel: messages not read locally and not sent by the profile user. The newest
            // of them is chosen next by sorting on date, newest first.
            RealmResults<RLMChat> chats = rlm_channel.getM_chats().where().equalTo("m_is_read_locally", false).notEqualTo("m_user_id", profile.getM_id()).findAll();
            if (chats != null && chats.size() > 0)
            {
                RLMChat chat = chats.sort("m_date", Sort.DESCENDING).first();
                // A chat replaces the current pick only when the pick is dated before it, so across
                // channels the newest of the per-channel newest unread messages is kept.
                if (chat != null && (shown_message == null || shown_message.getM_date().before(chat.getM_date())))
                    shown_message = chat;
            }
        }

        // The flag keeps a message from being shown again. It is set below even when the sender is
        // not stored and no snackbar appears.
        if (shown_message != null && shown_message.isM_was_shown_on_screen() == false)
        {
            RLMUser user = realm.where(RLMUser.class).equalTo("m_id", shown_message.getM_user_id()).findFirst();
            if (user != null)
            {
                // Both the name and the text go through htmlEncode, so only the added bold tags
                // are read as markup. Example: name "Ann" and text "hi <3" give "<b>Ann:</b> hi
                // &lt;3", which shows as bold "Ann:" and then "hi <3".
                StringBuilder user_name = new StringBuilder();
                user_name.append("<b>");
                user_name.append(TextUtils.htmlEncode(user.getM_name()));
                user_name.append(":</b> ");

                StringBuilder message = new StringBuilder();
                message.append(user_name);
                message.append(TextUtils.htmlEncode(shown_message.getM_message()));

                Snackbar snackbar = Snackbar.make(findViewById(R.id.ar_coordinator_layout), Html.fromHtml(message.toString()), Snackbar.LENGTH_LONG);

                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMessageReceived));
                snackbar.show();
            }

            // Plain ids are captured because Realm objects are bound to their thread, and the
            // async transaction runs on another thread with its own realm. The chat is found again
            // there by channel id and chat id.
            final int chatId = shown_message.getM_id();
            final int channelId = shown_message.getM_channel_id();

            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {

                    RLMChannel channel = realm.where(RLMChannel.class).equalTo("m_id", channelId).findFirst();

                    if (channel != null)
                    {
                        RLMChat chat = channel.getM_chats().where().equalTo("m_id", chatId).findFirst();
                        if (chat != null)
                            chat.setM_was_shown_on_screen(true);
                    }
                }
            });

        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Profile and settings get an empty menu, the map and the chat list get their own, and
        // every other name gets the events list menu, including the events list itself and
        // FRAGMENT_CHECK_IN. Each invalidateOptionsMenu call makes this run again with the current
        // name.
        if (m_selected_fragment.equalsIgnoreCase("FRAGMENT_PROFILE") == true || m_selected_fragment.equalsIgnoreCase("FRAGMENT_SETTINGS") == true)
        {
            getMenuInflater().inflate(R.menu.menu_empty, menu);
        }
        else if (m_selected_fragment.equalsIgnoreCase("FRAGMENT_EVENTS_MAP") == true)
        {
            getMenuInflater().inflate(R.menu.menu_events_map, menu);
        }
        else if (m_selected_fragment.equalsIgnoreCase("FRAGMENT_CHATS") == true)
        {
            getMenuInflater().inflate(R.menu.menu_chats_list, menu);
        }
        else
        {
            getMenuInflater().inflate(R.menu.menu_events_list, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home:
            {
                // A drawer move starts only when tryLock succeeds, and the toggle callbacks
                // release the lock. If the lock is held but the drawer reports fully open, it may
                // still be closed, so the user is not stuck with an open drawer.
                if (tryLock() == true)
                {
                    DrawerLayout drawer_layout = (DrawerLayout)findViewById(R.id.drawer_layout);

                    if (drawer_layout != null)
                    {
                        if (m_menu_opened == false)
                            drawer_layout.openDrawer(GravityCompat.START);
                        else
                            drawer_layout.closeDrawer(GravityCompat.START);
                    }
                }
                else if (m_menu_opened == true)
                {
                    DrawerLayout drawer_layout = (DrawerLayout)findViewById(R.id.drawer_layout);

                    if (drawer_layout != null)
                        drawer_layout.closeDrawer(GravityCompat.START);
                }

                return true;
            }

            // Always replaces the content with a new events list, even when one is already
            // showing. Unlike the broadcast path, it does not check for an existing tag.
            case R.id.menu_list:
            {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                ActionBar actionBar = getSupportActionBar();

                m_selected_fragment = "FRAGMENT_EVENTS_LIST";
                fragmentTransaction.replace(R.id.root_content, new EventListFragment(), "FRAGMENT_EVENTS_LIST").commit();

                if (actionBar != null)
                    actionBar.setTitle(R.string.screen_events_list);

                invalidateOptionsMenu();

                return true;
            }

            case R.id.menu_map:
            {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The map opens only from the events list. From any other fragment this item
                // changes nothing, and the menu is just rebuilt.
                if (fragmentManager.findFragmentByTag("FRAGMENT_EVENTS_LIST") != null)
                {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    ActionBar actionBar = getSupportActionBar();

                    m_selected_fragment = "FRAGMENT_EVENTS_MAP";
                    fragmentTransaction.replace(R.id.root_content, new EventMapFragment(), "FRAGMENT_EVENTS_MAP").commit();

                    if (actionBar != null)
                        actionBar.setTitle(R.string.screen_events_map);
                }

                invalidateOptionsMenu();

                return true;
            }

            case R.id.menu_refresh:
            {
                // The first tagged fragment found is refreshed, checked in this order: events
                // list, then map, then chat list. If none of them is showing, for example on
                // profile or settings, nothing happens. Offline, a dialog is shown instead.
                if (ConnectivityUtils.sharedInstance().isOnline(this))
                {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment fragment = fragmentManager.findFragmentByTag("FRAGMENT_EVENTS_LIST");
                    if (fragment != null)
                    {
                        EventListFragment fragmentList = (EventListFragment)fragment;
                        fragmentList.refreshEvents();
                    }
                    else
                    {
                        fragment = fragmentManager.findFragmentByTag("FRAGMENT_EVENTS_MAP");
                        if (fragment != null)
                        {
                            EventMapFragment fragmentMap = (EventMapFragment) fragment;
                            fragmentMap.refreshEvents();
                        }
                        else if (fragmentManager.findFragmentByTag("FRAGMENT_CHATS") != null)
                        {
                            ChatListFragment fragmentChats = (ChatListFragment) fragmentManager.findFragmentByTag("FRAGMENT_CHATS");
                            fragmentChats.refreshChats();
                        }
                    }
                }
                else
                {
                    AlertUtils.dialog(this, R.string.no_network, R.string.button_ok);
                }

                return true;
            }

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        if (intent == null)
            return ;

        // Runs when the activity is brought back with a new intent, for example from a
        // notification. It reads the same extra as onCreate. If a fragment with the requested tag
        // is already showing, nothing changes.
        String selected_fragment = intent.getStringExtra("INTENT_ACTION_FRAGMENT_TO_START");
        if (selected_fragment == null)
            return ;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment fragment = fragmentManager.findFragmentByTag(selected_fragment);
        if (fragment != null)
            return ;

        ActionBar actionBar = getSupportActionBar();

        // Set before the branches, so a check-in request also stores FRAGMENT_CHECK_IN. No
        // fragment ever gets that tag, so the existence check above never stops a check-in.
        m_selected_fragment = selected_fragment;

        if (selected_fragment.equalsIgnoreCase("FRAGMENT_PROFILE") == true)
        {
            fragmentTransaction.replace(R.id.root_content, new ProfileFragment(), "FRAGMENT_PROFILE").commit();

            if (actionBar != null)
                actionBar.setTitle(R.string.screen_profile);
        }
        else if (selected_fragment.equalsIgnoreCase("FRAGMENT_EVENTS_LIST") == true)
        {
            fragmentTransaction.replace(R.id.root_content, new EventListFragment(), "FRAGMENT_EVENTS_LIST").commit();

            if (actionBar != null)
                actionBar.setTitle(R.string.screen_events_list);
        }
        else if (selected_fragment.equalsIgnoreCase("FRAGMENT_SETTINGS") == true)
        {
            fragmentTransaction.replace(R.id.root_content, new SettingsFragment(), "FRAGMENT_SETTINGS").commit();

            if (actionBar != null)
                actionBar.setTitle(R.string.screen_settings);
        }
        else if (selected_fragment.equalsIgnoreCase("FRAGMENT_CHATS") == true)
        {
            fragmentTransaction.replace(R.id.root_content, new ChatListFragment(), "FRAGMENT_CHATS").commit();

            if (actionBar != null)
                actionBar.setTitle(R.string.screen_chats);
        }
        else if (selected_fragment.equalsIgnoreCase("FRAGMENT_CHECK_IN") == true)
        {
            // Unlike onCreate, check-in here starts immediately with no delay.
            fetchCheckIn();
        }

        invalidateOptionsMenu();

        DrawerLayout drawer_layout = (DrawerLayout)findViewById(R.id.drawer_layout);
        if (drawer_layout != null)
            drawer_layout.closeDrawer(GravityCompat.START);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Syncs the home icon with the drawer state once the activity, possibly restored, has
        // finished creating.
        m_drawer_toggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        m_drawer_toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy()
    {
        // Undoes the onCreate subscriptions for the users stored now. If signed in and online, it
        // tells the server the app is exiting, using the profile token.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(Constants.TOPIC_EVENT_SLOT_UPDATED);

        Realm realm = RealmUtils.sharedInstance().getRealmPersistent();
        RealmResults<RLMUser> users = realm.where(RLMUser.class).findAll();
        for (RLMUser u : users) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(Constants.TOPIC_USER_PROFILE_UPDATED + u.getM_id());
        }

        RLMProfile profile = realm.where(RLMProfile.class).findFirst();
        if (profile != null)
        {
            if (ConnectivityUtils.sharedInstance().isOnline(this))
                UserApi.exitApp(profile.getM_token());
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(m_switch_fragments);
        // Set to null after unregistering so the receiver and its captured activity are dropped.
        // The message and block receivers were already unregistered in onPause.
        m_switch_fragments = null;

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(m_connectivity_receiver);

        super.onDestroy();

        Log.d("RootActivity", "DESTROY");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the selected fragment name under this key. onCreate reads it back, so the fragment
        // the manager restored stays.
        outState.putString("SAVE_INSTANCE_FRAGMENT", m_selected_fragment);

        Log.d("RootActivity", "onSaveInstanceState fragment: " + m_selected_fragment);

        super.onSaveInstanceState(outState);
    }



    /**
     * Handles INTENT_ACTION_SWITCH_FRAGMENT, which clickedDrawerItem sends. It uses the same tag
     * check as onNewIntent, but does not rebuild the menu for check-in, so the current menu stays
     * while the check-in screens open.
     */
    private BroadcastReceiver m_switch_fragments = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {

                String selected_fragment = intent.getStringExtra("INTENT_EXTRA_SWITCH_FRAGMENT");

                if (selected_fragment != null) {

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    Fragment fragment = fragmentManager.findFragmentByTag(selected_fragment);
                    if (fragment == null) {
                        ActionBar actionBar = getSupportActionBar();

                        m_selected_fragment = selected_fragment;

                        if (selected_fragment.equalsIgnoreCase("FRAGMENT_PROFILE") == true) {
                            fragmentTransaction.replace(R.id.root_content, new ProfileFragment(), "FRAGMENT_PROFILE").commit();

                            if (actionBar != null)
                                actionBar.setTitle(R.string.screen_profile);
                        }
                        else if (selected_fragment.equalsIgnoreCase("FRAGMENT_EVENTS_LIST") == true) {
                            fragmentTransaction.replace(R.id.root_content, new EventListFragment(), "FRAGMENT_EVENTS_LIST").commit();

                            if (actionBar != null)
                                actionBar.setTitle(R.string.screen_events_list);
                        }
                        else if (selected_fragment.equalsIgnoreCase("FRAGMENT_SETTINGS") == true) {
                            fragmentTransaction.replace(R.id.root_content, new SettingsFragment(), "FRAGMENT_SETTINGS").commit();

                            if (actionBar != null)
                                actionBar.setTitle(R.string.screen_settings);
                        }
                        else if (selected_fragment.equalsIgnoreCase("FRAGMENT_CHATS") == true)
                        {
                            fragmentTransaction.replace(R.id.root_content, new ChatListFragment(), "FRAGMENT_CHATS").commit();

                            if (actionBar != null)
                                actionBar.setTitle(R.string.screen_chats);
                        }
                        else if (selected_fragment.equalsIgnoreCase("FRAGMENT_CHECK_IN") == true)
                        {
                            fetchCheckIn();
                        }

                        if (selected_fragment.equalsIgnoreCase("FRAGMENT_CHECK_IN") == false)
                            invalidateOptionsMenu();

                    }
                }
            }

            // Closes the drawer in every case, even when the intent is empty or the fragment is
            // already showing, so a tap on the current entry still closes it.
            DrawerLayout drawer_layout = (DrawerLayout)findViewById(R.id.drawer_layout);
            if (drawer_layout != null)
                drawer_layout.closeDrawer(GravityCompat.START);
        }
    };

    /**
     * Used only from onCreate. Unlike the other switch paths, it has no check-in branch, and it
     * leaves the drawer alone.
     */
    private void updateFragment(@NonNull String selected_fragment)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment fragment = fragmentManager.findFragmentByTag(selected_fragment);
        // The tag check keeps a fragment restored after recreation. Replacing it would throw away
        // its state and stack a second copy.
        if (fragment == null) {
            ActionBar actionBar = getSupportActionBar();

            m_selected_fragment = selected_fragment;

            if (selected_fragment.equalsIgnoreCase("FRAGMENT_PROFILE") == true) {
                fragmentTransaction.replace(R.id.root_content, new ProfileFragment(), "FRAGMENT_PROFILE").commit();

                if (actionBar != null)
                    actionBar.setTitle(R.string.screen_profile);
            }
            else if (selected_fragment.equalsIgnoreCase("FRAGMENT_EVENTS_LIST") == true) {
                fragmentTransaction.replace(R.id.root_content, new EventListFragment(), "FRAGMENT_EVENTS_LIST").commit();

                if (actionBar != null)
                    actionBar.setTitle(R.string.screen_events_list);
            }
            else if (selected_fragment.equalsIgnoreCase("FRAGMENT_SETTINGS") == true) {
                fragmentTransaction.replace(R.id.root_content, new SettingsFragment(), "FRAGMENT_SETTINGS").commit();

                if (actionBar != null)
                    actionBar.setTitle(R.string.screen_settings);
            }
            else if (selected_fragment.equalsIgnoreCase("FRAGMENT_CHATS") == true)
            {
                fragmentTransaction.replace(R.id.root_content, new ChatListFragment(), "FRAGMENT_CHATS").commit();

                if (actionBar != null)
                    actionBar.setTitle(R.string.screen_chats);
            }

            invalidateOptionsMenu();
        }
    }

    /**
     * The whole check-in flow: offline shows an alert. Online, it shows a waiting dialog until the
     * server replies, then opens the screen that matches the reply.
     */
    private void fetchCheckIn()
    {
        if (ConnectivityUtils.sharedInstance().isOnline(this))
        {
            m_alert = AlertUtils.dialogWaiting(this, getString(R.string.alert_loading));

            CheckInApi.requestCheckIn(new Consumer<ConsumerResponse>() {
                @Override
                public void accept(ConsumerResponse response) throws Exception {
                    // The waiting dialog is closed before anything else, on every reply, so no
                    // branch leaves it open.
                    m_alert.dismiss();
                    m_alert = null;

                    if (response.getM_response().equalsIgnoreCase("RESPONSE_REQUEST_CHECK_IN_FOUND_EVENT") == true)
                    {
                        // The found event's check-in state is read from the in-memory realm. The
                        // response data is cast to int and used as the event id for every screen
                        // started below.
                        Realm realm = RealmUtils.sharedInstance().getInMemoryRealm();
                        RLMEventUser event_user = realm.where(RLMEventUser.class).findFirst();
                        if (event_user != null)
                        {
                            final int event_id = (int) response.getM_data();

                            // Checked in with no rounds, or with a current round, goes to the date
                            // and send-results screen. Checked in with rounds but no current round
                            // goes to the results screen. Not checked in goes to the welcome
                            // screen.
                            if (event_user.isM_checked_in() == true)
                            {
                                RealmResults<RLMEventRound> rounds = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEventRound.class).equalTo("m_event_id", event_id).findAll();
                                if (rounds.size() == 0)
                                {
                                    Intent intent = new Intent(RootActivity.this, CheckInDateNSendResultRootActivity.class);
                                    intent.putExtra("event_id", event_id);
                                    startActivity(intent);
                                }
                                else
                                {
                                    RLMEventRound current_round = CheckInUtils.getCurrentEventRound(rounds);
                                    if (current_round != null)
                                    {
                                        Intent intent = new Intent(RootActivity.this, CheckInDateNSendResultRootActivity.class);
                                        intent.putExtra("event_id", event_id);
                                        startActivity(intent);
                                    }
                                    else
                                    {
                                        Intent intent = new Intent(RootActivity.this, CheckInResultsActivity.class);
                                        intent.putExtra("event_id", event_id);
                                        startActivity(intent);
                                    }
                                }
                            }
                            else // go to welcome
                            {
                                Intent intent = new Intent(RootActivity.this, CheckInWelcomeActivity.class);
                                intent.putExtra("event_id", event_id);
                                startActivity(intent);
                            }
                        }

                        // Closed even when no RLMEventUser was stored and no screen was started.
                        DrawerLayout drawer_layout = (DrawerLayout)findViewById(R.id.drawer_layout);
                        if (drawer_layout != null)
                            drawer_layout.closeDrawer(GravityCompat.START);
                    }
                    else if (response.getM_response().equalsIgnoreCase("RESPONSE_REQUEST_CHECK_IN_RESULTS_LAST_ROUND") == true)
                    {
                        Intent intent = new Intent(RootActivity.this, CheckInLastResultsActivity.class);
                        intent.putExtra("event_id", (int)response.getM_data());
                        startActivity(intent);

                        DrawerLayout drawer_layout = (DrawerLayout)findViewById(R.id.drawer_layout);
                        if (drawer_layout != null)
                            drawer_layout.closeDrawer(GravityCompat.START);
                    }
                    else
                        AlertUtils.dialog(RootActivity.this, R.string.check_in_no_event_no_results, R.string.button_ok);
                }
            });
        }
        else
        {
            AlertUtils.dialog(this, R.string.no_network, R.string.button_ok);
        }
    }

    private BroadcastReceiver m_receiver_message_received = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // When the chat list is showing, it shows the message itself, so no snackbar is needed
            // here.
            FragmentManager fragmentManager = getSupportFragmentManager();

            // the chat list shows the message itself
            Fragment fragment = fragmentManager.findFragmentByTag("FRAGMENT_CHATS");
            if (fragment != null)
            {
                return ;
            }

            // Broadcasts without a channel id give -1 and are ignored.
            int channel_id = intent.getIntExtra("channel_id", -1);
            if (channel_id != -1)
            {
                Realm realm = RealmUtils.sharedInstance().getRealmPersistent();
                // Brings this realm up to its latest version first, so a message written elsewhere
                // just before the broadcast can be found.
                realm.refresh();

                RLMChannel channel = realm.where(RLMChannel.class).equalTo("m_id", channel_id).findFirst();
                if (channel != null)
                {
                    Log.d("Message Received", "Count: " + channel.getM_chats().size());
                    // Sorting by date ascending and taking the last element gives the newest
                    // message in the channel. It is shown whether or not it has been read or shown
                    // before.
                    RLMChat last_chat = channel.getM_chats().sort("m_date", Sort.ASCENDING).last();

                    if (last_chat != null)
                    {
                        RLMUser user = realm.where(RLMUser.class).equalTo("m_id", last_chat.getM_user_id()).findFirst();
                        if (user != null)
                        {
                            // Escaped the same way as in checkShowMessageReceivedInBackground, so
                            // a name or message holding markup shows as plain text after the bold
                            // sender label.
                            StringBuilder user_name = new StringBuilder();
                            user_name.append("<b>");
                            user_name.append(TextUtils.htmlEncode(user.getM_name()));
                            user_name.append(":</b> ");

                            StringBuilder message = new StringBuilder();
                            message.append(user_name);
                            message.append(TextUtils.htmlEncode(last_chat.getM_message()));

                            Snackbar snackbar = Snackbar.make(findViewById(R.id.ar_coordinator_layout), Html.fromHtml(message.toString()), Snackbar.LENGTH_LONG);

                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorMessageReceived));
                            snackbar.show();
                        }
                    }
                }
            }
        }
    };

    private BroadcastReceiver m_receiver_chat_blocked_unblocked = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            FragmentManager fragmentManager = getSupportFragmentManager();

            // Like the message receiver, it stays silent while the chat list is showing.
            Fragment fragment = fragmentManager.findFragmentByTag("FRAGMENT_CHATS");
            if (fragment != null)
            {
                return ;
            }

            int channel_id = intent.getIntExtra("channel_id", -1);
            if (channel_id != -1)
            {
                Realm realm = RealmUtils.sharedInstance().getRealmPersistent();

                RLMChannel channel = realm.where(RLMChannel.class).equalTo("m_id", channel_id).findFirst();

                if (channel != null)
                {
                    RLMUser user = realm.where(RLMUser.class).equalTo("m_id", channel.getM_user_id()).findFirst();

                    if (user != null)
                    {
                        // Whether a blocked record exists for the channel decides the message:
                        // present gives the red blocked snackbar, absent gives the green unblocked
                        // one.
                        RLMChannelBlocked blocked = realm.where(RLMChannelBlocked.class).equalTo("m_channel_id", channel_id).findFirst();

                        String snack_message;

                        if (blocked != null)
                        {
                            String snack_bar_blocked = getString(R.string.snack_bar_chat_blocked);
                            // The NAME placeholder in the string resource is replaced by the
                            // HTML-escaped name of the other user in the channel. The result is
                            // then parsed as HTML, so the resource may hold markup but the name
                            // can add none.
                            snack_message = snack_bar_blocked.replace("NAME", TextUtils.htmlEncode(user.getM_name()));

                            Snackbar snackbar = Snackbar.make(findViewById(R.id.ar_coordinator_layout), Html.fromHtml(snack_message), Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                            snackbar.show();
                        }
                        else
                        {
                            String snack_bar_unblocked = getString(R.string.snack_bar_chat_unblocked);
                            snack_message = snack_bar_unblocked.replace("NAME", TextUtils.htmlEncode(user.getM_name()));

                            Snackbar snackbar = Snackbar.make(findViewById(R.id.ar_coordinator_layout), Html.fromHtml(snack_message), Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                            snackbar.show();
                        }
                    }
                }
            }
        }
    };
}
