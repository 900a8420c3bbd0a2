/*
 * Shows one chat channel stored in Realm. onCreate reads the channel id from the launching intent,
 * builds the message list through refreshList, fills a custom action bar with the other user's
 * name and avatar, and wires the send button. Sending stores the new chat in Realm first, appends
 * it to the list through addNewMessage, then posts it with ChatApi.sendChat and marks the row
 * delivered when the server answers. While the screen is in front, four local broadcast receivers
 * apply blocks, incoming messages, read receipts and profile changes, and onForegroundEnter runs
 * the same updates from Realm for what arrived while they were unregistered. Counters kept in
 * fields decide whether onDestroy asks for a refresh of unread numbers and whether back navigation
 * reports a changed block state.
 */
package com.brarovia.comedy_speed_dating.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.BitmapRequestListener;
import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseActivity;
import com.brarovia.comedy_speed_dating.common.Constants;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.ChatApi;
import com.brarovia.comedy_speed_dating.common.model.RLMChannel;
import com.brarovia.comedy_speed_dating.common.model.RLMChannelBlocked;
import com.brarovia.comedy_speed_dating.common.model.RLMChat;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.model.RLMUser;
import com.brarovia.comedy_speed_dating.common.utils.AlertUtils;
import com.brarovia.comedy_speed_dating.common.utils.ConnectivityUtils;
import com.brarovia.comedy_speed_dating.common.utils.ImageUtils;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Every action that changes state (send, block, unblock, back, home) first calls tryLock from
 * BaseActivity and goes ahead only when it returns true. Where a network request is made,
 * releaseLock is called from that request's callback after the response has been handled.
 * Otherwise it is called directly on the paths where nothing is sent.
 */
public class ChatActivity extends BaseActivity
{
    /**
     * -1 means the intent carried no channel id. onCreate then skips the list, the blocked check
     * and the action bar header, but still sets the background and the send listener.
     */
    private int                         m_channel_id                        = -1;

    /**
     * The block state found when the screen opened. onBackPressed and the home item compare it
     * with the current block record and report RESULT_OK only when the two differ.
     */
    private boolean                     m_is_originally_blocked             = false;
    /**
     * The last block state that updateBlockUnblockChannel applied to the menu and send area. That
     * method changes the screen only when the stored state differs from this flag. The flag starts
     * false even when the channel opened blocked.
     */
    private boolean                     m_is_blocked                        = false;
    /**
     * The number of chats in the channel when the list was last built or extended. A larger count
     * in Realm is how updateMessagesReceived and the message receiver detect that new messages
     * arrived.
     */
    private int                         m_count_chats                       = 0;
    /**
     * The number of incoming chats not yet read locally when refreshList ran. onDestroy recounts
     * them and broadcasts an unread update when the number has changed.
     */
    private long                        m_count_locally_unread_initially    = 0;
    /**
     * The number of messages appended since the screen opened. Any value above zero makes
     * onDestroy send the unread update, even when the locally unread count ends where it began.
     */
    private long                        m_new_message_received              = 0;
    /**
     * The adapter position, header rows included, of the first unread message from the other user,
     * or -1 until one is known. A send with no known position sets it to the new row, and a read
     * pass that marks rows moves it to the last row. updateMessagesRead starts its scan here
     * instead of at the top.
     */
    private int                         m_last_known_read_message_position  = -1;

    /**
     * The name and avatar URL last written into the header by updateUserInfo. Both start null, so
     * its first run always sets the name and, when the user has an avatar, downloads it.
     */
    private String                      m_user_name                         = null;
    private String                      m_user_avatar                       = null;

