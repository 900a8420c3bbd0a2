/*
 * Shows the user's chat channels from the local Realm store in a ListView and keeps the visible
 * rows in step with blocking and profile changes. A delayed fetch either downloads every chat when
 * the store is empty or, when channels already exist, runs a new-channel request and an unread
 * request and draws the list once both have finished. updateUI then shows the list, an empty-inbox
 * message or a failure message. After each fetch, two JSON snapshots record each channel's blocked
 * flag and each partner's name and avatar. Broadcast receivers, registered only between onResume
 * and onPause, and the foreground hook compare Realm against these snapshots and redraw only the
 * rows that changed.
 */
package com.brarovia.comedy_speed_dating.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseFragment;
import com.brarovia.comedy_speed_dating.common.Constants;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.ChatApi;
import com.brarovia.comedy_speed_dating.common.model.RLMChannel;
import com.brarovia.comedy_speed_dating.common.model.RLMChannelBlocked;
import com.brarovia.comedy_speed_dating.common.model.RLMUser;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/*
    ChatList shows all the channels (conversations) in a list
    The user can chose one channel/conversation from this list
    The list is event-driven
    The list can be empty
 */

/* just like a ViewController - no setContentView needed. This is done automatically since onCreateView*/
public class ChatListFragment extends BaseFragment {

    /**
     * Prefixes for keys in m_channels_user, so one user's name and avatar share one object without
     * clashing; user id 7 gives "PREFIX_USER_NAME_7" and "PREFIX_USER_AVATAR_7".
     */
    private final String PREFIX_USER_NAME = "PREFIX_USER_NAME_";
    private final String PREFIX_USER_AVATAR = "PREFIX_USER_AVATAR_";
    /**
     * Number of unread-fetch callbacks still expected. It starts at the local channel count and
     * reaches 0 once that many callbacks have arrived; -1 means no incremental fetch has started.
     */
    private long m_num_channels_to_update;
    /**
     * Set when the new-channel request answers; together with the counter it decides which of the
     * two responses draws the list.
     */
    private boolean m_fetched_new_channels;
    /**
     * List position of the last tapped row, -1 until a tap; onActivityResult uses it to redraw
     * that row.
     */
    private int m_channel_selected_index;
    /**
     * Snapshot of each channel partner's name and avatar as last recorded, keyed with the prefixes
     * above; updateUserInfo compares it against Realm.
     */
    private JSONObject m_channels_user;
    /**
     * Snapshot of each channel's blocked state keyed by the channel id as a string, true when an
     * RLMChannelBlocked row exists; updateBlockUnblockChannel compares it against Realm.
     */
    private JSONObject m_channel_block_unblock;

    /* constructor */
    public ChatListFragment() {
        m_num_channels_to_update = -1;
        m_fetched_new_channels = false;
        m_channel_selected_index = -1;
        // Both snapshots start empty, so the foreground checks do nothing until a fetch fills
        // them.
        m_channels_user = new JSONObject();
        m_channel_block_unblock = new JSONObject();
    }

