/*
 * Shows the screen where, after a date, the user answers yes or no about the partner from one
 * event round, then sends that answer and moves the check-in flow on. Instantiate stores the round
 * id in both the field and the arguments, and onCreateView reads it back and looks the round up in
 * the in-memory Realm. It then finds the partner by comparing the round's two user ids with the
 * persisted profile, and fills in the title and avatar. Each button sends its answer through
 * CheckInApi.sendResult. On success it either broadcasts a switch to the date fragment or opens
 * CheckInResultsActivity, depending on which rounds of the event remain.
 */
package com.brarovia.comedy_speed_dating.check_in;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.AConstraintLayout;
import com.brarovia.comedy_speed_dating.common.BaseActivity;
import com.brarovia.comedy_speed_dating.common.BaseFragment;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.CheckInApi;
import com.brarovia.comedy_speed_dating.common.interfaces.IActivityClose;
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

/**
 * Uses tryLock(), releaseLockWDelay() and the m_alert field inherited from BaseFragment, and both
 * button handlers share that one m_alert.
 */
public class CheckInSendResultFragment extends BaseFragment {
    /**
     * Set through Instantiate, which also keeps it in the arguments, so it is restored after
     * recreation by the system.
     */
    private int m_event_round_id;

    /**
     * Called by Instantiate before the arguments exist; onCreateView later replaces the value with
     * the one in the arguments whenever they are present.
     */
    public void setM_event_round_id(int m_event_round_id) {
        this.m_event_round_id = m_event_round_id;
    }

    /**
     * Use this factory instead of the constructor. A fragment made with new and the setter alone
     * has no arguments, so an instance rebuilt by the system would start with the field at 0.
     */
    public static CheckInSendResultFragment Instantiate(int event_round_id) {
        CheckInSendResultFragment result = new CheckInSendResultFragment();
        result.setM_event_round_id(event_round_id);
        Bundle arguments = new Bundle();
        // The key "event_round_id" must match the key read back in onCreateView.
        arguments.putInt("event_round_id", event_round_id);
        result.setArguments(arguments);
        return result;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view. The root
        // of fragment_check_in_date_result must be an AConstraintLayout or this cast throws.
        final AConstraintLayout result = (AConstraintLayout)inflater.inflate(R.layout.fragment_check_in_date_result, container, false);
        if (getArguments() != null) {
            // The current field value is the default, so a missing key keeps whatever the setter
            // stored.
            m_event_round_id = getArguments().getInt("event_round_id", m_event_round_id);
        }

        // The host is cast to BaseActivity; the title is set only when that activity has a support
        // action bar.
        BaseActivity activity = (BaseActivity)getActivity();
        if (activity != null) {
            ActionBar bar = activity.getSupportActionBar();
            if (bar != null) {
                bar.setTitle(R.string.screen_check_in_send_result);
            }
        }

        // Rounds and users are read from the in-memory Realm, while the signed-in profile comes
        // from the persistent Realm.
        Realm in_memory_realm = RealmUtils.sharedInstance().getInMemoryRealm();
        // findFirst gives null when no round has this id. In that case the title, the avatar and
        // both button listeners are all skipped.
        RLMEventRound event_round = in_memory_realm.where(RLMEventRound.class).equalTo("m_id", m_event_round_id).findFirst();
        if (event_round != null) {
            RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
            if (profile != null) {
                // The partner is the other user of the round. With profile id 7, first user 7 and
                // second user 12, user_id is 12; with profile id 12 it is 7. A profile matching
                // neither id also yields the first user.
                int user_id = profile.getM_id() == event_round.getM_first_user_id() ? event_round.getM_second_user_id() : event_round.getM_first_user_id();
                RLMUser user = in_memory_realm.where(RLMUser.class).equalTo("m_id", user_id).findFirst();
                // If the partner is not in the in-memory Realm, the title and avatar stay as the
                // layout defines them.
                if (user != null) {
                    // String.replace swaps every literal occurrence of NAME in the resource text
                    // for the partner's name.
                    String title = getString(R.string.check_in_send_results_title).replace("NAME", user.getM_name());
                    TextView text_view = (TextView)result.findViewById(R.id.fcidr_text_view_title);
                    text_view.setText(title);

                    // An avatar is requested only for a non-null, non-empty URL; otherwise the
                    // view keeps its layout default.
                    if (user.getM_avatar() != null && !user.getM_avatar().isEmpty()) {
                        SimpleDraweeView view = (SimpleDraweeView)result.findViewById(R.id.fcidr_image_view_avatar);
                        // ResizeOptions asks the pipeline to decode the image at about 512 by 512
                        // rather than at full size.
                        ImageRequest image_request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(user.getM_avatar()))
                                .setResizeOptions(new ResizeOptions(512, 512))
                                .build();
                        // Passing the view's current controller lets Fresco reuse it instead of
                        // building a new one each time the view is created.
                        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                .setOldController(view.getController())
                                .setImageRequest(image_request)
                                .build();
                        view.setController(draweeController);
                    }
                }
            }
        }