    /**
     * Builds the screen in a fixed order: layout first, then the list and header for a valid
     * channel id, then the chosen background and the send listener. refreshList has to run after
     * setContentView because it looks up the list view in the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Layout
        setContentView(R.layout.activity_chat);

        // Getting the intent
        Intent intent = getIntent();
        if(intent != null)
        {
            // A missing extra gives -1, which leaves the screen with no list adapter. In that case
            // addNewMessage and the receivers find no adapter, so they add nothing.
            m_channel_id = intent.getIntExtra("INTENT_EXTRA_CHANNEL_ID", -1);
            if(m_channel_id != -1)
            {
                // Sets the adapter with allocated data
                refreshList();

                // Is the channel blocked already
                RLMChannelBlocked blocked = RealmUtils.sharedInstance().getRealmPersistent().where(RLMChannelBlocked.class).equalTo("m_channel_id", m_channel_id).findFirst();
                // Any block record for this channel hides the send area from the start, whichever
                // side created the block, and is remembered as the original state for the back
                // result.
                if(blocked != null)
                {
                    findViewById(R.id.ac_group_send_message).setVisibility(View.GONE);
                    m_is_originally_blocked = true;
                }

                // Setting the action bar title to the user with who the user is chatting
                ActionBar action_bar = getSupportActionBar();
                if(action_bar != null)
                {
                    // The stock title is turned off and custom display is turned on, so the
                    // inflated layout with avatar and name takes the title's place.
                    action_bar.setDisplayShowCustomEnabled(true);
                    action_bar.setDisplayShowTitleEnabled(false);

                    // Inflating the view for custom top bar
                    LinearLayout custom = (LinearLayout) getLayoutInflater().inflate(R.layout.action_bar_chat, null, false);

                    // Getting the user information
                    RLMChannel      channel = RealmUtils.sharedInstance().getRealmPersistent().where(RLMChannel.class).equalTo("m_id", m_channel_id).findFirst();
                    // When the channel or its user is not in Realm, the custom bar is still
                    // attached, with its name and avatar views left as inflated.
                    if(channel != null)
                    {
                        // The channel stores the other participant's id, which is looked up in the
                        // user table to fill the header.
                        RLMUser     user = RealmUtils.sharedInstance().getRealmPersistent().where(RLMUser.class).equalTo("m_id", channel.getM_user_id()).findFirst();
                        if(user != null)
                        {
                            // Setting the data
                            SimpleDraweeView avatar= (SimpleDraweeView) custom.findViewById(R.id.abc_image_view_avatar);
                            // The decode is capped at 128x128, which is enough for the small
                            // action bar avatar and avoids decoding the full image. A user with no
                            // avatar gets an empty source, which shows nothing.
                            ImageRequest imageRequest = ImageRequestBuilder
                                    .newBuilderWithSource(Uri.parse(user.getM_avatar() == null ? "" : user.getM_avatar()))
                                    .setResizeOptions(new ResizeOptions(128, 128))
                                    .build();

                            // A circular RoundingParams makes Fresco clip the avatar to a circle
                            // without needing a pre-rounded bitmap.
                            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).setRoundingParams(RoundingParams.asCircle()).build();
                            avatar.setHierarchy(hierarchy);

                            // Passing the view's current controller as the old controller lets
                            // Fresco reuse it when it sets the new image request.
                            DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(avatar.getController()).setImageRequest(imageRequest).build();
                            avatar.setController(controller);

                            ((TextView) custom.findViewById(R.id.abc_text_view_name)).setText(user.getM_name());
                        }
                    }

                    // Assigning the custom view
                    action_bar.setCustomView(custom);

                    // Adjust padding for Toolbar
                    Toolbar parent=(Toolbar)custom.getParent();
                    // Once attached, the custom view's parent is the support Toolbar. Zeroing its
                    // padding and absolute content insets removes the default start gap, so the
                    // custom layout fills the bar's full width.
                    if(parent != null)
                    {
                        parent.setPadding(0,0,0,0);
                        parent.setContentInsetsAbsolute(0,0);
                    }
                }
            }
        }

        // Getting the background
        SharedPreferences prefs         = getSharedPreferences("CSD_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        // -1 means no chat background was ever chosen, and the image defined in the layout stays.
        int               background    = prefs.getInt("SHARED_PREFERENCES_CHAT_BACKGROUND", -1);
        if(background != -1)
        {
            ImageView view = ((ImageView) findViewById(R.id.ac_image_view_background));
            // The positions come from Constants. Any stored value other than the five listed falls
            // back to the wood image.
            switch(background)
            {
                case Constants.POSITION_BLE   :   view.setImageResource(R.drawable.chat_background_ble);       break;
                case Constants.POSITION_LEAF  :   view.setImageResource(R.drawable.chat_background_leaf);      break;
                case Constants.POSITION_MOZAIC:   view.setImageResource(R.drawable.chat_background_mozaic);    break;
                case Constants.POSITION_OCEAN :   view.setImageResource(R.drawable.chat_background_ocean);     break;
                case Constants.POSITION_ROSE  :   view.setImageResource(R.drawable.chat_background_rose);      break;
                default                       :   view.setImageResource(R.drawable.chat_background_wood);      break;
            }
        }

        // Sending the message
        ((ImageButton) findViewById(R.id.ac_image_button_send)).setOnClickListener(new View.OnClickListener()
        {
            // The listener follows the same steps as clickedSend: take the lock, read the text,
            // store the chat, show it, then post it when online.
            @Override
            public void onClick(View v)
            {
                // Locking
                if(tryLock())
                {
                    // Set once the message is handed to the server; its callback then unlocks.
                    boolean is_sending = false;
                    // Getting the edit text
                    EditText edit_text = (EditText) findViewById(R.id.ac_edit_text_message);
                    if (edit_text != null)
                    {
                        // Getting the text
                        final String text = edit_text.getText().toString();
                        // An empty field sends nothing and only releases the lock. Text made only
                        // of spaces is not empty and is sent.
                        if (text.isEmpty() == false)
                        {
                            // Getting the profile
                            Realm       realm   = RealmUtils.sharedInstance().getRealmPersistent();
                            RLMProfile  profile = realm.where(RLMProfile.class).findFirst();
                            // Without a stored profile there is no sender id, so the chat is
                            // neither stored nor sent, and the lock is released by the check at
                            // the end.
                            if (profile != null)
                            {
                                // Getting a "server standard" time format
                                SimpleDateFormat sdf    = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
                                // The server gets the time as year-month-day, a literal T, the
                                // time with milliseconds and a numeric zone offset. Locale.US
                                // keeps the digits and separators the same whatever the device
                                // language is. The Date object itself is what gets stored locally.
                                final Date        date  = new Date();
                                final String      date_string = sdf.format(date);
                                // The on-device id joins a random UUID with the Date's toString
                                // text. The delivery callback and the read receipts use it to find
                                // this row before the chat has a server id.
                                final String      on_device_id = UUID.randomUUID().toString() + "_" + date;

                                // The chat is built unmanaged. Adding it to the channel's list
                                // inside the transaction below is what writes it to Realm.
                                final RLMChat chat = new RLMChat();
                                chat.setM_channel_id(m_channel_id);
                                chat.setM_on_device_id(on_device_id);
                                chat.setM_user_id(profile.getM_id());
                                chat.setM_message(text);
                                chat.setM_date(date);
                                // Unescaping the message
                                if(chat.getM_message() != null)
                                {
                                    try
                                    {
                                        // unescapeJava turns escape sequences in the typed text,
                                        // such as a backslash followed by n, into the characters
                                        // they stand for. This applies only to the stored and
                                        // displayed copy: sendChat below still receives the
                                        // original text. If unescaping throws, the message stays
                                        // as typed.
                                        chat.setM_message(StringEscapeUtils.unescapeJava(chat.getM_message()));
                                    }
                                    catch(Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                // The chat is stored and shown only when its channel exists.
                                // Otherwise this branch does nothing more, and the final check
                                // releases the lock.
                                final RLMChannel channel = realm.where(RLMChannel.class).equalTo("m_id", chat.getM_channel_id()).findFirst();
                                if(channel != null)
                                {
                                    // Adding chat
                                    realm.executeTransaction(new Realm.Transaction()
                                    {
                                        @Override
                                        public void execute(@NonNull Realm realm)
                                        {
                                            // Adding an unmanaged object to a managed RealmList
                                            // inside executeTransaction copies it into Realm under
                                            // this channel. That happens synchronously, before the
                                            // row is displayed.
                                            channel.getM_chats().add(chat);
                                        }
                                    });

                                    // Displaying the new message
                                    ChatHeaderAdapterData data = new ChatHeaderAdapterData();
                                    // The display row copies the chat's id, on-device id, sender,
                                    // text and date. Its delivered and read flags are not set
                                    // here.
                                    data.setM_chat_id(chat.getM_id());
                                    data.setM_chat_on_device_id(chat.getM_on_device_id());
                                    data.setM_chat_user_id(chat.getM_user_id());
                                    data.setM_message(chat.getM_message());
                                    data.setM_date(chat.getM_date());

                                    // addNewMessage puts a date header in first when this message
                                    // falls on a different day from the last row.
                                    addNewMessage(data);

                                    // Updating the list
                                    final ListView  list_view   = (ListView) findViewById(R.id.ac_list_view);
                                    // The list view and adapter may be absent when onCreate had no
                                    // valid channel. In that case the chat is still stored and
                                    // sent, but nothing is redrawn.
                                    if(list_view != null)
                                    {
                                        // Getting the adapter
                                        ChatAdapter adapter = (ChatAdapter) list_view.getAdapter();
                                        if (adapter != null)
                                        {
                                            // Notifying the adapter for any modifications
                                            adapter.notifyDataSetChanged();

                                            // Setting the last known read position if not set yet
                                            if (m_last_known_read_message_position == -1)
                                            {
                                                // With no unread incoming message known so far, the
                                                // next read scan starts at the row just added, which
                                                // is the last one.
                                                m_last_known_read_message_position = adapter.getCount() - 1;
                                            }
                                        }
                                    }
                                    // Resetting the edit text
                                    edit_text.setText("");

                                    // Checking online/offline
                                    if (ConnectivityUtils.sharedInstance().isOnline(ChatActivity.this))
                                    {
                                        // From here on, the sendChat callback owns the lock
                                        // release, and the check at the end of onClick skips its
                                        // own release.
                                        is_sending = true;
                                        // Sending message
                                        ChatApi.sendChat(m_channel_id, chat.getM_on_device_id(), profile.getM_id(), text, date_string, channel.getM_user_id(), new Consumer<ConsumerResponse>()
                                        {
                                            @Override
                                            public void accept(ConsumerResponse consumer_response) throws Exception
                                            {
                                                // Only a success answer marks the row delivered. Any
                                                // other answer just releases the lock, and the chat
                                                // stays stored locally either way.
                                                if(consumer_response.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS") == true)
                                                {
                                                    // Getting the list view
                                                    ListView list_view   = (ListView) findViewById(R.id.ac_list_view);
                                                    if(list_view != null)
                                                    {
                                                        // Getting the visible items
                                                        int first_visible_index = list_view.getFirstVisiblePosition();
                                                        int last_visible_index  = list_view.getLastVisiblePosition();
                                                        // Only rows on screen are checked, because only they
                                                        // have a cell whose status text can be changed now.
                                                        // A matching row scrolled out of view is not marked
                                                        // here.
                                                        for(int i=first_visible_index; i<=last_visible_index; i++)
                                                        {
                                                            // Getting the data
                                                            ChatHeaderAdapterData data = (ChatHeaderAdapterData) list_view.getItemAtPosition(i);
                                                            // Rows are matched by the on-device id captured when
                                                            // sending, compared without regard to case. Rows
                                                            // that carry no on-device id are skipped.
                                                            if(data.getM_chat_on_device_id() != null && data.getM_chat_on_device_id().equalsIgnoreCase(on_device_id) == true)
                                                            {
                                                                // Set the delivered flag
                                                                data.setM_is_delivered(true);

                                                                // Getting the cell
                                                                View cell = list_view.getChildAt(i - first_visible_index);
                                                                // getChildAt counts from the first visible row. With
                                                                // rows 10 to 16 on screen, adapter position 12 is
                                                                // child 2.
                                                                if(cell != null)
                                                                {
                                                                    TextView status_text_view = (TextView) cell.findViewById(R.id.cc_text_view_status);
                                                                    if(status_text_view != null)
                                                                    {
                                                                        // The visible cell is rewritten in place rather than
                                                                        // through notifyDataSetChanged. The loop stops at
                                                                        // the first match whose cell has a status view.
                                                                        status_text_view.setText(Html.fromHtml(getString(R.string.chat_status_read_delivered)));
                                                                        status_text_view.setTextColor(ContextCompat.getColor(ChatActivity.this, R.color.dark_grey));

                                                                        // Break out of for loop
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                // Unlocking
                                                releaseLock();
                                            }
                                        });
                                    }
                                    else
                                    {
                                        // Offline, unlocking
                                        releaseLock();
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Unlocking, edit text is empty
                            releaseLock();
                        }
                    }
                    else
                    {
                        // Unlocking, edittext not found
                        releaseLock();
                    }

                    // Unlocking, unless the send's callback will
                    if(!is_sending)
                        releaseLock();
                }
            }
        });
    }

    /**
     * Receivers are registered only while the screen is in front and removed again in onPause.
     * Broadcasts sent while they are unregistered are not delivered to them, so onForegroundEnter
     * reloads the same state from Realm.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // Registering the receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(m_blocked_unblocked_channel, new IntentFilter("INTENT_ACTION_BLOCKED_UNBLOCKED_CHANNEL"));
        LocalBroadcastManager.getInstance(this).registerReceiver(m_message_received, new IntentFilter("INTENT_ACTION_MESSAGE_RECEIVED"));
        LocalBroadcastManager.getInstance(this).registerReceiver(m_message_read, new IntentFilter("INTENT_ACTION_SENT_MESSAGE_READ"));
        LocalBroadcastManager.getInstance(this).registerReceiver(m_receiver_update_user_profile, new IntentFilter("INTENT_ACTION_UPDATE_USER_PROFILE"));
    }

    /**
     * Each receiver registered in onResume is removed here, one for one, so none of them is called
     * while the screen is paused.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(m_blocked_unblocked_channel);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(m_message_received);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(m_message_read);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(m_receiver_update_user_profile);
    }

    /**
     * Invoked every time the app goes from background to foreground
     */
    @Override
    protected void onForegroundEnter()
    {
        // The block state is applied first. New messages are appended before updateMessagesRead
        // scans the rows, so read flags are applied to those rows too. The header is refreshed
        // last.
        super.onForegroundEnter();

        // Updating the blocked state
        updateBlockUnblockChannel(m_channel_id);

        // Update any messages received
        updateMessagesReceived(m_channel_id);

        // Update any messages sent but read
        updateMessagesRead(m_channel_id);

        // Update header
        updateUserInfo(m_channel_id);
    }