    /* onCreateView() is a mandatory part of the Fragment's LifeCycle - called automatically */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);

        ListView list_view = (ListView) view.findViewById(R.id.fcl_list_view);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.d("ChatListFrag", "onItemClick");

                // The adapter's items are RLMChannel objects, so the cast yields the channel
                // behind the tapped row, whose id is passed to ChatActivity.
                RLMChannel r_channel = (RLMChannel) parent.getItemAtPosition(position);
                m_channel_selected_index = position;

                Intent i = new Intent(getActivity(), ChatActivity.class);
                i.putExtra("INTENT_EXTRA_CHANNEL_ID", r_channel.getM_id());
                // The request code is matched in onActivityResult to refresh this row when the chat
                // returns RESULT_OK.
                startActivityForResult(i, Constants.REQUEST_CODE_CHAT_BLOCKED_UNBLOCKED);
            }
        });

        /* delay fetching the chats */
        Handler handler_fetch_chat_list = new Handler();
        // The fetch runs 500 ms later on the thread that created the Handler, after the view has
        // been returned; fetchChats does not need the view, and the drawing methods skip their
        // work while getView() is null.
        Runnable runnable = new Runnable() {
            public void run() {

                fetchChats();
            }
        };
        handler_fetch_chat_list.postDelayed(runnable, 500);

        return view;
    }

    /* onResume() is a mandatory part of the Fragment's LifeCycle - called automatically */
    @Override
    public void onResume() {
        super.onResume();

        Context context = getContext();
        if (context != null) {

            // Broadcasts sent while the fragment is paused are not received; the snapshot
            // comparisons in onForegroundEnter look for block and profile changes made in the
            // meantime.
            LocalBroadcastManager.getInstance(context).registerReceiver(m_receiver_blocked_unblocked_channel, new IntentFilter("INTENT_ACTION_BLOCKED_UNBLOCKED_CHANNEL"));
            LocalBroadcastManager.getInstance(context).registerReceiver(m_receiver_update_user_profile, new IntentFilter("INTENT_ACTION_UPDATE_USER_PROFILE"));
        }
    }

    /* onPause() is a mandatory part of the Fragment's LifeCycle - called automatically */
    @Override
    public void onPause() {
        super.onPause();

        Context context = getContext();
        if (context != null) {

            // Removes the same two receiver instances registered in onResume, keeping one
            // registration per resume.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(m_receiver_blocked_unblocked_channel);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(m_receiver_update_user_profile);
        }
    }

    /* triggered when the app goes from BACKGROUND to FOREGROUND
       this is done from the BaseFragment parent class */
    @Override
    protected void onForegroundEnter() {

        super.onForegroundEnter();

        // Both checks compare Realm with the snapshots, so they act only after a fetch has filled
        // them.
        updateBlockUnblockChannel();
        updateUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the chat screen opened by a row tap triggers a redraw.
        if (requestCode == Constants.REQUEST_CODE_CHAT_BLOCKED_UNBLOCKED && resultCode == Activity.RESULT_OK) {

            // refresh the selected row if it is visible
            View view = getView();
            if (view != null) {

                ListView listView = (ListView) view.findViewById(R.id.fcl_list_view);

                int first_item_index = listView.getFirstVisiblePosition();
                int last_item_index = listView.getLastVisiblePosition();
                ListAdapter adapter = listView.getAdapter();

                // No adapter means the list was never filled, so there is no row to redraw.
                if (adapter == null) {
                    return;
                }

                // The row is redrawn only if the selected position is on screen. getChildAt takes
                // an index among visible children, so with first visible position 10 and selected
                // position 12 the child index is 2. The view returned by getView is discarded, so
                // the change shows only through the adapter filling the existing child.
                if (m_channel_selected_index >= first_item_index && m_channel_selected_index <= last_item_index) {

                    View v = listView.getChildAt(m_channel_selected_index - first_item_index);
                    adapter.getView(m_channel_selected_index, v, listView);
                }
            }
        }
    }

    /**
     * Loads channels in one of two ways, depending on whether Realm already holds any. Both paths
     * rebuild the snapshots for every stored channel in their callbacks, so calling this again
     * refreshes them.
     */
    private void fetchChats() {

        final Realm realm = RealmUtils.sharedInstance().getRealmPersistent();
        final long num_channels = realm.where(RLMChannel.class).count();
        if (num_channels == 0) {

            /* no channels stored locally - fetch all from server */
            ChatApi.fetchAllChat(new WeakReference<>(getContext()), new Consumer<ConsumerResponse>() {
                @Override
                public void accept(ConsumerResponse response) throws Exception {

                    updateUI(response.getM_response());

                    Realm realm = RealmUtils.sharedInstance().getRealmPersistent();
                    RealmResults<RLMUser> r_users = realm.where(RLMUser.class).findAll();
                    for (RLMUser r_user : r_users) {

                        String topic = Constants.TOPIC_USER_PROFILE_UPDATED + r_user.getM_id();
                        FirebaseMessaging.getInstance().subscribeToTopic(topic);
                    }

                    RealmResults<RLMChannel> r_channels = realm.where(RLMChannel.class).findAll();
                    for (RLMChannel r_channel : r_channels) {

                        // Each channel always gets a blocked entry. A name and avatar entry is
                        // written only when the partner user is found in Realm, and a
                        // JSONException skips the rest of that channel's entries.
                        if (r_channel != null) {

                            RLMChannelBlocked r_channel_blocked = realm.where(RLMChannelBlocked.class).equalTo("m_channel_id", r_channel.getM_id()).findFirst();

                            try {
                                if (r_channel_blocked != null) {
                                    m_channel_block_unblock.put(Integer.toString(r_channel.getM_id()), true);
                                } else {// is NULL
                                    m_channel_block_unblock.put(Integer.toString(r_channel.getM_id()), false);
                                }

                                RLMUser r_user = realm.where(RLMUser.class).equalTo("m_id", r_channel.getM_user_id()).findFirst();
                                if (r_user != null) {

                                    String user_id = Integer.toString(r_user.getM_id());
                                    String key_name = PREFIX_USER_NAME + user_id;
                                    String key_avatar = PREFIX_USER_AVATAR + user_id;

                                    m_channels_user.put(key_name, r_user.getM_name());
                                    m_channels_user.put(key_avatar, r_user.getM_avatar());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

        } else {

            /* channels stored locally - fetch new channels and unread channels (new msg) from server */
            m_num_channels_to_update = num_channels;
            m_fetched_new_channels = false;

            ChatApi.fetchAllNewChannels(new Consumer<ConsumerResponse>() {
                @Override
                public void accept(ConsumerResponse response) throws Exception {

                    // A counter already at 0 means every unread callback has arrived, so this
                    // reply comes last and draws the list using its own response.
                    if (m_num_channels_to_update == 0) {

                        updateUI(response.getM_response());
                    }

                    m_fetched_new_channels = true;

                    Realm realm = RealmUtils.sharedInstance().getRealmPersistent();
                    RealmResults<RLMChannel> r_channels = realm.where(RLMChannel.class).findAll();
                    for (RLMChannel r_channel : r_channels) {

                        if (r_channel != null) {

                            RLMChannelBlocked r_channel_blocked = realm.where(RLMChannelBlocked.class).equalTo("m_channel_id", r_channel.getM_id()).findFirst();

                            try {
                                if (r_channel_blocked != null) {
                                    m_channel_block_unblock.put(Integer.toString(r_channel.getM_id()), true);
                                } else {// is NULL
                                    m_channel_block_unblock.put(Integer.toString(r_channel.getM_id()), false);
                                }

                                RLMUser r_user = realm.where(RLMUser.class).equalTo("m_id", r_channel.getM_user_id()).findFirst();
                                if (r_user != null) {

                                    String user_id = Integer.toString(r_user.getM_id());
                                    String key_name = PREFIX_USER_NAME + user_id;
                                    String key_avatar = PREFIX_USER_AVATAR + user_id;

                                    m_channels_user.put(key_name, r_user.getM_name());
                                    m_channels_user.put(key_avatar, r_user.getM_avatar());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            });

            ChatApi.fetchAllUnreadChat(new WeakReference<>(getContext()), new Consumer<ConsumerResponse>() {
                @Override
                public void accept(ConsumerResponse response) throws Exception {

                    // Each callback counts down once. The list is drawn only when the count hits
                    // exactly 0 after the new-channel reply, using this callback's response; once
                    // the count falls below 0, nothing more is drawn.
                    m_num_channels_to_update--;
                    if (m_num_channels_to_update == 0 && m_fetched_new_channels) {

                        updateUI(response.getM_response());
                    }
                }
            });
        }
    }

    /**
     * Chooses the screen state from the response string, compared without case: success with
     * stored channels shows the list, success with none shows the empty-inbox text, and anything
     * else shows the failure text. The channels are reread from Realm, not taken from the
     * response.
     */
    private void updateUI(String response) {

        if (response.equalsIgnoreCase("RESPONSE_SUCCESS")) {

            final Realm realm = RealmUtils.sharedInstance().getRealmPersistent();
            final RealmResults<RLMChannel> results_channel = realm.where(RLMChannel.class).findAll();
            if (results_channel.size() > 0) {

                refreshData(results_channel);

            } else {
                // no chats stored - show text empty chat inbox
                View view = getView();
                if (view != null) {
                    TextView textView_loading = view.findViewById(R.id.fcl_text_view_loading_chats);
                    textView_loading.setVisibility(View.GONE);

                    TextView textView = view.findViewById(R.id.fcl_text_view_no_chats);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(R.string.chat_list_no_chats);

                    ProgressBar progressBar = view.findViewById(R.id.fcl_progress_bar);
                    progressBar.setVisibility(View.GONE);
                }

            }
        } else {

            // fetch fail
            View view = getView();
            if (view != null) {
                TextView textView_loading = view.findViewById(R.id.fcl_text_view_loading_chats);
                textView_loading.setVisibility(View.GONE);

                TextView textView = view.findViewById(R.id.fcl_text_view_no_chats);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.chat_list_failed);

                ProgressBar progressBar = view.findViewById(R.id.fcl_progress_bar);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Public entry point that returns the screen to its loading state before fetching again: it
     * shows the explanation layout, loading text and progress bar and hides the list. The fetch
     * still runs when there is no view.
     */
    public void refreshChats() {

        View view = getView();
        if (view != null) {

            LinearLayout linearLayout = view.findViewById(R.id.fcl_layout_explanation);
            linearLayout.setVisibility(View.VISIBLE);

            TextView textView_progress = view.findViewById(R.id.fcl_text_view_loading_chats);
            textView_progress.setVisibility(View.VISIBLE);

            TextView textView_no_results = view.findViewById(R.id.fcl_text_view_no_chats);
            textView_no_results.setVisibility(View.GONE);

            ProgressBar progressBar = view.findViewById(R.id.fcl_progress_bar);
            progressBar.setVisibility(View.VISIBLE);

            ListView listView = view.findViewById(R.id.fcl_list_view);
            listView.setVisibility(View.GONE);
        }

        fetchChats();
    }

    /**
     * The first call builds the adapter around the given results. Later calls ignore items and
     * only notify the existing adapter, which keeps the results it was built with. The explanation
     * layout is hidden once the list is shown.
     */
    public void refreshData(RealmResults<RLMChannel> items) {

        View view = getView();
        if (view != null) {

            ListView listView = view.findViewById(R.id.fcl_list_view);
            listView.setVisibility(View.VISIBLE);
            if (listView.getAdapter() == null) {

                ChatListAdapter adapter = new ChatListAdapter(items);
                listView.setAdapter(adapter);

            } else {

                ((ChatListAdapter) listView.getAdapter()).notifyDataSetChanged();
            }

            LinearLayout linearLayout = view.findViewById(R.id.fcl_layout_explanation);
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the first visible row whose channel has the given id; rows off screen are left
     * alone.
     */
    private void updateRow(int channel_id) {

        View view = getView();
        if (view != null) {

            ListView listView = (ListView) view.findViewById(R.id.fcl_list_view);

            int first_item_index = listView.getFirstVisiblePosition();
            int last_item_index = listView.getLastVisiblePosition();
            ListAdapter adapter = listView.getAdapter();

            if (adapter == null) {
                return;
            }

            for (int i = first_item_index; i <= last_item_index; i++) {

                RLMChannel r_channel = (RLMChannel) adapter.getItem(i);
                if (r_channel.getM_id() == channel_id) {

                    // Visible position i maps to child index i minus the first visible position,
                    // and the redraw again depends on getView filling that existing child.
                    View v = listView.getChildAt(i - first_item_index);
                    adapter.getView(i, v, listView);
                    return;
                }
            }
        }
    }

    /**
     * Handles a block or unblock broadcast carrying "channel_id", where -1 marks a missing extra
     * and is ignored. The row is redrawn first, and then the snapshot is set to Realm's current
     * state so updateBlockUnblockChannel does not count this change again.
     */
    private BroadcastReceiver m_receiver_blocked_unblocked_channel = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int channel_id = intent.getIntExtra("channel_id", -1);
            if (channel_id != -1) {

                updateRow(channel_id);

                Realm realm = RealmUtils.sharedInstance().getRealmPersistent();
                RLMChannel r_channel = realm.where(RLMChannel.class).equalTo("m_id", channel_id).findFirst();

                if (r_channel != null) {

                    RLMChannelBlocked r_channel_blocked = realm.where(RLMChannelBlocked.class).equalTo("m_channel_id", r_channel.getM_id()).findFirst();

                    try {
                        if (r_channel_blocked != null) {

                            m_channel_block_unblock.put(Integer.toString(channel_id), true);

                        } else {// is NULL

                            m_channel_block_unblock.put(Integer.toString(channel_id), false);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Catches block changes that arrived without a broadcast. For each visible row, it checks
     * whether Realm holds an RLMChannelBlocked row and compares that with the snapshot; when they
     * differ, it redraws the row and stores the new state. Example: snapshot "42" is true but
     * Realm now has no blocked row, so row 42 is redrawn and "42" becomes false. A channel without
     * a snapshot entry makes getBoolean throw, and that row is skipped.
     */
    private void updateBlockUnblockChannel() {

        // An empty snapshot means no fetch has filled it yet, so there is nothing to compare.
        if (m_channel_block_unblock.length() > 0) {

            View view = getView();
            if (view != null) {

                ListView listView = (ListView) view.findViewById(R.id.fcl_list_view);

                int first_item_index = listView.getFirstVisiblePosition();
                int last_item_index = listView.getLastVisiblePosition();
                ListAdapter adapter = listView.getAdapter();

                if (adapter == null) {
                    return;
                }

                Realm realm = RealmUtils.sharedInstance().getRealmPersistent();

                for (int i = first_item_index; i <= last_item_index; i++) {

                    RLMChannel r_channel = (RLMChannel) adapter.getItem(i);
                    String channel_id = Integer.toString(r_channel.getM_id());

                    RLMChannelBlocked r_channel_blocked = realm.where(RLMChannelBlocked.class).equalTo("m_channel_id", r_channel.getM_id()).findFirst();

                    try {
                        if (r_channel_blocked == null && m_channel_block_unblock.getBoolean(channel_id)) {

                            updateRow(r_channel.getM_id());
                            m_channel_block_unblock.put(channel_id, false);

                        } else if (r_channel_blocked != null && !m_channel_block_unblock.getBoolean(channel_id)) {

                            updateRow(r_channel.getM_id());
                            m_channel_block_unblock.put(channel_id, true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Handles a profile-update broadcast carrying "user_id", where -1 marks a missing extra. The
     * first visible row with that partner is redrawn, the partner's name and avatar are copied
     * from Realm into the snapshot, and the first matching visible row is redrawn again. Each loop
     * stops at its first match, so other visible rows for the same user are not redrawn here.
     */
    private BroadcastReceiver m_receiver_update_user_profile = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int user_id = intent.getIntExtra("user_id", -1);
            if (user_id != -1) {

                View view = getView();
                if (view != null) {

                    ListView listView = (ListView) view.findViewById(R.id.fcl_list_view);

                    int first_item_index = listView.getFirstVisiblePosition();
                    int last_item_index = listView.getLastVisiblePosition();
                    ListAdapter adapter = listView.getAdapter();

                    if (adapter == null) {
                        return;
                    }

                    for (int i = first_item_index; i <= last_item_index; i++) {

                        RLMChannel r_channel = (RLMChannel) adapter.getItem(i);
                        if (r_channel.getM_user_id() == user_id) {

                            View v = listView.getChildAt(i - first_item_index);
                            adapter.getView(i, v, listView);
                            break;
                        }
                    }

                    // Storing Realm's current values makes updateUserInfo treat this change as
                    // already shown.
                    Realm realm = RealmUtils.sharedInstance().getRealmPersistent();
                    RLMUser r_user = realm.where(RLMUser.class).equalTo("m_id", user_id).findFirst();

                    if (r_user != null) {

                        try {
                            String user_id_s = Integer.toString(r_user.getM_id());
                            String key_name = PREFIX_USER_NAME + user_id_s;
                            String key_avatar = PREFIX_USER_AVATAR + user_id_s;

                            m_channels_user.put(key_name, r_user.getM_name());
                            m_channels_user.put(key_avatar, r_user.getM_avatar());

                            // visible rows update
                            for (int i = first_item_index; i <= last_item_index; i++) {

                                RLMChannel r_channel = (RLMChannel) adapter.getItem(i);
                                if (r_channel.getM_user_id() == user_id) {

                                    View v = listView.getChildAt(i - first_item_index);
                                    adapter.getView(i, v, listView);
                                    break;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    /**
     * For every stored channel whose partner is in Realm, compares the partner's name and avatar
     * with the snapshot, ignoring case, and on a difference stores the new values and redraws the
     * row. Example: snapshot "Ann" and Realm "ann" count as equal, so no redraw happens. A partner
     * missing from the snapshot makes getString throw and is skipped. All stored channels are
     * walked, but updateRow redraws only the visible ones.
     */
    private void updateUserInfo() {

        if (m_channels_user.length() > 0) {

            Realm realm = RealmUtils.sharedInstance().getRealmPersistent();
            RealmResults<RLMChannel> r_channels = realm.where(RLMChannel.class).findAll();
            for (RLMChannel r_channel : r_channels) {

                RLMUser r_user = realm.where(RLMUser.class).equalTo("m_id", r_channel.getM_user_id()).findFirst();

                if (r_user != null) {

                    String user_id = Integer.toString(r_user.getM_id());
                    String key_name = PREFIX_USER_NAME + user_id;
                    String key_avatar = PREFIX_USER_AVATAR + user_id;

                    try {
                        String name = m_channels_user.getString(key_name);
                        String avatar = m_channels_user.getString(key_avatar);

                        if (!r_user.getM_name().equalsIgnoreCase(name) || !r_user.getM_avatar().equalsIgnoreCase(avatar)) {

                            m_channels_user.put(key_name, r_user.getM_name());
                            m_channels_user.put(key_avatar, r_user.getM_avatar());

                            updateRow(r_channel.getM_id());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
