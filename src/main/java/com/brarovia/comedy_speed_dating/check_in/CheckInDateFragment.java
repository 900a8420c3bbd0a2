/*
 * Shows the user's current speed-dating round for one check-in event. Depending on the round, it
 * shows the partner's name, table and avatar, the conversation subject with a refresh button, and
 * an action bar title, or it shows waiting or skipping text instead. Rounds and users are read
 * from an in-memory Realm and the user's profile from the persistent Realm. CheckInApi callbacks
 * re-query Realm and redraw through updateUI, setFillInfo and setFakeRoundText. Local broadcasts,
 * registered only between onResume and onPause, push round start, round finish and subject
 * changes. The m_current_* fields record what is on screen, so a status reply redraws only when
 * the round's state has changed.
 */
package com.brarovia.comedy_speed_dating.check_in;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.AConstraintLayout;
import com.brarovia.comedy_speed_dating.common.BaseActivity;
import com.brarovia.comedy_speed_dating.common.BaseFragment;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.CheckInApi;
import com.brarovia.comedy_speed_dating.common.model.RLMEventRound;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.model.RLMUser;
import com.brarovia.comedy_speed_dating.common.utils.AlertUtils;
import com.brarovia.comedy_speed_dating.common.utils.CheckInUtils;
import com.brarovia.comedy_speed_dating.common.utils.ConnectivityUtils;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

/**
 * Hosted by a BaseActivity, which setTitleActionBar casts to. The fragment leaves the flow in two
 * ways: it broadcasts a switch to the send-result fragment, or it starts CheckInResultsActivity
 * and finishes the host.
 */
public class CheckInDateFragment extends BaseFragment {
    /**
     * -1 means no event has been set. Instantiate also keeps it in the arguments, so it survives
     * the fragment being recreated by the system.
     */
    private int m_event_id = -1;
    /**
     * Guards refresh and fetchCurrentRoundStatus, which both return at once while it is true. It
     * is cleared in their callbacks, or in the fetchEventRounds callback when a full fetch was
     * started instead. If a callback never arrives, the flag stays set and blocks later refreshes.
     */
    private boolean m_is_refreshing = false;
    /**
     * The m_id of the round last drawn by setFillInfo or setFakeRoundText, or -1 before any round
     * has been drawn. onPause, onForegroundEnter, refresh and finishRound all read it.
     */
    private int m_current_round_id = -1;
    /**
     * The subject id currently displayed. Status replies compare against it and rewrite the
     * subject text only when the server's id differs.
     */
    private int m_current_subject_id = -1;
    /**
     * Compared case-insensitively with a polled round's state to decide whether to redraw. While
     * it is null, equalsIgnoreCase returns false, so any polled state counts as a change.
     */
    private String m_current_round_state = null;

