package com.brarovia.comedy_speed_dating.chat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.api.ChatApi;
import com.brarovia.comedy_speed_dating.common.model.RLMChannel;
import com.brarovia.comedy_speed_dating.common.model.RLMChat;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.utils.ConnectivityUtils;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Shows one channel's rows, where each item is either a date header or a single sent or received
 * message.
 */
public class ChatAdapter extends ArrayAdapter<ChatHeaderAdapterData> {

    private int m_channel_id;

    //---------------------------------------
    // ViewHolder class
    //---------------------------------------

    private static class ChatHolder {

        final ViewGroup m_view_group_message_received;
        final TextView m_text_view_message_received;
        final TextView m_text_view_date_time_received;
        final TextView m_text_view_header;

        final ViewGroup m_view_group_message_sent;
        final TextView m_text_view_message_sent;
        final TextView m_text_view_date_time_sent;
        final TextView m_text_view_status_sent;

        /**
         * Set to the position the view was first inflated for; a recycled view keeps that stale
         * value.
         */
        final int m_position;

        @SuppressWarnings("unused")
        String m_on_device_id;

        ChatHolder(ViewGroup view_group_message_received, TextView text_view_message_received, TextView text_view_date_time_received, TextView text_view_header,
                   ViewGroup view_group_message_sent, TextView text_view_message_sent, TextView text_view_date_time_sent, TextView text_view_status_sent, int position) {
            m_view_group_message_received = view_group_message_received;
            m_text_view_message_received = text_view_message_received;
            m_text_view_date_time_received = text_view_date_time_received;
            m_text_view_header = text_view_header;
            m_view_group_message_sent = view_group_message_sent;
            m_text_view_message_sent = text_view_message_sent;
            m_text_view_date_time_sent = text_view_date_time_sent;
            m_text_view_status_sent = text_view_status_sent;
            m_position = position;
        }
    }

    //----------------------------------
    // Constructor
    //----------------------------------

    ChatAdapter(@NonNull Context context, int item_layout_id, ArrayList<ChatHeaderAdapterData> list, int channel_id) {
        super(context, item_layout_id, list);
        m_channel_id = channel_id;
    }

