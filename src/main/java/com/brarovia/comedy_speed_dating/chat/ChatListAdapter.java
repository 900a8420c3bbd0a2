package com.brarovia.comedy_speed_dating.chat;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.model.RLMChannel;
import com.brarovia.comedy_speed_dating.common.model.RLMChannelBlocked;
import com.brarovia.comedy_speed_dating.common.model.RLMChat;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.model.RLMUser;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmBaseAdapter;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Lists channels with the other user's name, avatar, latest message, date and unread count, or a
 * blocked notice.
 */
public class ChatListAdapter extends RealmBaseAdapter<RLMChannel> {

    //---------------------------------------
    // ViewHolder class
    //---------------------------------------

    private static class ChatListViewHolder {

        final TextView m_text_view_name;
        final TextView m_text_view_message;
        final SimpleDraweeView m_image_view_avatar;
        final ImageView m_image_view_avatar_blocked;
        final TextView m_text_view_date_time;
        final TextView m_text_view_num_messages_unread;

        final int m_position;

        ChatListViewHolder(TextView text_view_name, TextView text_view_message, SimpleDraweeView image_view_avatar, ImageView image_view_avatar_blocked,
                           TextView text_view_date_time, TextView text_view_nb_messages_unread, int position) {
            m_text_view_name = text_view_name;
            m_text_view_message = text_view_message;
            m_image_view_avatar = image_view_avatar;
            m_image_view_avatar_blocked = image_view_avatar_blocked;
            m_text_view_date_time = text_view_date_time;
            m_text_view_num_messages_unread = text_view_nb_messages_unread;
            m_position = position;
        }
    }

    //----------------------------------
    // Constructor
    //----------------------------------

    ChatListAdapter(OrderedRealmCollection<RLMChannel> data) {
        super(data);
    }

    //----------------------------------
    // Read & Format
    //----------------------------------

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        final Context context = parent.getContext();

