/*
 * Binds Realm-stored events to RecyclerView rows using the same cell layout and display rules as
 * EventListAdapter. Each row shows a formatted date and time, a price, a resized remote image and
 * a status area. The status depends on attendance, the stored profile's gender and the event's
 * slot counts. onCreateViewHolder inflates a row, whose holder finds its child views once, and
 * onBindViewHolder fills them on each bind. No position is captured at bind time: both the row tap
 * and the booking button read getAdapterPosition when tapped. Each sends its own local broadcast
 * action.
 */
package com.brarovia.comedy_speed_dating.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.model.RLMEvent;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EventListAdapterRecycler extends RealmRecyclerViewAdapter<RLMEvent, EventListAdapterRecycler.EventListRecyclerHolder>
{
    EventListAdapterRecycler(OrderedRealmCollection<RLMEvent> data)
    {
        // The true flag makes Realm's adapter listen for changes to the collection and notify the
        // RecyclerView itself.
        super(data, true);
    }

    @Override
    public EventListRecyclerHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params resolve against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_event, parent, false);

        return new EventListRecyclerHolder(v);
    }

    @Override
    public void onBindViewHolder(final EventListRecyclerHolder holder, final int position)
    {
        // The row click listener sends the holder's position at the time of the click.
        holder.bind();
        // When getItem gives null, the holder keeps the contents of its previous item.
        RLMEvent currentItem = getItem(position);

        if (currentItem != null)
        {
            // Taken from a child view because onBindViewHolder receives no parent. The click
            // listeners below use it to reach LocalBroadcastManager.
            final Context context = holder.m_text_view_name.getContext();
            holder.m_text_view_name.setText(currentItem.getM_name());

            // Date
            if (currentItem.getM_date() != null)
            {
                // A new formatter is built on each bind; swapping its pattern reuses it for the
                // 24-hour time.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                holder.m_text_view_date.setText(dateFormat.format(currentItem.getM_date()));
                dateFormat.applyPattern("HH:mm");
                holder.m_text_view_time.setText(dateFormat.format(currentItem.getM_date()));
            } else
            {
                // Resetting both fields keeps text from a previously bound event from lingering.
                holder.m_text_view_date.setText(R.string.value_to_be_confirmed);
                holder.m_text_view_time.setText(R.string.value_to_be_confirmed);
            }


            holder.m_text_view_description.setText(currentItem.getM_short_description());
            // Plain string concatenation, currency first, with no separator.
            String price = currentItem.getM_currency() + currentItem.getM_price();
            holder.m_text_view_price.setText(price);

            // Image
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(currentItem.getM_image()))
                    .setResizeOptions(new ResizeOptions(512, 384))
                    .build();
            // Passing the current controller lets Fresco reuse it when a recycled holder loads a
            // new image.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.m_image_view_event_image.getController())
                    .setImageRequest(request)
                    .build();
            holder.m_image_view_event_image.setController(controller);

            // Each branch below sets all three status views, because a recycled holder keeps the
            // previous event's state.
            if (currentItem.isM_is_attending())
            {
                holder.m_text_view_payment_received.setVisibility(View.VISIBLE);
                holder.m_text_view_sold_out.setVisibility(View.GONE);
                holder.m_button_book.setVisibility(View.GONE);
            } else
            {
                // Runs on every bind. With no stored profile, findFirst gives null and the
                // fallback branch decides.
                RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();

                if (profile != null && currentItem.getM_gender_type() != null)
                {
                    // Comparisons ignore case, so "m" against "Female" is not eligible. A gender
                    // other than M or F passes both tests and reaches the booking branch.
                    if ((profile.getM_gender().equalsIgnoreCase("M") && currentItem.getM_gender_type().equalsIgnoreCase("female"))
                            || (profile.getM_gender().equalsIgnoreCase("F") && currentItem.getM_gender_type().equalsIgnoreCase("male")))
                    {
                        // Male and event only for female or female and event only for male
                        holder.m_text_view_payment_received.setVisibility(View.INVISIBLE);
                        holder.m_button_book.setVisibility(View.GONE);
                        holder.m_text_view_sold_out.setVisibility(View.VISIBLE);
                        holder.m_text_view_sold_out.setText(R.string.event_not_eligible);
                    } else if ((profile.getM_gender().equalsIgnoreCase("M") && currentItem.getM_male_slots_left() == 0)
                            || (profile.getM_gender().equalsIgnoreCase("F") && currentItem.getM_female_slots_left() == 0))
                    {
                        // No slots left for the user's gender
                        holder.m_text_view_payment_received.setVisibility(View.INVISIBLE);
                        holder.m_button_book.setVisibility(View.GONE);
                        holder.m_text_view_sold_out.setVisibility(View.VISIBLE);
                        holder.m_text_view_sold_out.setText(R.string.event_sold_out);
                    }
                    else
                    {
                        // For example, profile F at a mixed event with 2 female slots ends here.
                        holder.m_text_view_payment_received.setVisibility(View.INVISIBLE);
                        holder.m_button_book.setVisibility(View.VISIBLE);
                        // The click listener sends the holder's position at the time of the click,
                        // which stays right when rows above it move without a rebind.
                        holder.m_button_book.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the
                                // holder has no current adapter position, such as during a pending
                                // removal, and receivers get that value as sent.
                                Intent intent = new Intent("INTENT_ACTION_BOOK_EVENT_LIST_CLICKED");
                                // Add some data
                                intent.putExtra("INTENT_EXTRA_EVENT_POSITION", holder.getAdapterPosition());
                                // Send a local broadcast
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        });
                        holder.m_text_view_sold_out.setVisibility(View.GONE);
                    }
                } else
                {
                    // Profile not complete yet or profile was not found...
                    holder.m_text_view_payment_received.setVisibility(View.INVISIBLE);
                    // Reached when there is no profile or the gender type is null. A null gender
                    // type matches none of the three.
                    if (("female".equalsIgnoreCase(currentItem.getM_gender_type()) && currentItem.getM_female_slots_left() == 0)
                            || ("male".equalsIgnoreCase(currentItem.getM_gender_type()) && currentItem.getM_male_slots_left() == 0)
                            || ("mixed".equalsIgnoreCase(currentItem.getM_gender_type()) && currentItem.getM_male_slots_left() == 0 && currentItem.getM_female_slots_left() == 0))
                    {
                        holder.m_button_book.setVisibility(View.GONE);
                        holder.m_text_view_sold_out.setText(R.string.event_sold_out);
                        holder.m_text_view_sold_out.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // Also covers any gender type other than female, male or mixed. A mixed
                        // event counts as sold out only with both slot counts at 0; 0 male and 2
                        // female still shows the button.
                        holder.m_button_book.setVisibility(View.VISIBLE);
                        // Replaced on every bind, like the eligible branch's listener, so only one
                        // listener is set on the button at a time.
                        holder.m_button_book.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent intent = new Intent("INTENT_ACTION_BOOK_EVENT_LIST_CLICKED");
                                // Add some data
                                intent.putExtra("INTENT_EXTRA_EVENT_POSITION", holder.getAdapterPosition());
                                // Send a local broadcast
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        });
                        holder.m_text_view_sold_out.setVisibility(View.GONE);
                    }
                }

            }
        }

    }

    /**
     * Looks up the child views once, in its constructor; onBindViewHolder only changes their
     * contents.
     */
    static class EventListRecyclerHolder extends RecyclerView.ViewHolder
    {
        final TextView m_text_view_name;


        final TextView m_text_view_date;
        final TextView m_text_view_time;

        final TextView m_text_view_description;
        final TextView m_text_view_price;
        final SimpleDraweeView m_image_view_event_image;
        /**
         * Made VISIBLE only for events the user is attending.
         */
        final TextView m_text_view_payment_received;
        /**
         * Shows either the sold-out or the not-eligible text, set each time it is made visible.
         */
        final TextView m_text_view_sold_out;

        final Button m_button_book;

        EventListRecyclerHolder(View view)
        {
            super(view);
            m_text_view_name = (TextView) view.findViewById(R.id.ce_text_view_event_name);
            m_text_view_date = (TextView) view.findViewById(R.id.ce_text_view_date);
            m_text_view_time = (TextView) view.findViewById(R.id.ce_text_view_time);

            m_text_view_description = (TextView) view.findViewById(R.id.ce_text_view_short_description);
            m_text_view_price = (TextView) view.findViewById(R.id.ce_text_view_price);
            m_image_view_event_image = (SimpleDraweeView) view.findViewById(R.id.ce_image_view_event_image);
            m_text_view_payment_received = (TextView) view.findViewById(R.id.ce_text_view_payment_received);
            m_text_view_sold_out = (TextView) view.findViewById(R.id.ce_text_view_short_sold_out);

            m_button_book = (Button) view.findViewById(R.id.ce_button_book);
        }

        /**
         * Called on every bind and replaces the row's click listener.
         */
        void bind()
        {
            // Broadcast the row's position when the item is clicked
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A separate action from the booking button's lets a receiver tell a row tap
                    // from a booking tap; both send the same extra key.
                    Intent intent = new Intent("INTENT_ACTION_EVENT_ITEM_CLICKED");
                    // Add some data: the row's position now, which moves when rows above it are
                    // inserted or removed without a rebind.
                    intent.putExtra("INTENT_EXTRA_EVENT_POSITION", getAdapterPosition());
                    // Send a local broadcast
                    LocalBroadcastManager.getInstance(itemView.getContext()).sendBroadcast(intent);
                }
            });

        }
    }

}