    /**
     * Sets only the field and leaves the arguments alone. onCreateView later overwrites the field
     * with the "event_id" argument whenever arguments exist.
     */
    public void setM_event_id(int m_event_id) {
        this.m_event_id = m_event_id;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the layout's root to be an AConstraintLayout; any other root fails
        // here with a ClassCastException.
        AConstraintLayout view = (AConstraintLayout) inflater.inflate(R.layout.fragment_check_in_date, container, false);
        if (getArguments() != null) {
            // Reading the argument restores the event id after the system recreates the fragment
            // through its empty constructor. The current field value is only the fallback when the
            // key is absent.
            m_event_id = getArguments().getInt("event_id", m_event_id);
        }

        // Set the listener for the refresh button.
        View refresh_button = view.findViewById(R.id.fcid_button_subject_refresh);
        refresh_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole handler runs only when tryLock returns true, and releaseLockWDelay
                // below is reached on every path once it does.
                if (tryLock()) {
                    if (ConnectivityUtils.sharedInstance().isOnline(getContext())) {
                        // Request a new subject from the server.
                        final RLMEventRound eventRound = getRunningEventRound();
                        if (eventRound != null) {
                            final View currentView = getView();
                            if (currentView != null) {
                                // Swaps the button for a spinner while the request is in flight;
                                // the callback swaps them back.
                                currentView.findViewById(R.id.fcid_button_subject_refresh).setVisibility(INVISIBLE);
                                currentView.findViewById(R.id.fcid_progress_bar_subject).setVisibility(VISIBLE);
                            }

                            // Sends the running round's id together with its current subject id.
                            // The callback calls getView() again because the view may have been
                            // destroyed while the request was pending.
                            CheckInApi.requestNewSubject(eventRound.getM_id(), eventRound.getM_subject_id(), new Consumer<ConsumerResponse>() {
                                @Override
                                public void accept(ConsumerResponse consumerResponse) throws Exception {
                                    View currentView = getView();
                                    if (currentView != null) {
                                        currentView.findViewById(R.id.fcid_button_subject_refresh).setVisibility(VISIBLE);
                                        currentView.findViewById(R.id.fcid_progress_bar_subject).setVisibility(GONE);
                                    }

                                    // On success, the new subject is read through a fresh
                                    // getRunningEventRound query instead of the captured
                                    // eventRound object. The text therefore shows whatever the
                                    // in-memory Realm holds when the callback runs.
                                    if (consumerResponse.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS")) {
                                        RLMEventRound newSubjectEventRound = getRunningEventRound();
                                        if (newSubjectEventRound != null && currentView != null) {
                                            TextView textView = currentView.findViewById(R.id.fcid_text_view_subject_value);
                                            textView.setText(newSubjectEventRound.getM_subject());
                                        }
                                    } else {
                                        // Any response other than RESPONSE_SUCCESS (compared
                                        // case-insensitively) shows a failure toast.
                                        Toast.makeText(getContext(), R.string.check_in_new_subject_failure, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    } else {
                        Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_LONG).show();
                    }

                    // Called on every locked path: offline, with no running round, or right after
                    // the request is issued.
                    releaseLockWDelay();
                }
            }
        });


        // Look for the Event Rounds in memory.
        RealmResults<RLMEventRound> rounds = RealmUtils.sharedInstance().getInMemoryRealm()
                .where(RLMEventRound.class).equalTo("m_event_id", m_event_id).findAll();
        // The first draw uses only cached rounds. With an empty cache, updateUI shows the waiting
        // text and spinner until a later fetch fills Realm.
        updateUI(rounds, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        Context context = getContext();
        // The three receivers are registered on every resume and removed in onPause, so broadcasts
        // reach this fragment only while it is resumed.
        if (context != null) {
            // Register Receivers.
            LocalBroadcastManager.getInstance(context).registerReceiver(m_receiver_start_round,
                    new IntentFilter("INTENT_ACTION_CHECK_IN_START_ROUND"));

            LocalBroadcastManager.getInstance(context).registerReceiver(m_receiver_finish_round,
                    new IntentFilter("INTENT_ACTION_CHECK_IN_FINISH_ROUND"));

            LocalBroadcastManager.getInstance(context).registerReceiver(m_receiver_update_subject,
                    new IntentFilter("INTENT_ACTION_CHECK_IN_UPDATE_SUBJECT"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Remember the state of the current round.
        if (m_current_round_id != -1) {
            // Reloads the tracked round's state from Realm at pause time. The comparison made
            // after returning to the foreground then starts from the round's latest stored state,
            // not the state captured when it was drawn.
            Realm inMemoryRealm = RealmUtils.sharedInstance().getInMemoryRealm();

            RLMEventRound round = inMemoryRealm.where(RLMEventRound.class).equalTo("m_id", m_current_round_id).findFirst();
            if (round != null)
                m_current_round_state = round.getM_state();
        }

        // A null context skips unregistering, but the registration in onResume was also skipped
        // when the context was null.
        Context context = getContext();
        if (context != null) {
            // Unregister Receivers.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(m_receiver_start_round);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(m_receiver_finish_round);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(m_receiver_update_subject);
        }
    }

    @Override
    protected void onForegroundEnter() {
        // On return to the foreground, polls the tracked round's status. With no round tracked yet
        // (-1), fetchCurrentRoundStatus fetches every round instead.
        super.onForegroundEnter();

        // Check to see if we should refresh the state of the current round.
        fetchCurrentRoundStatus(m_current_round_id);
    }

    @Nullable
    private RLMEventRound getRunningEventRound() {
        // Returns the first RUNNING round of this event, or null when the event has no rounds or
        // none is running.
        RealmResults<RLMEventRound> eventRounds = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEventRound.class)
                .equalTo("m_event_id", m_event_id).findAll();

        if (eventRounds.size() > 0)
            return eventRounds.where().equalTo("m_state", "RUNNING").findFirst();

        return null;
    }


    /**
     * Helper Methods
     */

    // Sends the server a request for the Event Rounds for this check in session.
    private void fetchEventRounds() {
        // Requests every round of the event. This method does not set m_is_refreshing itself; its
        // callback clears the flag on every outcome, so it also completes refreshes that fell
        // through to a full fetch.
        CheckInApi.getEventRounds(m_event_id, new Consumer<ConsumerResponse>() {
            @Override
            public void accept(ConsumerResponse consumerResponse) throws Exception {
                // Dismisses the waiting dialog that refresh shows before it falls back to a full
                // fetch.
                if (m_alert != null) {
                    m_alert.dismiss();
                    m_alert = null;
                }

                // See if we received any Rounds.
                if (consumerResponse.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS")) {
                    RealmResults<RLMEventRound> rounds = RealmUtils.sharedInstance().getInMemoryRealm()
                            .where(RLMEventRound.class).equalTo("m_event_id", m_event_id).findAll();

                    // Redraws only when rounds exist and the view is still alive. An empty result
                    // only logs, and the screen keeps whatever it showed before.
                    if (rounds.size() > 0) {
                        View view = getView();
                        if (view != null)
                            updateUI(rounds, view);
                    } else {
                        Log.d(getClass().toString(), "No Rounds Found");
                    }
                } else {
                    Log.d(getClass().toString(), "Error Fetching Rounds");
                }

                m_is_refreshing = false;
            }
        });
    }


    /**
     * Factory Method
     */

    public static CheckInDateFragment Instantiate(int eventId) {
        // Keeps the event id in both the field and the arguments bundle. The bundle is what
        // survives recreation, and onCreateView reads it back.
        CheckInDateFragment fragment = new CheckInDateFragment();
        fragment.setM_event_id(eventId);
        Bundle arguments = new Bundle();
        arguments.putInt("event_id", eventId);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Update the UI when we receive new Event Rounds.
     */
    private void updateUI(@NonNull RealmResults<RLMEventRound> rounds, @NonNull View view) {
        // Get the user's profile.
        RLMProfile user_profile = RealmUtils.sharedInstance().getRealmPersistent()
                .where(RLMProfile.class).findFirst();

        if (user_profile != null) {
            if (rounds.size() > 0) {
                // Rounds are numbered from 0 in m_round, so with 5 rounds the last one has m_round
                // 4. Both the results check below and setTitleActionBar rely on this.
                int total_rounds = rounds.size();

                // Get the current event round.
                RLMEventRound current_round = CheckInUtils.getCurrentEventRound(rounds);

                // Set the state.
                if (current_round.getM_state().equalsIgnoreCase("RUNNING")) {
                    // current_round's state is RUNNING.
                    if (current_round.isM_is_fake()) {
                        // Search for the next Round and say Skipping X Round.
                        TextView textView = view.findViewById(R.id.fcid_text_view_waiting_text);
                        textView.setVisibility(GONE);
                        view.findViewById(R.id.fcid_progress_bar).setVisibility(GONE);

                        setFakeRoundText(view, rounds, current_round);
                        setTitleActionBar(total_rounds, current_round);
                    } else {
                        // This is a regular Round, lets fill the Info.
                        // Hide the text and the Progress Bar if they are visible.
                        TextView textView = view.findViewById(R.id.fcid_text_view_waiting_text);
                        textView.setVisibility(GONE);
                        view.findViewById(R.id.fcid_progress_bar).setVisibility(GONE);

                        setFillInfo(rounds, current_round, view, user_profile);
                    }
                } else if (current_round.getM_state().equalsIgnoreCase("DONE")) {
                    // current_round's state is DONE.

                    // See if the user has written result or not.
                    if ((current_round.getM_first_user_id() == user_profile.getM_id() &&
                            !current_round.isM_is_first_user_result_sent())
                            ||
                            (current_round.getM_second_user_id() == user_profile.getM_id() &&
                                    !current_round.isM_is_second_user_result_sent())) {
                        // The user should write result.
                        if (getContext() != null) {
                            // Asks the hosting screen, by local broadcast, to switch to the
                            // send-result fragment for this round's id.
                            Intent intent = new Intent("INTENT_ACTION_CHECK_IN_SWITCH_FRAGMENT");
                            intent.putExtra("INTENT_EXTRA_SWITCH_FRAGMENT", "FRAGMENT_CHECK_IN_DATE_SEND_RESULT");
                            intent.putExtra("INTENT_EXTRA_EVENT_ROUND_ID", current_round.getM_id());
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        }
                    } else {
                        // We are done with this round,
                        if ((current_round.getM_round() + 1) == total_rounds) {
                            // We are done. Switch Activity to Check In Results.
                            Activity activity = getActivity();
                            if (activity != null) {
                                startActivity(new Intent(activity, CheckInResultsActivity.class).putExtra("event_id", m_event_id));
                                activity.finish();
                            }
                        }
                    }
                } else if (current_round.getM_round() == 0) {
                    // current_round's state is IDLE and its the first round.
                    TextView textView = view.findViewById(R.id.fcid_text_view_waiting_text);
                    textView.setVisibility(VISIBLE);
                    view.findViewById(R.id.fcid_progress_bar).setVisibility(GONE);
                    setUIEmpty(view);
                } else {
                    // If fake, hide the Progress Bar.
                    if (current_round.isM_is_fake()) {
                        view.findViewById(R.id.fcid_progress_bar).setVisibility(GONE);
                        setFakeRoundText(view, rounds, current_round);
                        setTitleActionBar(total_rounds, current_round);
                    } else {
                        // This is a regular Round, lets fill the Info.
                        TextView textView = view.findViewById(R.id.fcid_text_view_waiting_text);
                        textView.setVisibility(GONE);
                        view.findViewById(R.id.fcid_progress_bar).setVisibility(GONE);
                        setFillInfo(rounds, current_round, view, user_profile);
                    }
                }
            } else {
                // No rounds received yet.
                // Show the waiting text and the Progress Bar.
                TextView textView = view.findViewById(R.id.fcid_text_view_waiting_text);
                textView.setVisibility(VISIBLE);
                view.findViewById(R.id.fcid_progress_bar).setVisibility(VISIBLE);
                setUIEmpty(view);
            }
        }
    }

    /**
     * Resets the date fields: the name/table template string without its NAME and TABLE
     * substitutions, an empty subject, and the default avatar drawable.
     */
    private void setUIEmpty(@NonNull View view) {
        // Set Text.
        TextView text_view = view.findViewById(R.id.fcid_text_view_name_table);
        text_view.setText(R.string.check_in_date_name_table);

        text_view = view.findViewById(R.id.fcid_text_view_subject_value);
        text_view.setText("");

        ImageView imageView = view.findViewById(R.id.fcid_image_view_avatar);
        imageView.setImageResource(R.drawable.default_background);
    }

    /**
     * Shows how many rounds are skipped before the next real round. When no real round follows,
     * the event is over for this user and the results screen opens.
     */
    private void setFakeRoundText(@NonNull View view, @NonNull RealmResults<RLMEventRound> rounds, @NonNull RLMEventRound current_round) {
        // Search for the next Round and say Skipping X Round.
        RLMEventRound nextRound = rounds.where().equalTo("m_is_fake", false)
                .greaterThan("m_round", current_round.getM_round()).findFirst();

        if (nextRound != null) {
            // Update the Current Round ID.
            m_current_round_id = current_round.getM_id();
            m_current_round_state = current_round.getM_state();

            TextView textView = view.findViewById(R.id.fcid_text_view_waiting_text);
            textView.setVisibility(VISIBLE);

            // Set the subject ID.
            m_current_subject_id = current_round.getM_subject_id();

            // Counts the rounds from this fake round up to the next real one. For example, current
            // m_round 2 and next real m_round 5 give 3, so "NUM_ROUNDS" becomes "3". A count of 1
            // uses the separate single-round string.
            int num_rounds_to_skip = nextRound.getM_round() - current_round.getM_round();
            if (num_rounds_to_skip == 1) {
                textView.setText(R.string.check_in_skipping_round_single_from_previous_fake);
            } else {
                textView.setText(getString(R.string.check_in_skipping_round).replace("NUM_ROUNDS", Integer.toString(num_rounds_to_skip)));
            }

            TextView subjectTextView = view.findViewById(R.id.fcid_text_view_subject_value);
            // A skipped round has no subject, so the subject text is cleared.
            subjectTextView.setText("");
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                startActivity(new Intent(activity, CheckInResultsActivity.class).putExtra("event_id", m_event_id));
                activity.finish();
            }
        }
    }

    /**
     * Fills the screen for a real round: subject, partner name and table, avatar and title. It
     * also records the round as the one being tracked.
     */
    private void setFillInfo(@NonNull RealmResults<RLMEventRound> rounds, @NonNull RLMEventRound current_round, @NonNull View view, @NonNull RLMProfile user_profile) {
        // Set the subject text as well as refresh button.

        // Set the subject and make the text view visible if it's not.
        TextView subject_text_view = view.findViewById(R.id.fcid_text_view_subject_value);
        subject_text_view.setText(current_round.getM_subject());

        ImageButton button = view.findViewById(R.id.fcid_button_subject_refresh);

        // Update the Current Round ID.
        m_current_round_id = current_round.getM_id();
        m_current_round_state = current_round.getM_state();

        // Set the subject ID.
        m_current_subject_id = current_round.getM_subject_id();

        // The subject and its refresh button are visible only while the round is RUNNING. Any
        // other state hides both.
        if (current_round.getM_state().equalsIgnoreCase("RUNNING")) {
            subject_text_view.setVisibility(VISIBLE);
            button.setVisibility(VISIBLE);
        } else {
            subject_text_view.setVisibility(GONE);
            button.setVisibility(GONE);
        }

        // Set the name of the user on the table.
        RLMUser partner;

        // The partner is the other participant. When the profile id matches the first user, the
        // second user is chosen; in every other case the first user is chosen.
        if (user_profile.getM_id() == current_round.getM_first_user_id()) {
            partner = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMUser.class)
                    .equalTo("m_id", current_round.getM_second_user_id()).findFirst();
        } else {
            partner = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMUser.class)
                    .equalTo("m_id", current_round.getM_first_user_id()).findFirst();
        }

        // If the partner is not in the in-memory Realm, the name, table and avatar keep their
        // previous contents, but the title is still updated below.
        if (partner != null) {
            TextView name_table_text_view = view.findViewById(R.id.fcid_text_view_name_table);
            // NAME is replaced before TABLE. For partner "Ana" at table 3, the template's NAME
            // becomes "Ana" and its TABLE becomes "3". Because of this order, a name containing
            // the text TABLE would also be replaced by the second call.
            String text = getString(R.string.check_in_date_name_table)
                    .replace("NAME", partner.getM_name())
                    .replace("TABLE", Integer.toString(current_round.getM_table()));
            name_table_text_view.setText(text);

            // Set the avatar here.
            if (partner.getM_avatar() != null && !partner.getM_avatar().isEmpty()) {
                SimpleDraweeView draweeView = view.findViewById(R.id.fcid_image_view_avatar);

                // Fresco decodes the image resized to about 512x512 pixels instead of at full
                // size.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(partner.getM_avatar()))
                        .setResizeOptions(new ResizeOptions(512, 512))
                        .build();

                // Passing the old controller lets Fresco reuse the view's existing controller
                // instead of building a fresh one on every redraw.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(draweeView.getController())
                        .setImageRequest(request)
                        .build();

                draweeView.setController(controller);
            }
        }

        setTitleActionBar(rounds.size(), current_round);
    }

    private void setTitleActionBar(int total_rounds, @NonNull RLMEventRound current_round) {
        // The cast requires the host activity to be a BaseActivity; if it is not, a
        // ClassCastException is thrown.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            // Set the round number.
            ActionBar actionBar = baseActivity.getSupportActionBar();

            if (actionBar != null) {
                // Set the title.
                if (current_round.getM_round() == 0) {
                    // First Round
                    actionBar.setTitle(R.string.check_in_first_round);
                } else if (current_round.getM_round() == (total_rounds - 1)) {
                    // Last Round.
                    actionBar.setTitle(R.string.check_in_last_round);
                } else {
                    // Regular round.
                    String title = getString(R.string.check_in_regular_round)
                            .replace("NUMBER", Integer.toString(current_round.getM_round() + 1));
                    actionBar.setTitle(title);
                }
            }
        }
    }

    /**
     * Polls the server for one round's status and redraws when its state has changed. When
     * is_from_notification is true, the "up to date" and "failed" toasts are suppressed.
     */
    public void refresh(boolean is_from_notification){
        if (m_is_refreshing) return;

        m_is_refreshing = true;

        RealmResults<RLMEventRound> rounds = RealmUtils.sharedInstance().getInMemoryRealm()
                .where(RLMEventRound.class).equalTo("m_event_id", m_event_id).findAll();

        if (rounds.size() > 0) {
            RLMEventRound roundToRefresh;

            // A tracked round that is not found among this event's rounds leaves roundToRefresh
            // null, which falls through to a full fetch below.
            if (m_current_round_id != -1) {
                roundToRefresh = rounds.where().equalTo("m_id", m_current_round_id).findFirst();
            } else {
                roundToRefresh = rounds.where().equalTo("m_state", "RUNNING").findFirst();

                if (roundToRefresh == null) {
                    // Check if there is any Done Round.
                    RLMEventRound candidate_round = rounds.where().equalTo("m_state", "DONE")
                            .findAll()
                            .sort("m_round", Sort.DESCENDING)
                            .first(null);

                    if (candidate_round == null) {
                        // Check if there is any Idle Round.
                        candidate_round = rounds.where().equalTo("m_state", "IDLE")
                                .findAll()
                                .sort("m_round", Sort.ASCENDING)
                                .first(null);
                    } else {
                        // We have found a Done round. Lets add one to it and see what's Idle.
                        candidate_round = rounds.where()
                                .equalTo("m_round", candidate_round.getM_round() + 1)
                                .findFirst();
                    }

                    roundToRefresh = candidate_round;
                }
            }

            if (roundToRefresh != null) {
                // We have a round to refresh.
                final int eventRoundToCheckId = roundToRefresh.getM_id();

                // Waiting.
                m_alert = AlertUtils.dialogWaiting(getContext(), getString(R.string.check_in_refreshing));

                CheckInApi.getRoundStatus(roundToRefresh.getM_id(), new Consumer<ConsumerResponse>() {
                    @Override
                    public void accept(ConsumerResponse consumerResponse) throws Exception {
                        // A fetch of all rounds may have closed the dialog already.
                        if (m_alert != null) {
                            m_alert.dismiss();
                            m_alert = null;
                        }

                        if (consumerResponse.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS")) {
                            // Check up to see if its the Event Round we are looking for or not.
                            Realm realm = RealmUtils.sharedInstance().getInMemoryRealm();
                            RLMEventRound event_round = realm.where(RLMEventRound.class)
                                    .equalTo("m_id", eventRoundToCheckId).findFirst();

                            if (event_round != null) {
                                // A full redraw happens only when the state differs from
                                // m_current_round_state and the new state is RUNNING or DONE. An
                                // unchanged state, or a change to any other state, produces only
                                // the "up to date" toast.
                                if (!event_round.getM_state().equalsIgnoreCase(m_current_round_state)) {
                                    if (event_round.getM_state().equalsIgnoreCase("RUNNING") ||
                                            event_round.getM_state().equalsIgnoreCase("DONE")) {
                                        // Update the UI.
                                        View view = getView();
                                        if (view != null) {
                                            RealmResults<RLMEventRound> updated_rounds = realm.where(RLMEventRound.class).equalTo("m_event_id", m_event_id).findAll();
                                            updateUI(updated_rounds, view);
                                        }
                                    } else if (!is_from_notification) {
                                        // Inform the user
                                        Toast.makeText(getContext(), R.string.check_in_date_screen_up_to_date, Toast.LENGTH_LONG).show();
                                    }
                                } else if (!is_from_notification) {
                                    // Inform the user
                                    Toast.makeText(getContext(), R.string.check_in_date_screen_up_to_date, Toast.LENGTH_LONG).show();
                                }

                                // Update the subject if needed.
                                if (event_round.getM_subject_id() != m_current_subject_id) {
                                    View view = getView();
                                    if (view != null) {
                                        TextView textView = view.findViewById(R.id.fcid_text_view_subject_value);
                                        textView.setText(event_round.getM_subject());
                                        m_current_subject_id = event_round.getM_subject_id();
                                    }
                                }
                            } else {
                                // Inform the user.
                                if (!is_from_notification)
                                    Toast.makeText(getContext(), R.string.check_in_date_refresh_failed, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Inform the user of the Network Error.
                            if (!is_from_notification)
                                Toast.makeText(getContext(), R.string.check_in_date_refresh_failed, Toast.LENGTH_LONG).show();
                        }

                        m_is_refreshing = false;
                    }
                });
            } else {
                // There is no round to update, fetch all rounds again.
                m_is_refreshing = false;
                fetchEventRounds();
            }
        } else {
            // Nothing to be updated, fetch everything from server.
            // Waiting.
            m_alert = AlertUtils.dialogWaiting(getContext(), getString(R.string.check_in_refreshing));
            fetchEventRounds();
        }
    }

    /**
     * A quiet version of refresh for a known round id. It shows no dialog and no toasts, but it
     * dismisses a pending dialog and applies the same state and subject comparisons. An id of -1
     * starts a full fetch instead.
     */
    private void fetchCurrentRoundStatus(int eventRoundId) {
        if (m_is_refreshing) return;

        m_is_refreshing = true;

        if (eventRoundId != -1) {
            Realm inMemoryRealm = RealmUtils.sharedInstance().getInMemoryRealm();
            RLMEventRound round = inMemoryRealm.where(RLMEventRound.class)
                    .equalTo("m_id", eventRoundId).findFirst();

            // A round id that is no longer cached clears the flag without sending any request.
            if (round != null) {
                CheckInApi.getRoundStatus(eventRoundId, new Consumer<ConsumerResponse>() {
                    @Override
                    public void accept(ConsumerResponse consumerResponse) throws Exception {
                        // Close the Dialog if shown.
                        if (m_alert != null) {
                            m_alert.dismiss();
                            m_alert = null;
                        }

                        if (consumerResponse.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS")) {
                            Realm realm = RealmUtils.sharedInstance().getInMemoryRealm();
                            RLMEventRound event_round = realm.where(RLMEventRound.class)
                                    .equalTo("m_id", eventRoundId).findFirst();

                            if (event_round != null) {
                                // As in refresh, the UI is redrawn only on a state change to
                                // RUNNING or DONE. Any other outcome is silent.
                                if (!event_round.getM_state().equalsIgnoreCase(m_current_round_state)) {
                                    if (event_round.getM_state().equalsIgnoreCase("RUNNING") ||
                                            event_round.getM_state().equalsIgnoreCase("DONE")) {
                                        // Update the UI.
                                        View view = getView();
                                        if (view != null) {
                                            RealmResults<RLMEventRound> updated_rounds = realm.where(RLMEventRound.class).equalTo("m_event_id", m_event_id).findAll();
                                            updateUI(updated_rounds, view);
                                        }
                                    }
                                }

                                // Update the subject if needed.
                                if (event_round.getM_subject_id() != m_current_subject_id) {
                                    View view = getView();
                                    if (view != null) {
                                        TextView textView = view.findViewById(R.id.fcid_text_view_subject_value);
                                        textView.setText(event_round.getM_subject());
                                        m_current_subject_id = event_round.getM_subject_id();
                                    }
                                }
                            }
                        }
                        // Cleared on every outcome of the status reply, including failed
                        // responses.
                        m_is_refreshing = false;
                    }
                });
            } else {
                m_is_refreshing = false;
            }
        } else {
            fetchEventRounds();
        }
    }


    /**
     * Broadcast Receivers
     */

    private BroadcastReceiver m_receiver_start_round = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras must be present with values other than -1. The round number is then
            // looked up among this fragment's own event rounds.
            int event_id = intent.getIntExtra("event_id", -1);
            int round_number = intent.getIntExtra("round", -1);

            if (event_id != -1 && round_number != -1) {
                startRound(round_number);
            }
        }
    };

    /**
     * Applies a round-start push. Round 0 gets the full setup, while later rounds mainly refresh
     * the subject and its button.
     */
    private void startRound(int round_number) {
        View view = getView();
        RealmResults<RLMEventRound> rounds = RealmUtils.sharedInstance().getInMemoryRealm()
                .where(RLMEventRound.class).equalTo("m_event_id", m_event_id).findAll();
        int total_rounds = rounds.size();

        RLMEventRound round = rounds.where().equalTo("m_round", round_number).findFirst();
        // An unknown round number triggers a full fetch. A known round with no live view is
        // ignored.
        if (round != null && view != null) {
            // Hide the text and the Progress Bar if they are visible.
            if (round.getM_round() == 0) {
                TextView textView = view.findViewById(R.id.fcid_text_view_waiting_text);
                textView.setVisibility(GONE);
                view.findViewById(R.id.fcid_progress_bar).setVisibility(GONE);
            }

            // For fake rounds, only round 0 updates the screen here. A fake later round is handled
            // when the previous round finishes.
            if (round.isM_is_fake()) {
                // Update the text field.
                if (round.getM_round() == 0) {
                    setFakeRoundText(view, rounds, round);
                    setTitleActionBar(total_rounds, round);
                }
            } else {
                RLMProfile user_profile = RealmUtils.sharedInstance().getRealmPersistent()
                        .where(RLMProfile.class).findFirst();
                if (user_profile != null) {
                    // Add the data to the fields.
                    if (round.getM_round() == 0) {
                        // Partner and table details are filled in here only for round 0. For later
                        // rounds, only the subject and button are updated below.
                        setFillInfo(rounds, round, view, user_profile);
                    }

                    // Set the subject text as well as refresh button.

                    // Set the subject and make the text view visible if it's not.
                    TextView subject_text_view = view.findViewById(R.id.fcid_text_view_subject_value);
                    subject_text_view.setText(round.getM_subject());
                    subject_text_view.setVisibility(VISIBLE);

                    // Show the button.
                    ImageButton button = view.findViewById(R.id.fcid_button_subject_refresh);
                    button.setVisibility(VISIBLE);
                }
            }
        } else if (round == null) {
            fetchEventRounds();
        }
    }

    private BroadcastReceiver m_receiver_finish_round = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Same extra checks as the start receiver. The broadcast's context is passed through
            // because it is needed later to send the switch broadcast.
            int event_id = intent.getIntExtra("event_id", -1);
            int round_number = intent.getIntExtra("round", -1);

            if (event_id != -1 && round_number != -1) {
                finishRound(context, round_number);
            }
        }
    };

