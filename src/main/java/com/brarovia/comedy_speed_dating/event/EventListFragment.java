/*
 * Shows the list of events held in an in-memory Realm, sorted by date, and lets the user open an
 * event's details or book it. Row clicks arrive as local broadcasts that carry the row position.
 * The receivers look up the RLMEvent through the RecyclerView adapter, then either start
 * EventDetailsActivity or give the event id to EventBookModule, which calls back through the
 * EventBookInterface methods below. Two Realm listeners take turns tracking whether a profile row
 * exists in the persistent Realm: one waits for a profile to appear, the other watches the current
 * profile for deletion. The click handlers are guarded by the base class tryLock/releaseLockWDelay
 * pair, so taps are ignored while another action holds the lock.
 */
package com.brarovia.comedy_speed_dating.event;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseFragment;
import com.brarovia.comedy_speed_dating.common.Constants;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.EventApi;
import com.brarovia.comedy_speed_dating.common.model.RLMEvent;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.utils.AlertUtils;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.brarovia.comedy_speed_dating.sign_in_sign_up.SignInSignUpActivity;

import io.reactivex.functions.Consumer;
import io.realm.ObjectChangeSet;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmObjectChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import javax.annotation.Nullable;

/**
 * Implements EventBookInterface so that EventBookModule can start activities, share this
 * fragment's lock, show the waiting dialog and read strings through it.
 */
public class EventListFragment extends BaseFragment implements EventBookInterface {

    /**
     * Created in onCreateView only when a context is available, and released in onDestroy. The
     * book-click receiver uses it to run a booking.
     */
    private EventBookModule m_book_module;
    /**
     * Row that was last opened or booked. onActivityResult and updateUIEventBooked redraw this row
     * so its booked state shows.
     */
    private int m_selected_item_index = 0;