        // Listeners are attached only when the round was found, so with an unknown round id both
        // buttons do nothing.
        if (event_round != null) {
            // The event id is captured as a final local for the anonymous listeners. The handlers
            // query rounds again by this id rather than reusing the round found above.
            final int event_id = event_round.getM_event_id();
            LinearLayout yes = (LinearLayout) result.findViewById(R.id.fcidr_layout_yes);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole handler is skipped when tryLock() returns false.
                    if (tryLock()) {
                        // getContext() is null once the fragment is detached; the handler then
                        // only releases the lock.
                        Context context = getContext();
                        if (context != null) {
                            // When offline, a no-network dialog is shown instead, and nothing is
                            // sent.
                            if (ConnectivityUtils.sharedInstance().isOnline(context)) {
                                // The profile is read again at click time, so a missing profile
                                // sends nothing.
                                RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
                                if (profile != null) {
                                    Realm in_memory_realm = RealmUtils.sharedInstance().getInMemoryRealm();
                                    // Sends the result for the highest-numbered DONE round of the
                                    // event, which can differ from the round this screen was
                                    // opened with. With no round DONE, first(null) gives null and
                                    // nothing is sent.
                                    RLMEventRound event_round = in_memory_realm.where(RLMEventRound.class)
                                            .equalTo("m_event_id", event_id).and().equalTo("m_state", "DONE")
                                            .findAll().sort("m_round", Sort.DESCENDING).first(null);
                                    if (event_round != null) {
                                        // Same partner choice as in onCreateView, but applied to
                                        // the DONE round selected above.
                                        int user_id = profile.getM_id() == event_round.getM_first_user_id() ? event_round.getM_second_user_id() : event_round.getM_first_user_id();

                                        // The waiting dialog is stored in m_alert so that the
                                        // response callback can dismiss it.
                                        m_alert = AlertUtils.dialogWaiting(getContext(), getString(R.string.alert_loading));
                                        // Sends the answer "YES" with the round id, the event id
                                        // and the partner's user id.
                                        CheckInApi.sendResult(event_round.getM_id(), event_round.getM_event_id(), user_id, "YES", new Consumer<ConsumerResponse>() {
                                            @Override
                                            public void accept(ConsumerResponse response) throws Exception {
                                                // The dialog is dismissed and cleared before the
                                                // response is examined, so it closes on success and
                                                // on failure alike.
                                                m_alert.dismiss();
                                                m_alert = null;
                                                // Any response other than RESPONSE_SUCCESS, compared
                                                // ignoring case, leads to the cannot-send dialog
                                                // below.
                                                if (response.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS")) {
                                                    // All rounds of the event are re-queried after the
                                                    // answer is accepted, so the next step is chosen
                                                    // from the Realm data as it is now.
                                                    RealmResults<RLMEventRound> event_rounds = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEventRound.class).equalTo("m_event_id", event_id).findAll();
                                                    // There are three outcomes. A non-fake current round
                                                    // returns to the date fragment. A fake current round
                                                    // returns there only if some IDLE non-fake round
                                                    // remains, and otherwise opens the results. No
                                                    // current round opens the results.
                                                    RLMEventRound current_event_round = CheckInUtils.getCurrentEventRound(event_rounds);
                                                    if (current_event_round != null) {
                                                        // A real round is current, so the flow goes back to
                                                        // the date screen.
                                                        if (!current_event_round.isM_is_fake()) {
                                                            Context context = getContext();
                                                            if (context != null) {
                                                                // A local broadcast with the switch action and the
                                                                // extra naming FRAGMENT_CHECK_IN_DATE; it reaches
                                                                // only receivers registered with
                                                                // LocalBroadcastManager in this process.
                                                                Intent switch_fragment = new Intent("INTENT_ACTION_CHECK_IN_SWITCH_FRAGMENT");
                                                                switch_fragment.putExtra("INTENT_EXTRA_SWITCH_FRAGMENT", "FRAGMENT_CHECK_IN_DATE");
                                                                LocalBroadcastManager.getInstance(context).sendBroadcast(switch_fragment);
                                                            }
                                                        } else {
                                                            // With a fake round current, any IDLE round that is
                                                            // not fake still sends the user back to the date
                                                            // screen. For example, one such round gives a size
                                                            // of 1 and a switch, while zero opens the results.
                                                            if (event_rounds.where().equalTo("m_state", "IDLE").and().equalTo("m_is_fake", false).findAll().size() > 0) {
                                                                Context context = getContext();
                                                                if (context != null) {
                                                                    Intent switch_fragment = new Intent("INTENT_ACTION_CHECK_IN_SWITCH_FRAGMENT");
                                                                    switch_fragment.putExtra("INTENT_EXTRA_SWITCH_FRAGMENT", "FRAGMENT_CHECK_IN_DATE");
                                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(switch_fragment);
                                                                }
                                                            } else {
                                                                // getActivity() may be null if the fragment was
                                                                // detached while the request ran; then nothing is
                                                                // opened.
                                                                FragmentActivity fragment_activity = getActivity();
                                                                if (fragment_activity != null) {
                                                                    // Opens the results for this event, passing its id
                                                                    // as the "event_id" extra.
                                                                    Intent intent = new Intent(fragment_activity, CheckInResultsActivity.class);
                                                                    intent.putExtra("event_id", event_id);
                                                                    startActivity(intent);
                                                                    // The host is closed only when it implements
                                                                    // IActivityClose; any other host stays open behind
                                                                    // the results screen.
                                                                    if (fragment_activity instanceof IActivityClose) {
                                                                        ((IActivityClose)fragment_activity).close();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        // With no current round left, the event is treated
                                                        // as finished and its results are opened.
                                                        FragmentActivity fragment_activity = getActivity();
                                                        if (fragment_activity != null) {
                                                            Intent intent = new Intent(fragment_activity, CheckInResultsActivity.class);
                                                            intent.putExtra("event_id", event_id);
                                                            startActivity(intent);
                                                            if (fragment_activity instanceof IActivityClose) {
                                                                ((IActivityClose)fragment_activity).close();
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // Shown when the server did not answer
                                                    // RESPONSE_SUCCESS.
                                                    AlertUtils.dialog(getContext(), R.string.check_in_date_cannot_send_result, R.string.button_ok);
                                                }
                                            }
                                        });
                                    }
                                }
                            } else {
                                // Shown when ConnectivityUtils reports no connection.
                                AlertUtils.dialog(context, R.string.no_network, R.string.button_ok);
                            }
                        }
                        // This runs as soon as the request has been started or skipped, not from
                        // inside the response callback. It also runs when no profile or DONE round
                        // was found.
                        releaseLockWDelay();
                    }
                }
            });

            // The no button mirrors the yes handler step for step; only the answer string sent
            // differs.
            LinearLayout no = (LinearLayout) result.findViewById(R.id.fcidr_layout_no);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tryLock()) {
                        Context context = getContext();
                        if (context != null) {
                            if (ConnectivityUtils.sharedInstance().isOnline(context)) {
                                RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
                                if (profile != null) {
                                    Realm in_memory_realm = RealmUtils.sharedInstance().getInMemoryRealm();
                                    // Targets the latest DONE round for the event, as for yes;
                                    // null if none exists.
                                    RLMEventRound event_round = in_memory_realm.where(RLMEventRound.class)
                                            .equalTo("m_event_id", event_id).and().equalTo("m_state", "DONE")
                                            .findAll().sort("m_round", Sort.DESCENDING).first(null);
                                    if (event_round != null) {
                                        int user_id = profile.getM_id() == event_round.getM_first_user_id() ? event_round.getM_second_user_id() : event_round.getM_first_user_id();

                                        m_alert = AlertUtils.dialogWaiting(getContext(), getString(R.string.alert_loading));
                                        // Sends the answer "NO"; the response is handled the same
                                        // way as for "YES".
                                        CheckInApi.sendResult(event_round.getM_id(), event_round.getM_event_id(), user_id, "NO", new Consumer<ConsumerResponse>() {
                                            @Override
                                            public void accept(ConsumerResponse response) throws Exception {
                                                m_alert.dismiss();
                                                m_alert = null;
                                                if (response.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS")) {
                                                    RealmResults<RLMEventRound> event_rounds = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEventRound.class).equalTo("m_event_id", event_id).findAll();
                                                    RLMEventRound current_event_round = CheckInUtils.getCurrentEventRound(event_rounds);
                                                    if (current_event_round != null) {
                                                        if (!current_event_round.isM_is_fake()) {
                                                            Context context = getContext();
                                                            if (context != null) {
                                                                Intent switch_fragment = new Intent("INTENT_ACTION_CHECK_IN_SWITCH_FRAGMENT");
                                                                switch_fragment.putExtra("INTENT_EXTRA_SWITCH_FRAGMENT", "FRAGMENT_CHECK_IN_DATE");
                                                                LocalBroadcastManager.getInstance(context).sendBroadcast(switch_fragment);
                                                            }
                                                        } else {
                                                            if (event_rounds.where().equalTo("m_state", "IDLE").and().equalTo("m_is_fake", false).findAll().size() > 0) {
                                                                Context context = getContext();
                                                                if (context != null) {
                                                                    Intent switch_fragment = new Intent("INTENT_ACTION_CHECK_IN_SWITCH_FRAGMENT");
                                                                    switch_fragment.putExtra("INTENT_EXTRA_SWITCH_FRAGMENT", "FRAGMENT_CHECK_IN_DATE");
                                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(switch_fragment);
                                                                }
                                                            } else {
                                                                FragmentActivity fragment_activity = getActivity();
                                                                if (fragment_activity != null) {
                                                                    Intent intent = new Intent(fragment_activity, CheckInResultsActivity.class);
                                                                    intent.putExtra("event_id", event_id);
                                                                    startActivity(intent);
                                                                    if (fragment_activity instanceof IActivityClose) {
                                                                        ((IActivityClose)fragment_activity).close();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        FragmentActivity fragment_activity = getActivity();
                                                        if (fragment_activity != null) {
                                                            Intent intent = new Intent(fragment_activity, CheckInResultsActivity.class);
                                                            intent.putExtra("event_id", event_id);
                                                            startActivity(intent);
                                                            if (fragment_activity instanceof IActivityClose) {
                                                                ((IActivityClose)fragment_activity).close();
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    AlertUtils.dialog(getContext(), R.string.check_in_date_cannot_send_result, R.string.button_ok);
                                                }
                                            }
                                        });
                                    }
                                }
                            } else {
                                AlertUtils.dialog(context, R.string.no_network, R.string.button_ok);
                            }
                        }
                        // As for yes, the lock is released right after the request starts, without
                        // waiting for the response.
                        releaseLockWDelay();
                    }
                }
            });
        }

        return result;
    }
}