    /**
     * The counting happens before super.onDestroy runs. The broadcast goes out through the
     * application context and carries no extras; receivers only learn that the unread numbers
     * should be recomputed.
     */
    @Override
    public void onDestroy()
    {
        // Realm instance
        Realm realm = RealmUtils.sharedInstance().getRealmPersistent();

        // Getting the profile and channel
        final RLMChannel        channel  = realm.where(RLMChannel.class).equalTo("m_id", m_channel_id).findFirst();
        RLMProfile              profile = realm.where(RLMProfile.class).findFirst();
        if(channel != null && profile != null)
        {
            // If the number of locally unread messages is unchanged, there is no need to send a message to update the number in the channel list
            long count_locally_unread = channel.getM_chats().where().equalTo("m_is_read_locally", false).notEqualTo("m_user_id", profile.getM_id()).count();
            // Example: three unread messages on opening and none now sends the broadcast, while
            // zero both times with no arrivals sends nothing. A message that came in and was read
            // while the screen was open leaves the count unchanged, and m_new_message_received is
            // what still triggers the update.
            if(m_count_locally_unread_initially != count_locally_unread || m_new_message_received > 0)
            {
                // Setting the intent values to notify channel list
                Intent intent = new Intent("INTENT_ACTION_UPDATE_NUM_MESSAGE_UNREAD");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        }

        // Super
        super.onDestroy();
    }

    /**
     * The result is RESULT_OK exactly when the presence of a block record now differs from
     * m_is_originally_blocked: opened unblocked and blocked now, or the reverse. When tryLock
     * fails, back does nothing and the screen stays open.
     */
    @Override
    public void onBackPressed()
    {
        // Locking
        if(tryLock())
        {
            // Sending a bool result to the previous activity
            RLMChannelBlocked blocked = RealmUtils.sharedInstance().getRealmPersistent().where(RLMChannelBlocked.class).equalTo("m_channel_id", m_channel_id).findFirst();
            if((blocked != null && !m_is_originally_blocked) ||
               (blocked == null && m_is_originally_blocked))
            {
                setResult(RESULT_OK);
            }
            else
            {
                setResult(RESULT_CANCELED);
            }

            // Finish activity
            finish();
        }
    }

    /**
     * Sets the options menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflating the menu
        getMenuInflater().inflate(R.menu.menu_chat, menu);

        // Here we deactivate the items that should not bee seen
        updateActionBar(menu);

        // Returning true so the menu is displayed
        return true;
    }

    /**
     * Here we deactivate the items that should not bee seen
     */
    private void updateActionBar(@NonNull Menu menu)
    {
        // There are three cases. A block made by the signed-in profile shows only the unblock
        // item. A block made by the other user hides both items, so it cannot be undone from here.
        // No block record shows only the block item. A block record with no stored profile leaves
        // the items as the menu resource defines them.
        Realm                   realm       = RealmUtils.sharedInstance().getRealmPersistent();
        RLMChannelBlocked       blocked     = realm.where(RLMChannelBlocked.class).equalTo("m_channel_id", m_channel_id).findFirst();
        if(blocked != null)
        {
            RLMProfile profile = realm.where(RLMProfile.class).findFirst();
            if(profile != null)
            {
                // The block record stores who made the block; comparing that id with the profile
                // id decides whether this user may lift it.
                if (blocked.getM_from_user_id() == profile.getM_id())
                {
                    menu.findItem(R.id.menu_block_user).setVisible(false);
                    menu.findItem(R.id.menu_unblock_user).setVisible(true);
                }
                else
                {
                    menu.findItem(R.id.menu_block_user).setVisible(false);
                    menu.findItem(R.id.menu_unblock_user).setVisible(false);
                }
            }
        }
        else
        {
            menu.findItem(R.id.menu_unblock_user).setVisible(false);
            menu.findItem(R.id.menu_block_user).setVisible(true);
        }
    }

    /**
     * On action bar item selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Getting the id
        int id = item.getItemId();

        // Block and unblock follow the same pattern. Each shows a waiting dialog and calls
        // ChatApi, and its callback dismisses the dialog, applies the result and releases the
        // lock. When tryLock fails, the item is still reported as handled.
        switch (id)
        {
            // On success, invalidateOptionsMenu rebuilds the menu, which reruns updateActionBar
            // against the stored block record, and the send area is hidden. On failure an alert is
            // shown and the screen is left unchanged.
            case R.id.menu_block_user:
            {
                // Locking
                if(tryLock())
                {
                    // Loading
                    m_alert = AlertUtils.dialogWaiting(ChatActivity.this, getString(R.string.alert_loading));

                    // Blocking user
                    ChatApi.blockUser(m_channel_id, new Consumer<ConsumerResponse>()
                    {
                        @Override
                        public void accept(ConsumerResponse consumerResponse) throws Exception
                        {
                            // Dismissing alert
                            m_alert.dismiss();
                            // m_alert is not declared in this class. It is cleared after dismissal
                            // so it holds no dialog that has already been closed.
                            m_alert = null;

                            // Success or error
                            if(consumerResponse.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS") == true)
                            {
                                // Refreshing action bar
                                invalidateOptionsMenu();

                                // Hiding send section
                                findViewById(R.id.ac_group_send_message).setVisibility(View.GONE);
                            }
                            else
                            {
                                // A failed block keeps the send area and menu as they were; the
                                // user only sees the failure message.
                                AlertUtils.dialog(ChatActivity.this, R.string.chat_block_failure, R.string.button_ok);
                            }

                            // Unlocking
                            releaseLock();
                        }
                    });
                }

                // Returning true
                return true;
            }

            // This is the mirror of blocking. On success the menu is rebuilt and the send area is
            // shown again; on failure an alert is shown and nothing else changes.
            case R.id.menu_unblock_user:
            {
                // Locking
                if(tryLock())
                {
                    // Loading
                    m_alert = AlertUtils.dialogWaiting(ChatActivity.this, getString(R.string.alert_loading));

                    // Unblocking user
                    ChatApi.unblockUser(m_channel_id, new Consumer<ConsumerResponse>()
                    {
                        @Override
                        public void accept(ConsumerResponse consumerResponse) throws Exception
                        {
                            // Dismissing alert
                            m_alert.dismiss();
                            // The waiting dialog is cleared the same way as in the block callback.
                            m_alert = null;

                            // Success or error
                            if(consumerResponse.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS") == true)
                            {
                                // Refreshing action bar
                                invalidateOptionsMenu();

                                // Showing send section
                                findViewById(R.id.ac_group_send_message).setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                AlertUtils.dialog(ChatActivity.this, R.string.chat_unblock_failure, R.string.button_ok);
                            }

                            // Unlocking
                            releaseLock();
                        }
                    });
                }

                // Returning true
                return true;
            }

            // The toolbar's up arrow repeats onBackPressed. It sets the same block-change result
            // before finishing and returns true so the event counts as handled.
            case android.R.id.home:
            {
                // OnBackPressed
                // Locking
                if (tryLock())
                {
                    // Sending a bool result to the previous activity
                    RLMChannelBlocked blocked = RealmUtils.sharedInstance().getRealmPersistent().where(RLMChannelBlocked.class).equalTo("m_channel_id", m_channel_id).findFirst();
                    // This is the same test as in onBackPressed: RESULT_OK only when a block was
                    // added or removed since the screen opened.
                    if ((blocked != null && !m_is_originally_blocked) ||
                            (blocked == null && m_is_originally_blocked))
                    {
                        setResult(RESULT_OK);
                    }
                    else
                    {
                        setResult(RESULT_CANCELED);
                    }

                    // Finish activity
                    finish();
                }

                // Returning true
                return true;
            }

            // Items not handled here go to the superclass.
            default:
            {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Displays a list of messages
     */
    public void refreshList()
    {
        // Getting the list view
        ListView list_view  = (ListView) findViewById(R.id.ac_list_view);

        // Getting the channel and profile
        Realm realm = RealmUtils.sharedInstance().getRealmPersistent();
        // The list is built only when both the channel and the profile exist. The profile id is
        // what separates the user's own messages from incoming ones. If either is missing, no
        // adapter is set at all.
        RLMChannel  channel = realm.where(RLMChannel.class).equalTo("m_id", m_channel_id).findFirst();
        RLMProfile  profile = realm.where(RLMProfile.class).findFirst();
        if(channel != null && profile != null)
        {
            // Getting all chats
            final RealmList<RLMChat>    all_chats = channel.getM_chats();
            // An empty channel gets a fresh adapter with no rows in the else branch, and
            // m_count_chats and the unread count keep their previous values.
            if(all_chats.size() > 0)
            {
                // Keeping a count of the chats
                m_count_chats = all_chats.size();

                // Keeping the count of unread (locally) messages
                m_count_locally_unread_initially  = all_chats.where().equalTo("m_is_read_locally", false).notEqualTo("m_user_id", profile.getM_id()).count();

                // Date helper, so that we display "day", as if the user stays connected and a new day is reached
                Calendar    calendar_day_search = null;
                // calendar_day_result is reused for every chat. calendar_day_search holds the time
                // of the chat that opened the current day's header.
                Calendar    calendar_day_result = Calendar.getInstance();

                // Building list
                ArrayList<ChatHeaderAdapterData>    data    = new ArrayList<>();
                // is_set makes sure only the first unread incoming message sets
                // m_last_known_read_message_position.
                boolean                             is_set  = false;
                // Chats are walked oldest first, so each comparison with calendar_day_search looks
                // forward in time, and headers come out in order.
                for(RLMChat chat : all_chats.sort("m_date", Sort.ASCENDING))
                {
                    // Getting the data
                    calendar_day_result.setTime(chat.getM_date());

                    // The first chat always gets a header row and sets calendar_day_search. It
                    // then takes the same-day branch below with a zero difference and is added as
                    // a message row.
                    if(calendar_day_search == null)
                    {
                        // Getting the date
                        ChatHeaderAdapterData adapter_data  = new ChatHeaderAdapterData();
                        adapter_data.setM_header(chat.getM_date());
                        data.add(adapter_data);

                        // Creating the calendar
                        calendar_day_search = Calendar.getInstance();
                        calendar_day_search.setTime(chat.getM_date());
                    }

                    // If the same day
                    long diff           = calendar_day_search.getTimeInMillis() - calendar_day_result.getTimeInMillis();
                    // diff is the header day's time minus this chat's time, so it is zero or
                    // negative, and toDays truncates toward zero. Example: chats 30 hours apart
                    // give -1 day and take the else branch, while chats 10 hours apart give 0.
                    long days_diff      = TimeUnit.MILLISECONDS.toDays(diff);
                    // A zero day count can still cross midnight. A header chat at 22:00 and a chat
                    // at 08:00 the next day are 10 hours apart and truncate to 0, but their day of
                    // month differs, so a header is added and the search time moves to the later
                    // chat.
                    if(days_diff == 0)
                    {
                        // If a different day of the month
                        if(calendar_day_search.get(Calendar.DAY_OF_MONTH) != calendar_day_result.get(Calendar.DAY_OF_MONTH))
                        {
                            // Getting the date
                            ChatHeaderAdapterData    adapter_data  = new ChatHeaderAdapterData();
                            // The new header carries this chat's date, and calendar_day_search
                            // moves to it, so later chats are measured from here.
                            adapter_data.setM_header(chat.getM_date());
                            data.add(adapter_data);

                            // Date is now equal
                            calendar_day_search.setTime(chat.getM_date());
                        }

                        // Adapter data
                        ChatHeaderAdapterData adapter_data  = new ChatHeaderAdapterData();
                        // Message rows copy the stored delivered and read flags, so a rebuilt list
                        // shows the state already saved in Realm.
                        adapter_data.setM_chat_id(chat.getM_id());
                        adapter_data.setM_chat_on_device_id(chat.getM_on_device_id());
                        adapter_data.setM_chat_user_id(chat.getM_user_id());
                        adapter_data.setM_date(chat.getM_date());
                        adapter_data.setM_is_delivered(chat.isM_is_delivered());
                        adapter_data.setM_is_read(chat.isM_is_read());
                        adapter_data.setM_message(chat.getM_message());
                        data.add(adapter_data);

                        // Checking if the messages unread
                        if(is_set == false && chat.isM_is_read() == false)
                        {
                            // Only messages from the other user count as unread here. data.size()
                            // - 1 is the row just added, with header rows included in the count.
                            if(chat.getM_user_id() != profile.getM_id())
                            {
                                m_last_known_read_message_position = data.size() - 1;
                                is_set = true;
                            }
                        }
                    }
                    else
                    {
                        // Getting the date
                        ChatHeaderAdapterData    adapter_data  = new ChatHeaderAdapterData();
                        // A gap of one full day or more always gets a header, after which the
                        // search time moves to this chat.
                        adapter_data.setM_header(chat.getM_date());
                        data.add(adapter_data);

                        // Date is now equal
                        calendar_day_search.setTime(chat.getM_date());

                        // Adapter data
                        ChatHeaderAdapterData adapter_data_2 = new ChatHeaderAdapterData();
                        // This is the same message row as in the same-day branch, built after the
                        // header so the header sits directly above it.
                        adapter_data_2.setM_chat_id(chat.getM_id());
                        adapter_data_2.setM_chat_on_device_id(chat.getM_on_device_id());
                        adapter_data_2.setM_chat_user_id(chat.getM_user_id());
                        adapter_data_2.setM_date(chat.getM_date());
                        adapter_data_2.setM_is_delivered(chat.isM_is_delivered());
                        adapter_data_2.setM_is_read(chat.isM_is_read());
                        adapter_data_2.setM_message(chat.getM_message());
                        data.add(adapter_data_2);

                        // Checking if the messages unread
                        if(is_set == false && chat.isM_is_read() == false)
                        {
                            if(chat.getM_user_id() != profile.getM_id())
                            {
                                m_last_known_read_message_position = data.size() - 1;
                                is_set = true;
                            }
                        }
                    }
                }

                // Setting the adapter
                ListAdapter adapter = list_view.getAdapter();
                // The first build creates the adapter. Later builds clear and refill the same
                // adapter, so the list view keeps its adapter instance.
                if(adapter == null)
                {
                    list_view.setAdapter(new ChatAdapter(this, R.layout.cell_chat, data, m_channel_id));
                }
                else
                {
                    // Updating adapter
                    ChatAdapter chat_adapter = ((ChatAdapter) adapter);
                    chat_adapter.clear();
                    chat_adapter.addAll(data);
                    chat_adapter.notifyDataSetChanged();
                }

            }
            else
            {
                // Arraylist data
                ArrayList<ChatHeaderAdapterData>    data    = new ArrayList<>();
                // For an empty channel the adapter is always replaced, even when one already
                // exists.
                list_view.setAdapter(new ChatAdapter(this, R.layout.cell_chat, data, m_channel_id));
            }
        }
    }

    /**
     * Sends a chat message
     */
    public void clickedSend(View v)
    {
        // Locking
        if(tryLock())
        {
            // Set once the message is handed to the server; its callback then unlocks.
            boolean is_sending = false;
            // Getting the edit text
            EditText edit_text = (EditText) findViewById(R.id.ac_edit_text_message);
            // clickedSend repeats the steps of the send button's listener in onCreate. Its View
            // parameter matches the signature Android requires for an onClick handler named in a
            // layout; the view itself is not used.
            if (edit_text != null)
            {
                // Getting the text
                final String text = edit_text.getText().toString();
                // As in the listener, empty text only releases the lock.
                if (text.isEmpty() == false)
                {
                    // Getting the profile
                    Realm       realm   = RealmUtils.sharedInstance().getRealmPersistent();
                    RLMProfile  profile = realm.where(RLMProfile.class).findFirst();
                    // Without a profile nothing is stored or sent, and the check at the end
                    // releases the lock.
                    if (profile != null)
                    {
                        // Getting a "server standard" time format
                        SimpleDateFormat sdf    = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
                        // This one Date serves as both the stored timestamp and, formatted above,
                        // the time sent to the server.
                        final Date date = new Date();
                        final String date_string = sdf.format(date);
                        // The UUID plus the date text becomes the on-device id, which links this
                        // row to the delivery callback and to later read receipts.
                        final String on_device_id = UUID.randomUUID().toString() + "_" + date;

                        final RLMChat chat = new RLMChat();
                        chat.setM_channel_id(m_channel_id);
                        chat.setM_on_device_id(on_device_id);
                        chat.setM_user_id(profile.getM_id());
                        chat.setM_message(text);
                        chat.setM_date(date);
                        // Unescaping the message
                        if(chat.getM_message() != null)
                        {
                            try
                            {
                                // Only the stored copy is unescaped; the server still gets the raw
                                // text variable.
                                chat.setM_message(StringEscapeUtils.unescapeJava(chat.getM_message()));
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        // With no channel stored under this id, nothing is stored, shown or sent.
                        final RLMChannel channel = realm.where(RLMChannel.class).equalTo("m_id", chat.getM_channel_id()).findFirst();
                        if(channel != null)
                        {
                            // Adding chat
                            realm.executeTransaction(new Realm.Transaction()
                            {
                                @Override
                                public void execute(@NonNull Realm realm)
                                {
                                    // The chat is copied into Realm under the channel in a
                                    // synchronous transaction, before it is shown.
                                    channel.getM_chats().add(chat);
                                }
                            });

                            // Displaying the new message
                            ChatHeaderAdapterData   data = new ChatHeaderAdapterData();
                            data.setM_chat_id(chat.getM_id());
                            data.setM_chat_on_device_id(chat.getM_on_device_id());
                            data.setM_chat_user_id(chat.getM_user_id());
                            data.setM_message(chat.getM_message());
                            data.setM_date(chat.getM_date());
                            // The new row goes through addNewMessage, so it gets a day header when
                            // the date changes.
                            addNewMessage(data);

                            // Updating the list
                            final ListView  list_view   = (ListView) findViewById(R.id.ac_list_view);
                            if(list_view != null)
                            {
                                // Getting the adapter
                                ChatAdapter adapter    = (ChatAdapter) list_view.getAdapter();
                                if(adapter != null)
                                {
                                    // Notifying the adapter for any modifications
                                    adapter.notifyDataSetChanged();

                                    // Setting the last known read position if not set yet
                                    if(m_last_known_read_message_position == -1)
                                    {
                                        // With no unread incoming message known yet, the read scan
                                        // will begin at this new last row.
                                        m_last_known_read_message_position = adapter.getCount() - 1;
                                    }
                                }
                            }
                            // Resetting the edit text
                            edit_text.setText("");

                            // Checking online/offline
                            if (ConnectivityUtils.sharedInstance().isOnline(ChatActivity.this))
                            {
                                // The callback now owns the lock release, and the final check
                                // skips its own release.
                                is_sending = true;
                                // Sending message
                                ChatApi.sendChat(m_channel_id, chat.getM_on_device_id(), profile.getM_id(), text, date_string, channel.getM_user_id(), new Consumer<ConsumerResponse>() {
                                    @Override
                                    public void accept(ConsumerResponse consumer_response) throws Exception
                                    {
                                        // A success answer marks the matching visible row
                                        // delivered. Every answer releases the lock.
                                        if (consumer_response.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS") == true)
                                        {
                                            // Getting the list view
                                            ListView list_view = (ListView) findViewById(R.id.ac_list_view);
                                            if (list_view != null)
                                            {
                                                // Getting the visible items
                                                int first_visible_index = list_view.getFirstVisiblePosition();
                                                int last_visible_index = list_view.getLastVisiblePosition();
                                                // Only visible rows are checked. Child index is i
                                                // minus the first visible position, so with rows 5
                                                // to 9 on screen, position 7 is child 2.
                                                for (int i = first_visible_index; i <= last_visible_index; i++)
                                                {
                                                    // Getting the data
                                                    ChatHeaderAdapterData data = (ChatHeaderAdapterData) list_view.getItemAtPosition(i);
                                                    // Rows are matched by the on-device id created for
                                                    // this send, ignoring case.
                                                    if (data.getM_chat_on_device_id() != null && data.getM_chat_on_device_id().equalsIgnoreCase(on_device_id) == true)
                                                    {
                                                        // Set the delivered flag
                                                        data.setM_is_delivered(true);

                                                        // Getting the cell
                                                        View cell = list_view.getChildAt(i - first_visible_index);
                                                        if (cell != null)
                                                        {
                                                            TextView status_text_view = (TextView) cell.findViewById(R.id.cc_text_view_status);
                                                            if (status_text_view != null)
                                                            {
                                                                // The status cell is rewritten directly, and the
                                                                // loop ends at the first matching cell that has a
                                                                // status view.
                                                                status_text_view.setText(Html.fromHtml(getString(R.string.chat_status_read_delivered)));
                                                                status_text_view.setTextColor(ContextCompat.getColor(ChatActivity.this, R.color.dark_grey));

                                                                // Break out of for loop
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // Unlocking
                                        releaseLock();
                                    }
                                });
                            }
                            else
                            {
                                // Offline, unlocking
                                releaseLock();
                            }
                        }
                    }
                }
                else
                {
                    // Unlocking, edit text is empty
                    releaseLock();
                }
            }
            else
            {
                // Unlocking, edittext not found
                releaseLock();
            }

            // Unlocking, unless the send's callback will
            if(!is_sending)
                releaseLock();
        }
    }

    /**
     * A new message is displayed onscreen, preceded by a date cell when the day changes.
     */
    private void addNewMessage(ChatHeaderAdapterData data)
    {
        // Uses the same day test as refreshList, but compares against the last row in the adapter
        // rather than the first message of the current day.
        ListView  list_view   = (ListView) findViewById(R.id.ac_list_view);
        if(list_view != null)
        {
            // Checking adapter
            ListAdapter adapter = list_view.getAdapter();
            // With no adapter, which happens when refreshList had no channel or profile, the row
            // is dropped.
            if(adapter != null)
            {
                // Converting to chat adapter
                ChatAdapter   chat_adapter = (ChatAdapter) adapter;

                // Checking date of the last value
                if(chat_adapter.getCount() > 0)
                {
                    // Last message value
                    ChatHeaderAdapterData last_message_data = chat_adapter.getItem(adapter.getCount() - 1);
                    // An empty adapter takes the row without any header.
                    if(last_message_data != null)
                    {
                        // Converting the date
                        Calendar calendar_day_search = Calendar.getInstance();
                        calendar_day_search.setTime(last_message_data.getM_date());

                        // Calculating difference between days
                        Calendar calendar_day_result = Calendar.getInstance();
                        calendar_day_result.setTime(data.getM_date());
                        // diff is the last row's time minus the new one's, so it is negative for a
                        // newer message. Example: last row at 23:50 and new message at 00:10 the
                        // next day are 20 minutes apart and truncate to 0 days, but the day of
                        // month differs, so a header is added.
                        long diff           = calendar_day_search.getTimeInMillis() - calendar_day_result.getTimeInMillis();
                        long days_diff      = TimeUnit.MILLISECONDS.toDays(diff);

                        // If the same day
                        if(days_diff == 0)
                        {
                            // If not the same date, we should consider adding a date cell
                            if(calendar_day_search.get(Calendar.DAY_OF_MONTH) != calendar_day_result.get(Calendar.DAY_OF_MONTH))
                            {
                                // Getting the date
                                ChatHeaderAdapterData    adapter_data  = new ChatHeaderAdapterData();
                                adapter_data.setM_header(data.getM_date());
                                chat_adapter.add(adapter_data);
                            }
                        }
                        else
                        {
                            // Getting the date
                            ChatHeaderAdapterData    adapter_data  = new ChatHeaderAdapterData();
                            // A gap of a full day or more in either direction always adds a header
                            // before the message.
                            adapter_data.setM_header(data.getM_date());
                            chat_adapter.add(adapter_data);
                        }
                    }
                }

                // Adding the data to adapter
                chat_adapter.add(data);
            }
        }
    }

    /**
     * Brings the menu and send area in line with the stored block record, acting only when the
     * record's presence differs from m_is_blocked. Because that flag starts false, a channel that
     * opened blocked is applied once more on the first call.
     */
    private void updateBlockUnblockChannel(int channel_id)
    {
        // Getting the send message view
        View send_message_view = findViewById(R.id.ac_group_send_message);

        // Database instance (realm)
        Realm realm = RealmUtils.sharedInstance().getRealmPersistent();

        // Checking whether the channel is blocked
        RLMChannelBlocked channel_blocked = realm.where(RLMChannelBlocked.class).equalTo("m_channel_id", channel_id).findFirst();
        // Blocked now while the screen still shows it as unblocked: rebuild the menu, hide the
        // send area and remember the new state.
        if(channel_blocked != null && send_message_view != null && m_is_blocked == false)
        {
            // The user has not been previously updated on this channel
            // Showing / hiding
            invalidateOptionsMenu();
            send_message_view.setVisibility(View.GONE);

            // So that it is not updated again
            m_is_blocked = true;
        }
        else if(channel_blocked == null && send_message_view != null && m_is_blocked == true)
        {
            // The channel has been unblocked
            // Showing / hiding
            invalidateOptionsMenu();
            // Unblocked now while the screen still shows it as blocked: the send area comes back
            // and the flag is cleared.
            send_message_view.setVisibility(View.VISIBLE);

            // So that it is not updated again
            m_is_blocked = false;
        }
    }

    /**
     * Adds the messages received in the meantime to the list.
     */
    private void updateMessagesReceived(int channel_id)
    {
        // Getting the shared instance
        RLMChannel channel  = RealmUtils.sharedInstance().getRealmPersistent().where(RLMChannel.class).equalTo("m_id", channel_id).findFirst();
        // Catches up on messages stored while the receivers were unregistered, appending them
        // after the last row instead of rebuilding the list.
        if(channel != null)
        {
            // Getting the list view
            ListView list_view  = (ListView) findViewById(R.id.ac_list_view);
            if(list_view != null)
            {
                // Getting the adapter
                ListAdapter adapter = list_view.getAdapter();
                // An adapter with no rows means the channel was empty when the list was built, so
                // refreshList builds everything from Realm again. A missing adapter skips both
                // branches.
                if(adapter != null && adapter.getCount() == 0)
                {
                    // An empty conversation has no last row to go on from, so the list is built
                    // anew.
                    refreshList();
                }
                else if(adapter != null)
                {
                    // Looking into messages
                    ChatHeaderAdapterData data_last_header = (ChatHeaderAdapterData) adapter.getItem(adapter.getCount() - 1);
                    // The last row's date is the cut-off: every stored chat strictly newer than it
                    // is appended, oldest first.
                    if(data_last_header != null)
                    {
                        int now = channel.getM_chats().size();
                        Log.d("Message Received", "Count: " + now);
                        // The size check prevents adding rows twice. When Realm holds no more
                        // chats than were counted, nothing is queried. Example: counted 12 and now
                        // 14, so the newer chats are appended and m_count_chats becomes 14.
                        if(m_count_chats < now)
                        {
                            RealmResults<RLMChat>   results = channel.getM_chats().where().greaterThan("m_date", data_last_header.getM_date()).findAll();
                            if(results.size() > 0)
                            {
                                // Each chat goes through addNewMessage, so day headers are
                                // inserted between them where the date changes.
                                for(RLMChat chat : results.sort("m_date", Sort.ASCENDING))
                                {
                                    if(chat != null)
                                    {
                                        // Getting the structure for list view
                                        ChatHeaderAdapterData c_data    = new ChatHeaderAdapterData();
                                        c_data.setM_chat_id(chat.getM_id());
                                        c_data.setM_chat_on_device_id(chat.getM_on_device_id());
                                        c_data.setM_chat_user_id(chat.getM_user_id());
                                        c_data.setM_message(chat.getM_message());
                                        c_data.setM_date(chat.getM_date());
                                        c_data.setM_is_delivered(chat.isM_is_delivered());
                                        c_data.setM_is_read(chat.isM_is_read());

                                        // Adding the new message
                                        addNewMessage(c_data);

                                        // Setting the count
                                        m_count_chats = now;
                                    }

                                    // Keeping tabs on this one as well, because the locally unread count goes down as messages are read and we need this total
                                    m_new_message_received++;
                                }

                                // Updating the listview adapter
                                ((ChatAdapter) adapter).notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the displayed messages that have been read in the meantime.
     */
    private void updateMessagesRead(int channel_id)
    {
        // We check that the call is issued on this activities channel
        if(channel_id == m_channel_id)
        {
            // Getting the list view
            final ListView list_view = (ListView) findViewById(R.id.ac_list_view);
            // Re-reads the read flags from Realm for rows the adapter still shows as unread, then
            // recolours one visible status text.
            if(list_view != null)
            {
                // Getting the profile and channel
                Realm       realm = RealmUtils.sharedInstance().getRealmPersistent();

                // Getting the profile
                RLMProfile  profile = realm.where(RLMProfile.class).findFirst();
                if(profile != null)
                {
                    // Getting the channel
                    RLMChannel      channel = realm.where(RLMChannel.class).equalTo("m_id", channel_id).findFirst();
                    if(channel != null)
                    {
                        // Getting the adapter
                        ChatAdapter adapter  = (ChatAdapter) list_view.getAdapter();
                        // With the position at -1, the scan starts at row 0. A stored position
                        // past the last row skips the whole pass. Example: position 4 with 10 rows
                        // scans rows 4 to 9.
                        if(m_last_known_read_message_position <= adapter.getCount() - 1)
                        {
                            // The messages are ordered in ascending order, with the oldest on top
                            boolean set                     = false;
                            int     last_known_read_index   = 0;

                            // Messages already displayed
                            if(m_last_known_read_message_position > -1)
                            {
                                last_known_read_index = m_last_known_read_message_position;
                            }

                            // Getting the messages and iterating through them
                            RealmResults<RLMChat>   all_messages    = channel.getM_chats().sort("m_date", Sort.ASCENDING);
                            int                     count           = adapter.getCount();
                            // Header rows and rows already marked read are skipped. The others are
                            // matched to stored chats by on-device id and take the stored read
                            // flag when it is set.
                            for(; last_known_read_index < count; last_known_read_index++)
                            {
                                ChatHeaderAdapterData data = adapter.getItem(last_known_read_index);
                                if(data != null && data.getM_header() == null)
                                {
                                    if(data.isM_is_read() == false)
                                    {
                                        // Getting the message matching the data by device id
                                        RLMChat chat = all_messages.where().equalTo("m_on_device_id", data.getM_chat_on_device_id()).findFirst();
                                        if(chat != null && chat.isM_is_read() == true)
                                        {
                                            data.setM_is_read(true);
                                            set = true;
                                        }
                                    }
                                }
                            }

                            // Is the message read
                            if(set == true)
                            {
                                // Visible rows are walked from the bottom up, and only the lowest
                                // row marked read has its status text recoloured on screen before
                                // the loop stops. Afterwards the next scan starts at the last row.
                                int first_visible_index = list_view.getFirstVisiblePosition();
                                int last_visible_index  = list_view.getLastVisiblePosition();

                                // Iterate just over the visible
                                for(int i=last_visible_index; i>=first_visible_index; i--)
                                {
                                    // Getting the data item
                                    ChatHeaderAdapterData data = (ChatHeaderAdapterData) list_view.getItemAtPosition(i);
                                    // Header rows never match, because the check requires a row
                                    // without a header.
                                    if(data.getM_header() == null && data.isM_is_read() == true)
                                    {
                                        // Getting the cell
                                        View cell = list_view.getChildAt(i - first_visible_index);
                                        if(cell != null)
                                        {
                                            TextView status_text_view = (TextView) cell.findViewById(R.id.cc_text_view_status);
                                            if(status_text_view != null)
                                            {
                                                status_text_view.setText(Html.fromHtml(getString(R.string.chat_status_read_delivered)));
                                                status_text_view.setTextColor(ContextCompat.getColor(ChatActivity.this, R.color.colorMessageSentRead));
                                            }
                                        }

                                        // Breaking from the loop
                                        break;
                                    }
                                }

                                // Updating the last message position
                                m_last_known_read_message_position = adapter.getCount() - 1;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates the header only where the stored name or avatar differs from what was last shown. It
     * then writes the shown values back to the user record in an asynchronous transaction.
     */
    private void updateUserInfo(final int channel_id)
    {
        // Getting the profile and channel
        Realm realm   = RealmUtils.sharedInstance().getRealmPersistent();
        RLMChannel channel = realm.where(RLMChannel.class).equalTo("m_id", channel_id).findFirst();
        if(channel != null)
        {
            // Getting the profile
            RLMProfile profile = realm.where(RLMProfile.class).findFirst();
            if(profile != null)
            {
                // Getting the user
                RLMUser user = realm.where(RLMUser.class).equalTo("m_id", channel.getM_user_id()).findFirst();
                if(user != null)
                {
                    // Getting the new information
                    ActionBar action_bar = getSupportActionBar();
                    if(action_bar != null)
                    {
                        LinearLayout layout = (LinearLayout) action_bar.getCustomView();
                        if(layout != null)
                        {
                            // Setting the name
                            if(user.getM_name().equalsIgnoreCase(m_user_name) == false)
                            {
                                // The name is compared ignoring case, so a change only in letter
                                // case is not applied.
                                m_user_name = user.getM_name();
                                ((TextView) layout.findViewById(R.id.abc_text_view_name)).setText(user.getM_name());
                            }

                            // A null avatar leaves the current picture. A new URL is fetched
                            // through AndroidNetworking, capped at 400 by 400, rounded by
                            // ImageUtils and put into the header view. A download error leaves the
                            // old picture.
                            if(user.getM_avatar() != null && user.getM_avatar().equalsIgnoreCase(m_user_avatar) == false)
                            {
                                // The user avatar
                                m_user_avatar = user.getM_avatar();

                                // Getting the avatar
                                final ImageView avatar = (ImageView) layout.findViewById(R.id.abc_image_view_avatar);
                                AndroidNetworking.get(user.getM_avatar()).setPriority(Priority.MEDIUM).setBitmapMaxHeight(400).setBitmapMaxWidth(400).build().getAsBitmap(new BitmapRequestListener()
                                {
                                    @Override
                                    public void onResponse(Bitmap response)
                                    {
                                        if (response != null)
                                        {
                                            // The callback checks for a null bitmap before
                                            // rounding, so an empty response changes nothing.
                                            Bitmap bitmap = ImageUtils.getRounded(response);
                                            avatar.setImageBitmap(bitmap);
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError)
                                    {
                                    }
                                });
                            }

                            // Updating the database
                            realm.executeTransactionAsync(new Realm.Transaction()
                            {
                                // The async transaction runs on another thread with its own Realm
                                // instance. Realm objects are confined to the thread whose
                                // instance loaded them, so the channel and user are looked up
                                // again by id. The fields m_user_name and m_user_avatar are read
                                // when the transaction runs.
                                @Override
                                public void execute(@NonNull Realm realm)
                                {
                                    // Getting the channel
                                    RLMChannel channel = realm.where(RLMChannel.class).equalTo("m_id", channel_id).findFirst();
                                    if(channel != null)
                                    {
                                        // Getting the user
                                        RLMUser user = realm.where(RLMUser.class).equalTo("m_id", channel.getM_user_id()).findFirst();
                                        if(user != null)
                                        {
                                            user.setM_name(m_user_name);
                                            user.setM_avatar(m_user_avatar);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    // Private - Broadcast receiver

    private BroadcastReceiver m_blocked_unblocked_channel = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Getting the channel id
            int channel_id  = intent.getIntExtra("channel_id", -1);
            // Broadcasts without a channel id or for another channel are ignored. The block record
            // is read fresh and applied in both directions; m_is_blocked is not changed here.
            if(channel_id != -1 && channel_id == m_channel_id)
            {
                // Database instance (realm)
                Realm realm = RealmUtils.sharedInstance().getRealmPersistent();

                // Trying to get the blocked channel info
                RLMChannelBlocked channel_blocked = realm.where(RLMChannelBlocked.class).equalTo("m_channel_id", channel_id).findFirst();
                if(channel_blocked != null)
                {
                    // This activity must be running (the user is in chat mode)
                    invalidateOptionsMenu();
                    // A present record hides the send area and rebuilds the menu, and a missing
                    // one shows the send area again.
                    findViewById(R.id.ac_group_send_message).setVisibility(View.GONE);
                }
                else
                {
                    // This activity must be running (the user is in chat mode)
                    invalidateOptionsMenu();
                    findViewById(R.id.ac_group_send_message).setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private BroadcastReceiver m_message_received = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Getting the channel id
            int channel_id  = intent.getIntExtra("channel_id", -1);
            // Only messages for this channel are handled. A broadcast without a channel id gives
            // -1 and is ignored.
            if(channel_id != -1 && channel_id == m_channel_id)
            {
                // Instance of Realm
                Realm realm = RealmUtils.sharedInstance().getRealmPersistent();
                // refresh brings this thread's Realm up to date with writes committed on other
                // threads, so a chat stored just before the broadcast is counted.
                realm.refresh();

                // Looking into messages
                RLMChannel channel = realm.where(RLMChannel.class).equalTo("m_id", channel_id).findFirst();
                if(channel != null)
                {
                    int now = channel.getM_chats().size();
                    Log.d("Message Received", "Count: " + now);
                    if(m_count_chats < now)
                    {
                        // When the count grew, the newest chat by date is appended and
                        // m_count_chats takes the new size.
                        RLMChat chat = channel.getM_chats().sort("m_date", Sort.ASCENDING).last();
                        if(chat != null)
                        {
                            // Getting the structure for list view
                            ChatHeaderAdapterData data    = new ChatHeaderAdapterData();
                            data.setM_chat_id(chat.getM_id());
                            data.setM_chat_on_device_id(chat.getM_on_device_id());
                            data.setM_chat_user_id(chat.getM_user_id());
                            data.setM_message(chat.getM_message());
                            data.setM_date(chat.getM_date());
                            data.setM_is_delivered(chat.isM_is_delivered());
                            data.setM_is_read(chat.isM_is_read());
                            addNewMessage(data);

                            // Setting the count
                            m_count_chats = now;
                        }

                        // Keeping tabs on this one as well, because the locally unread count goes down as messages are read and we need this total
                        m_new_message_received++;
                    }
                }
            }
        }
    };

    private BroadcastReceiver m_message_read = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Getting info out of intent
            int channel_id              = intent.getIntExtra("channel_id", -1);
            // -1 when the broadcast has no chat id; the on-device id can still match.
            int chat_id                 = intent.getIntExtra("chat_id", -1);
            final String on_device_id   = intent.getStringExtra("on_device_id");

            // We check that the call is issued on this activities channel
            if(channel_id == m_channel_id)
            {
                // Getting the list view
                ListView list_view = (ListView) findViewById(R.id.ac_list_view);
                if (list_view != null)
                {
                    int first_visible_index = list_view.getFirstVisiblePosition();

                    // Walks every row from the newest down and stops at the first message row
                    // whose server chat id or on-device id matches. That row is marked read, and
                    // its cell is updated only when it is on screen, because getChildAt returns
                    // null for positions outside the visible range.
                    for (int i = list_view.getCount() - 1; i >= 0; i--)
                    {
                        ChatHeaderAdapterData data = (ChatHeaderAdapterData) list_view.getItemAtPosition(i);
                        if (data.getM_header() == null)
                        {
                            if (data.getM_chat_id() == chat_id || data.getM_chat_on_device_id().equalsIgnoreCase(on_device_id))
                            {
                                data.setM_is_read(true);

                                View cell = list_view.getChildAt(i - first_visible_index);
                                if (cell != null)
                                {
                                    TextView status_text_view = (TextView) cell.findViewById(R.id.cc_text_view_status);
                                    if (status_text_view != null)
                                    {
                                        status_text_view.setText(Html.fromHtml(getString(R.string.chat_status_read_delivered)));
                                        status_text_view.setTextColor(ContextCompat.getColor(ChatActivity.this, R.color.colorMessageSentRead));
                                    }
                                }

                                // Break out of for loop
                                break;
                            }
                        }
                    }
                }
            }
        }
    };

    private BroadcastReceiver m_receiver_update_user_profile = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Getting the user id
            int user_id = intent.getIntExtra("user_id", -1);
            // Only acts when the updated user is this channel's other participant. It rebuilds the
            // header avatar through Fresco the same way onCreate does, and leaves m_user_name and
            // m_user_avatar untouched.
            if(user_id != -1)
            {
                // Getting the channel
                RLMChannel channel = RealmUtils.sharedInstance().getRealmPersistent().where(RLMChannel.class).equalTo("m_id", m_channel_id).findFirst();
                if(channel != null && channel.getM_user_id() == user_id)
                {
                    // Getting the new information
                    ActionBar action_bar = getSupportActionBar();
                    if(action_bar != null)
                    {
                        // Getting the layout
                        LinearLayout layout = (LinearLayout) action_bar.getCustomView();
                        if(layout != null)
                        {
                            // Getting the user
                            RLMUser     user = RealmUtils.sharedInstance().getRealmPersistent().where(RLMUser.class).equalTo("m_id", channel.getM_user_id()).findFirst();
                            if(user != null)
                            {
                                // Setting the data
                                SimpleDraweeView avatar= (SimpleDraweeView) layout.findViewById(R.id.abc_image_view_avatar);
                                // This is the same 128 by 128 circular request as in onCreate, so
                                // the refreshed header looks the same as the first one.
                                ImageRequest imageRequest = ImageRequestBuilder
                                        .newBuilderWithSource(Uri.parse(user.getM_avatar() == null ? "" : user.getM_avatar()))
                                        .setResizeOptions(new ResizeOptions(128, 128))
                                        .build();

                                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).setRoundingParams(RoundingParams.asCircle()).build();
                                avatar.setHierarchy(hierarchy);

                                DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(avatar.getController()).setImageRequest(imageRequest).build();
                                avatar.setController(controller);

                                ((TextView) layout.findViewById(R.id.abc_text_view_name)).setText(user.getM_name());
                            }
                        }
                    }
                }
            }
        }
    };
}