    // When the user clicks on an event to book.
    private BroadcastReceiver m_receiver_book_clicked = new BroadcastReceiver() {

        @SuppressWarnings("ConstantConditions")
        @Override
        public void onReceive(Context context, Intent intent) {
            // If another action already holds the lock, the broadcast is dropped entirely.
            if (tryLock()) {
                Realm realm_persistent = RealmUtils.sharedInstance().getRealmPersistent();
                // A profile row in the persistent Realm is what counts as being signed in here.
                RLMProfile profile = realm_persistent.where(RLMProfile.class).findFirst();
                if (profile != null) {
                    // -1 is the default when the broadcast carries no position, so such broadcasts
                    // do nothing.
                    int position = intent.getIntExtra("INTENT_EXTRA_EVENT_POSITION", -1);
                    // Check valid position.
                    if (position != -1) {
                        m_selected_item_index = position;
                        View v = getView();
                        if (v != null) {
                            RecyclerView rv = v.findViewById(R.id.fel_recycler_view);
                            EventListAdapterRecycler adapter = (EventListAdapterRecycler) rv.getAdapter();
                            if (adapter != null) {
                                RLMEvent event =
                                        adapter.getItem(m_selected_item_index);
                                // Check valid event.
                                if (event != null) {
                                    // The module reads the selected id inside checkBook, so the id
                                    // must be set before that call.
                                    m_book_module.m_event_id_selected = event.getM_id();
                                    m_book_module.checkBook();
                                }
                            }
                        }
                    }
                } else { // If not signed in.
                    // The sign-in button opens SignInSignUpActivity. Cancel only dismisses the
                    // dialog.
                    AlertUtils.dialog(getContext(), R.string.menu_need_signed_in, R.string.common_signin_button_text, R.string.button_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog buttons take the lock again on their own, because the
                            // outer lock is released at the end of onReceive as soon as the dialog
                            // is shown.
                            if (tryLock()) {
                                // Sign in button clicked.
                                Intent intent_signin = new Intent(getContext(), SignInSignUpActivity.class);
                                startActivity(intent_signin);
                                dialog.dismiss();
                                releaseLockWDelay();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel button clicked - verify lock.
                            if (tryLock()) {
                                // Dismiss dialog.
                                dialog.dismiss();
                                releaseLockWDelay();
                            }
                        }
                    });
                }
                // Runs for both the signed-in and the not-signed-in branch, so each successful
                // tryLock above is matched by a release.
                releaseLockWDelay();
            }
        }
    };

    /**
     * Registered only between onResume and onPause, so item taps that arrive while the fragment is
     * paused are never seen. The book receiver, by contrast, stays registered from attach to
     * detach.
     */
    private BroadcastReceiver m_receiver_item_clicked = new BroadcastReceiver() {

        @SuppressWarnings("ConstantConditions")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (tryLock()) {
                int position = intent.getIntExtra("INTENT_EXTRA_EVENT_POSITION", -1);
                // Check valid position.
                if (position != -1) {
                    View v = getView();
                    if (v != null) {
                        RecyclerView rv = v.findViewById(R.id.fel_recycler_view);
                        Log.d("EventListFrag", "onItemClick");
                        EventListAdapterRecycler adapter = (EventListAdapterRecycler) rv.getAdapter();
                        RLMEvent event_tapped =
                                adapter.getItem(position);
                        if (event_tapped != null) {
                            // The index is stored only once an event is found, so the row
                            // refreshed in onActivityResult is the one that was opened.
                            m_selected_item_index = position;
                            Intent intent_event_detail = new Intent(getActivity(), EventDetailsActivity.class);
                            intent_event_detail.putExtra("INTENT_EXTRA_EVENT_ID", event_tapped.getM_id());
                            // The request code must match the check in onActivityResult, which
                            // refreshes the row when the details screen returns RESULT_OK.
                            startActivityForResult(intent_event_detail, Constants.REQUEST_CODE_EVENT_BOOKED);
                        }
                    }
                }
                releaseLockWDelay();
            }
        }
    };

    // Register listener in case user is not signed in.
    private RealmChangeListener<Realm> m_realm_persistent_change_listener = new RealmChangeListener<Realm>() {
        @Override
        public void onChange(@NonNull Realm realm) {
            Log.d("", "Change made");
            RLMProfile profile = realm.where(RLMProfile.class).findFirst();
            // The m_profile == null check stops a second object listener from being attached if a
            // change arrives after a profile is already being tracked.
            if (profile != null && m_profile == null) {
                // Removes itself before switching to the object listener. Passing false then makes
                // addProfileChangeListener fetch the new user's events.
                realm.removeChangeListener(m_realm_persistent_change_listener);
                addProfileChangeListener(profile, false);
            }
        }
    };

    private RealmObjectChangeListener<RLMProfile> m_profile_change_listener = new RealmObjectChangeListener<RLMProfile>() {
        @Override
        public void onChange(@NonNull RLMProfile realmModel, @Nullable ObjectChangeSet changeSet) {
            // If the profile is deleted after we added the listener - wait for a new profile.
            if (changeSet != null && changeSet.isDeleted()) {
                m_profile.removeChangeListener(m_profile_change_listener);
                m_profile = null;
                RealmUtils.sharedInstance().getRealmPersistent().addChangeListener(m_realm_persistent_change_listener);
            }
        }
    };

    /**
     * Non-null exactly while m_profile_change_listener is attached to it. onDestroy uses it to
     * know what to detach.
     */
    private RLMProfile m_profile = null;

    /**
     * Any profile-update broadcast resets the screen to its loading state and fetches the event
     * list again.
     */
    private BroadcastReceiver m_update_profile = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshEvents();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The book-click and profile-update receivers live for the whole attach period and are
        // unregistered in onDetach.
        LocalBroadcastManager.getInstance(context).registerReceiver(m_receiver_book_clicked,
                new IntentFilter("INTENT_ACTION_BOOK_EVENT_LIST_CLICKED"));
        LocalBroadcastManager.getInstance(context).registerReceiver(m_update_profile,
                new IntentFilter("INTENT_ACTION_UPDATE_PROFILE"));
    }

    @Override
    public void onDetach() {
        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(m_receiver_book_clicked);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(m_update_profile);
        }
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        if (context != null) {
            // Pairs with the unregister in onPause.
            LocalBroadcastManager.getInstance(context).registerReceiver(m_receiver_item_clicked,
                    new IntentFilter("INTENT_ACTION_EVENT_ITEM_CLICKED"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(m_receiver_item_clicked);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Check to see if there is a profile.  If there is not, wait for one to be added.
        Realm realm_persistent = RealmUtils.sharedInstance().getRealmPersistent();
        RLMProfile profile = realm_persistent.where(RLMProfile.class).findFirst();
        // With no profile yet, waits on the realm-wide listener. If a profile already exists, true
        // skips fetchUserEvents here, whereas a profile that appears later is tracked with false
        // so its events are fetched.
        if (profile == null) {
            realm_persistent.addChangeListener(m_realm_persistent_change_listener);
        } else {
            addProfileChangeListener(profile, true);
        }
    }

    @Override
    public void onDestroy() {
        // Both Realm listeners are removed, because which one is active depends on whether a
        // profile was present when the fragment was destroyed.
        if (m_book_module != null)
            m_book_module.onDestroy();
        m_book_module = null;
        if (m_profile != null) {
            m_profile.removeChangeListener(m_profile_change_listener);
            m_profile = null;
        }
        RealmUtils.sharedInstance().getRealmPersistent().removeChangeListener(m_realm_persistent_change_listener);
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_list, container, false);
        if (getContext() != null) {
            // The module needs a context, so it is built here rather than in onCreate.
            m_book_module = new EventBookModule(getContext(), this);
        }
        // Starts a new request on every view creation. The result arrives later, which is why each
        // callback re-checks getView.
        fetchEvents();
        return view;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the details screen redraws the stored row. Other request
        // codes and results change nothing.
        if (requestCode == Constants.REQUEST_CODE_EVENT_BOOKED) {
            if (resultCode == Activity.RESULT_OK) {
                View v = getView();
                if (v != null) {
                    RecyclerView rv = v.findViewById(R.id.fel_recycler_view);
                    if (m_selected_item_index != -1) {
                        EventListAdapterRecycler adapter = (EventListAdapterRecycler) rv.getAdapter();
                        if (adapter != null) {
                            adapter.notifyItemChanged(m_selected_item_index);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by EventBookModule after a booking succeeds. It redraws the same row that the book
     * receiver selected.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public void updateUIEventBooked() {
        View v = getView();
        if (v != null) {
            RecyclerView rv = v.findViewById(R.id.fel_recycler_view);
            if (m_selected_item_index != -1) {
                EventListAdapterRecycler adapter = (EventListAdapterRecycler) rv.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemChanged(m_selected_item_index);
                }
            }
        }
    }

    @Override
    public void iStartActivity(@NonNull Intent intent) {
        startActivity(intent);
    }

    @Override
    public void iStartActivityForResult(@NonNull Intent intent, int request_code) {
        startActivityForResult(intent, request_code);
    }

    /**
     * The lock methods delegate to the base class, so the module and the fragment share one lock.
     */
    @Override
    public boolean iTryLock() {
        return tryLock();
    }

    @Override
    public void iReleaseLock() {
        releaseLock();
    }

    @Override
    public void iReleaseLockWDelay() {
        releaseLockWDelay();
    }

    /**
     * Keeps the dialog in m_alert. dismissWaitingAlert dismisses and clears it, so each dismiss
     * must follow a matching show.
     */
    @Override
    public void showWaitingAlert() {
        m_alert = AlertUtils.dialogWaiting(getContext(), getString(R.string.alert_loading));
    }

    @Override
    public void dismissWaitingAlert() {
        m_alert.dismiss();
        m_alert = null;
    }

    @Override
    @NonNull
    public String iGetString(int id) {
        return getString(id);
    }

    /**
     * On success, reads every RLMEvent in the in-memory Realm. A non-empty result goes to
     * refreshData. An empty result or a failed response both hide the loading views and show a
     * message: event_no_event for an empty list, event_fetch_list_failed for a failure.
     */
    private void fetchEvents() {
        EventApi.fetchEvents(new Consumer<ConsumerResponse>() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void accept(ConsumerResponse response) throws Exception {
                if (response.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS")) {
                    Realm realm_in_memory = RealmUtils.sharedInstance().getInMemoryRealm();
                    RealmResults<RLMEvent> events = realm_in_memory.where(RLMEvent.class).findAll();
                    if (events.size() > 0) {
                        refreshData(events);
                    } else {
                        View v = getView();
                        if (v != null) {
                            v.findViewById(R.id.fel_text_view_loading_events).setVisibility(View.GONE);
                            TextView no_events_text = v.findViewById(R.id.fel_text_view_no_events);
                            no_events_text.setVisibility(View.VISIBLE);
                            no_events_text.setText(R.string.event_no_event);
                            v.findViewById(R.id.fel_progress_bar).setVisibility(View.GONE);
                        }
                    }
                } else {
                    View v = getView();
                    if (v != null) {
                        v.findViewById(R.id.fel_text_view_loading_events).setVisibility(View.GONE);
                        TextView no_events_text = v.findViewById(R.id.fel_text_view_no_events);
                        no_events_text.setVisibility(View.VISIBLE);
                        no_events_text.setText(R.string.event_fetch_list_failed);
                        v.findViewById(R.id.fel_progress_bar).setVisibility(View.GONE);

                    }
                }
            }
        });
    }

    /**
     * Puts the view back into its loading state (explanation, loading text and progress bar
     * visible; list and message hidden) before fetching again.
     */
    @SuppressWarnings("ConstantConditions")
    public void refreshEvents() {
        View v = getView();
        if (v != null) {
            v.findViewById(R.id.fel_layout_explanation).setVisibility(View.VISIBLE);
            v.findViewById(R.id.fel_text_view_loading_events).setVisibility(View.VISIBLE);
            v.findViewById(R.id.fel_text_view_no_events).setVisibility(View.GONE);
            v.findViewById(R.id.fel_progress_bar).setVisibility(View.VISIBLE);
            v.findViewById(R.id.fel_recycler_view).setVisibility(View.GONE);
        }
        fetchEvents();
    }

    /**
     * The events argument is used only when no adapter exists yet. After that, the existing
     * adapter is told to redraw and the passed results are ignored.
     */
    @SuppressWarnings("ConstantConditions")
    public void refreshData(RealmResults<RLMEvent> events) {
        View v = getView();
        if (v != null) {
            RecyclerView rv_events = v.findViewById(R.id.fel_recycler_view);
            rv_events.setVisibility(View.VISIBLE);

            // If there is no already set adapter, create new one and set refreshed events.
            if (rv_events.getAdapter() == null) {
                // Ascending by m_date, so the earliest event is first.
                RealmResults<RLMEvent> now_events = events.sort("m_date", Sort.ASCENDING);
                EventListAdapterRecycler adapter = new EventListAdapterRecycler(now_events);// a new adapter with the events sorted by date
                // If the context is gone, no adapter is attached, and the next call will again
                // take the create-adapter branch.
                if (getContext() != null) {
                    // Uses two columns when the is_tablet resource is true, otherwise one.
                    rv_events.setLayoutManager(new GridLayoutManager(getContext().getApplicationContext(), (getResources().getBoolean(R.bool.is_tablet) ? 2 : 1)));
                    rv_events.setItemAnimator(new DefaultItemAnimator());
                    rv_events.setAdapter(adapter);
                }
            } else {// already have an adapter, call notifyDataSetChanged
                EventListAdapterRecycler adapter  = (EventListAdapterRecycler) rv_events.getAdapter();
                adapter.notifyDataSetChanged();
            }

            v.findViewById(R.id.fel_layout_explanation).setVisibility(View.GONE);
        }
    }

    /**
     * Stores the profile and attaches the deletion listener. Unless skipped, it shows the
     * explanation layout while the user's events load; the callback hides it again and shows a
     * toast if the response is not RESULT_SUCCESS.
     */
    private void addProfileChangeListener(@NonNull RLMProfile profile, boolean skip_fetch_user_events) {
        m_profile = profile;
        m_profile.addChangeListener(m_profile_change_listener);
        View v = getView();
        if (v != null) {
            v.findViewById(R.id.fel_layout_explanation).setVisibility(View.VISIBLE);
        }
        // Fetch the user's events unless told to skip it.
        if (!skip_fetch_user_events) {
            EventApi.fetchUserEvents(new Consumer<ConsumerResponse>() {
                @SuppressWarnings("ConstantConditions")
                @Override
                public void accept(ConsumerResponse response) throws Exception {
                    View v = getView();
                    if (v != null) {
                        v.findViewById(R.id.fel_layout_explanation).setVisibility(View.GONE);
                        // Show a toast if failed
                        if (!response.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS")) {
                            Toast.makeText(getActivity(), R.string.event_could_not_get_event_users, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }
}