    //----------------------------------
    // Read & Format
    //----------------------------------

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        ChatHolder holder;
        // A null holder is only possible when the inflater is missing, and then convertView stays
        // null too, so the binding below is skipped.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Populate the fields of interest for the entity
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.cell_chat, parent, false);

                ViewGroup view_group_message_received = (ViewGroup) convertView.findViewById(R.id.cc_layout_message_received);
                TextView text_view_message_received = (TextView) convertView.findViewById(R.id.cc_text_view_message_received);
                TextView text_view_date_time_received = (TextView) convertView.findViewById(R.id.cc_text_view_date_time_received);
                TextView text_view_header = (TextView) convertView.findViewById(R.id.cc_text_view_date_time_header);

                ViewGroup view_group_message_sent = (ViewGroup) convertView.findViewById(R.id.cc_layout_message_sent);
                TextView text_view_message_sent = (TextView) convertView.findViewById(R.id.cc_text_view_message_sent);
                TextView text_view_date_time_sent = (TextView) convertView.findViewById(R.id.cc_text_view_date_time_sent);
                TextView text_view_status_sent = (TextView) convertView.findViewById(R.id.cc_text_view_status);

                holder = new ChatHolder(view_group_message_received, text_view_message_received, text_view_date_time_received, text_view_header,
                        view_group_message_sent, text_view_message_sent, text_view_date_time_sent, text_view_status_sent, position);
                convertView.setTag(holder);
            } else {
                holder = null;
            }
        } else {
            holder = (ChatHolder) convertView.getTag();
        }
        // The tag says RestaurantsListAdapter although this is the chat adapter, so filter logs by
        // that text.
        Log.d("RestaurantsListAdapter ", "nb items : " + getCount() + " position: " + position);

        ChatHeaderAdapterData item = getItem(position);
        if (item != null) {
            if (convertView != null) {

                // A non-null header date means the row is a separator, and its message fields are
                // ignored.
                if (item.getM_header() != null) {

                    // Header

                    holder.m_view_group_message_received.setVisibility(View.GONE);
                    holder.m_view_group_message_sent.setVisibility(View.GONE);

                    holder.m_text_view_header.setText(formatHeader(item.getM_header()));
                    holder.m_text_view_header.setVisibility(View.VISIBLE);
                } else {

                    // Chat message
                    holder.m_on_device_id = item.getM_chat_on_device_id();
                    // The header must be hidden again on message rows, since recycled views keep
                    // whatever visibility was last set.
                    holder.m_text_view_header.setVisibility(View.GONE);

                    // Get the profile
                    Realm realm = RealmUtils.sharedInstance().getRealmPersistent();
                    // The first stored profile is taken as the current user; if there is none, the
                    // row keeps whatever a recycled view last showed.
                    RLMProfile profile = realm.where(RLMProfile.class).findFirst();
                    if (profile != null) {
                        // Sender is decided by comparing user ids, so a message whose user id
                        // matches the profile is drawn on the sent side.
                        if (item.getM_chat_user_id() == profile.getM_id()) {

                            // Sent

                            holder.m_view_group_message_sent.setVisibility(View.VISIBLE);
                            holder.m_text_view_message_sent.setText(item.getM_message());

                            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                            holder.m_text_view_date_time_sent.setText(format.format(item.getM_date()));

                            // Read takes priority over delivered; both use the same string and
                            // differ only in colour.
                            if (item.isM_is_read()) {
                                String html = getContext().getString(R.string.chat_status_read_delivered);
                                holder.m_text_view_status_sent.setText(Html.fromHtml(html));
                                holder.m_text_view_status_sent.setTextColor(ContextCompat.getColor(getContext(), R.color.colorMessageSentRead));
                            } else if (item.isM_is_delivered()){
                                String html = getContext().getString(R.string.chat_status_read_delivered);
                                holder.m_text_view_status_sent.setText(Html.fromHtml(html));
                                holder.m_text_view_status_sent.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
                            } else {
                                holder.m_text_view_status_sent.setText(R.string.chat_status_sending);
                                holder.m_text_view_status_sent.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
                            }

                            holder.m_view_group_message_received.setVisibility(View.GONE);
                        } else {

                            // Received

                            holder.m_view_group_message_received.setVisibility(View.VISIBLE);
                            holder.m_text_view_message_received.setText(item.getM_message());

                            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                            holder.m_text_view_date_time_received.setText(format.format(item.getM_date()));

                            holder.m_view_group_message_sent.setVisibility(View.GONE);

                            // Mark as read

                            if (!item.isM_is_read()) {
                                if (ConnectivityUtils.sharedInstance().isOnline(getContext())) {
                                    // Offline rows are not queued for the server; only the local
                                    // flag below is set.
                                    ChatApi.sentAsRead(item.getM_chat_id(), m_channel_id, getContext().getApplicationContext(), null);
                                }

                                // Locally
                                RLMChannel channel = realm.where(RLMChannel.class).equalTo("m_id", m_channel_id).findFirst();
                                if (channel != null) {
                                    // The id is copied into a final local because the async
                                    // transaction runs later on another thread and cannot use the
                                    // item.
                                    final int chat_id = item.getM_chat_id();
                                    realm.executeTransactionAsync(new Realm.Transaction() {
                                        @Override
                                        public void execute(@NonNull Realm realm) {
                                            // The channel is looked up again inside the
                                            // transaction because Realm objects from the UI
                                            // thread's Realm cannot be used on the transaction's
                                            // thread.
                                            RLMChannel channel_a = realm.where(RLMChannel.class).equalTo("m_id", m_channel_id).findFirst();
                                            if (channel_a != null) {
                                                RLMChat chat = channel_a.getM_chats().where().equalTo("m_id", chat_id).findFirst();
                                                if (chat != null) {
                                                    // Only the local flag is set; the unread count in
                                                    // ChatListAdapter counts rows where this flag is
                                                    // false.
                                                    chat.setM_is_read_locally(true);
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
        }

        // getView must not return null, so an empty View stands in when inflation was not
        // possible.
        return convertView == null ? new View(getContext()) : convertView;
    }

    //-----------------------------------
    // Helpers
    //-----------------------------------

    private String formatHeader(@NonNull Date header) {

        String header_str = null;

        Calendar today = Calendar.getInstance();
        Calendar header_calendar = Calendar.getInstance();
        header_calendar.setTime(header);

        // Day of month of the day before today, across month boundaries
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        long delta = today.getTimeInMillis() - header_calendar.getTimeInMillis();

        // toDays truncates, so 0 means less than 24 hours ago, which can still be yesterday, e.g.
        // 23:00 seen at 08:00 is 9 hours old.
        long result_in_days = TimeUnit.MILLISECONDS.toDays(delta);
        if (result_in_days == 0) {

            int today_day = today.get(Calendar.DAY_OF_MONTH);
            int header_day = header_calendar.get(Calendar.DAY_OF_MONTH);

            // Equal day of month within 24 hours means the same calendar day.
            if (today_day == header_day) {
                header_str = getContext().getString(R.string.chat_header_today);
            }
            else {

                int yesterday_day = yesterday.get(Calendar.DAY_OF_MONTH);
                if (yesterday_day == header_day) {
                    header_str =  getContext().getString(R.string.chat_header_yesterday);
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    header_str = format.format(header);
                }
            }

        }
        else if (result_in_days == 1) {
            int header_day = header_calendar.get(Calendar.DAY_OF_MONTH);

            int yesterday_day = yesterday.get(Calendar.DAY_OF_MONTH);
            if (yesterday_day == header_day) {
                header_str =  getContext().getString(R.string.chat_header_yesterday);
            } else {
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                header_str = format.format(header);
            }
        }
        else {

            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            header_str = format.format(header);
        }

        return header_str;
    }
}