        ChatListViewHolder holder;
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);

            // Populate the fields of interest for the entity
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.cell_chat_list, parent, false);

                TextView text_view_name = (TextView) convertView.findViewById(R.id.cc_text_view_name);
                TextView text_view_message = (TextView) convertView.findViewById(R.id.cc_text_view_message);
                SimpleDraweeView image_view_avatar = (SimpleDraweeView) convertView.findViewById(R.id.cc_image_view_avatar);
                ImageView image_view_avatar_blocked = (ImageView) convertView.findViewById(R.id.cc_image_view_avatar_blocked);
                TextView text_view_date_time = (TextView) convertView.findViewById(R.id.cc_text_view_date_time);
                TextView text_view_nb_messages_unread = (TextView) convertView.findViewById(R.id.cc_text_view_num_message_unread);

                holder = new ChatListViewHolder(text_view_name, text_view_message, image_view_avatar, image_view_avatar_blocked, text_view_date_time, text_view_nb_messages_unread, position);
                convertView.setTag(holder);
            } else {
                holder = null;
            }
        } else {
            holder = (ChatListViewHolder) convertView.getTag();
        }
        // Logs the item count on every row bind.
        Log.d("ChatListAdapter ", "nb items : " + getCount());

        RLMChannel item = getItem(position);
        if (item != null) {

            if (convertView != null) {
                int channel_id = item.getM_id();

                Realm realm = RealmUtils.sharedInstance().getRealmPersistent();
                RLMProfile profile = realm.where(RLMProfile.class).findFirst();

                // The other user is looked up by the channel's user id; if missing, name and
                // avatar are cleared, so a recycled view shows nothing of its last user.
                RLMUser user = realm.where(RLMUser.class).equalTo("m_id", item.getM_user_id()).findFirst();
                if (user != null) {
                    holder.m_text_view_name.setText(user.getM_name());

                    // Tags the avatar with the channel id so click handlers can tell which channel
                    // was tapped.
                    holder.m_image_view_avatar.setTag(channel_id);
                    if (user.getM_avatar() != null) {
                        ImageRequest request = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(user.getM_avatar()))
                                .setResizeOptions(new ResizeOptions(128, 128))
                                .build();
                        DraweeController controller =
                                Fresco.newDraweeControllerBuilder()
                                        .setOldController(holder.m_image_view_avatar.getController())
                                        .setImageRequest(request)
                                        .build();
                        holder.m_image_view_avatar.setController(controller);
                    } else {
                        ImageRequest request = ImageRequestBuilder
                                .newBuilderWithResourceId(R.drawable.logo_180)
                                .setResizeOptions(new ResizeOptions(128, 128))
                                .build();
                        DraweeController controller =
                                Fresco.newDraweeControllerBuilder()
                                        .setOldController(holder.m_image_view_avatar.getController())
                                        .setImageRequest(request)
                                        .build();
                        holder.m_image_view_avatar.setController(controller);
                    }
                } else {
                    holder.m_text_view_name.setText("");
                    holder.m_image_view_avatar.setTag(channel_id);
                    holder.m_image_view_avatar.setController(null);
                }

                // Blocked ?

                RLMChannelBlocked channel_blocked = realm.where(RLMChannelBlocked.class).equalTo("m_channel_id", channel_id).findFirst();
                if (channel_blocked != null) {
                    // Without a profile the blocking side is unknown, so the blocked row is left
                    // as the recycled view had it.
                    if (profile != null) {
                        holder.m_text_view_message.setTextColor(ContextCompat.getColor(context, R.color.red));

                        // Blocked from
                        if (channel_blocked.getM_from_user_id() == profile.getM_id()) {
                            holder.m_text_view_message.setText(R.string.chat_is_blocked_from_user);
                            holder.m_image_view_avatar_blocked.setVisibility(View.INVISIBLE);
                        }
                        // Blocked against
                        else {
                            holder.m_text_view_message.setText(R.string.chat_is_blocked_against_user);
                            holder.m_image_view_avatar_blocked.setVisibility(View.VISIBLE);
                        }
                        // Blocked rows hide date and unread count; the unblocked branch shows the
                        // date again.
                        holder.m_text_view_date_time.setVisibility(View.INVISIBLE);
                        holder.m_text_view_num_messages_unread.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.m_text_view_message.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
                    holder.m_image_view_avatar_blocked.setVisibility(View.INVISIBLE);
                    holder.m_text_view_date_time.setVisibility(View.VISIBLE);

                    // Sorted newest first so that first() is the latest message.
                    RealmResults<RLMChat> chats = item.getM_chats().sort("m_date", Sort.DESCENDING);
                    if (chats.size() > 0) {
                        RLMChat chat = chats.first();
                        if (chat != null) {
                            holder.m_text_view_message.setText(chat.getM_message());

                            if (profile != null) {
                                // Bold marks an unread message from the other user; your own
                                // messages are never bold.
                                if (chat.isM_is_read() || (chat.getM_user_id() == profile.getM_id())) {
                                    holder.m_text_view_message.setTypeface(Typeface.DEFAULT);
                                } else {
                                    holder.m_text_view_message.setTypeface(Typeface.DEFAULT_BOLD);
                                }
                            }

                            // When the channel has no chats the date text is cleared below, so a
                            // recycled row's date does not show.
                            SimpleDateFormat format = new SimpleDateFormat("d MMM, yyyy", Locale.getDefault());
                            holder.m_text_view_date_time.setText(format.format(chat.getM_date()));
                        }
                    } else {
                        holder.m_text_view_message.setText("");
                        holder.m_text_view_date_time.setText("");
                    }

                    // Unread messages count
                    if (user != null) {
                        // Counts only the other user's messages not yet marked read locally, which
                        // ChatAdapter sets once a message is shown.
                        long count = item.getM_chats().where().equalTo("m_is_read_locally", false).equalTo("m_user_id", user.getM_id()).count();
                        if (count > 0) {
                            String count_str = Long.toString(count);
                            holder.m_text_view_num_messages_unread.setText(count_str);
                            holder.m_text_view_num_messages_unread.setVisibility(View.VISIBLE);
                        } else {
                            holder.m_text_view_num_messages_unread.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }

        return convertView == null ? new View(context) : convertView;
    }
}