    /**
     * Applies a round-finish push. A finished real round leads to the result screen; a finished
     * fake round moves the display on to round_number + 1.
     */
    private void finishRound(@NonNull Context context, int round_number) {
        View view = getView();
        RealmResults<RLMEventRound> rounds = RealmUtils.sharedInstance().getInMemoryRealm()
                .where(RLMEventRound.class).equalTo("m_event_id", m_event_id).findAll();
        int total_rounds = rounds.size();

        RLMEventRound round = rounds.where().equalTo("m_round", round_number).findFirst();
        if (round != null && view != null) {
            if (round.isM_is_fake()) {
                // If a round that is not fake is upcoming, we will fill its info.
                // If a fake round is upcoming we will refresh the UI.

                // Search to see if there is any other round.
                RLMEventRound next_round = rounds.where()
                        .equalTo("m_round", round_number + 1)
                        .findFirst();

                if (next_round == null) {
                    // We are at the end, go to CheckInResultsActivity.
                    Activity activity = getActivity();

                    if (activity != null) {
                        startActivity(new Intent(activity, CheckInResultsActivity.class).putExtra("event_id", m_event_id));
                        activity.finish();
                    }
                } else if (next_round.isM_is_fake()) {
                    // The next round is fake too.
                    // Update the UI as if its fake.
                    setFakeRoundText(view, rounds, next_round);
                    setTitleActionBar(total_rounds, next_round);
                } else {
                    // The next round is not fake.
                    // Update the UI as if a new round has been started.

                    RLMProfile user_profile = RealmUtils.sharedInstance().getRealmPersistent()
                            .where(RLMProfile.class).findFirst();

                    if (user_profile != null) {
                        // Set the information.
                        setFillInfo(rounds, next_round, view, user_profile);

                        // Fade out the waiting text.
                        final TextView progressTextView = view.findViewById(R.id.fcid_text_view_waiting_text);

                        // Fade out the Progress Bar.
                        ProgressBar progressBar = view.findViewById(R.id.fcid_progress_bar);

                        fadeOutView(progressTextView);
                        fadeOutView(progressBar);
                    }
                }
            } else {
                // Switch the fragment to ask what did you think section.

                // Switch to round result.
                Intent intent = new Intent("INTENT_ACTION_CHECK_IN_SWITCH_FRAGMENT");
                intent.putExtra("INTENT_EXTRA_SWITCH_FRAGMENT", "FRAGMENT_CHECK_IN_DATE_SEND_RESULT");
                intent.putExtra("INTENT_EXTRA_EVENT_ROUND_ID", m_current_round_id);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        } else if (round == null) {
            // When the round number is not cached, all rounds are fetched again. A known round
            // with no view is ignored.
            fetchEventRounds();
        }
    }

    private BroadcastReceiver m_receiver_update_subject = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Update the subject of the running round.
            updateSubject();
        }
    };

    /**
     * Applies a subject-change push to the running round. A full fetch happens only when the event
     * has no cached rounds at all; cached rounds with none running change nothing.
     */
    private void updateSubject() {
        RLMEventRound event_round = getRunningEventRound();

        if (event_round != null) {
            View view = getView();
            if (view != null) {
                TextView textView = view.findViewById(R.id.fcid_text_view_subject_value);
                textView.setText(event_round.getM_subject());
                m_current_subject_id = event_round.getM_subject_id();
            }
        } else {
            // Refresh if there is no items.
            if (RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEventRound.class)
                    .equalTo("m_event_id", m_event_id).count() == 0)
                fetchEventRounds();
        }
    }


    /**
     * Animations
     */

    private void fadeOutView(View view) {
        // Fades alpha from 1 to 0 over 300 ms.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fadeOut.setDuration(300);
        final AnimatorSet animation_set = new AnimatorSet();
        animation_set.play(fadeOut);
        // When the animation ends, the listener sets the view to GONE, so it also stops taking up
        // layout space.
        animation_set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(GONE);
            }
        });
        animation_set.start();
    }
}
