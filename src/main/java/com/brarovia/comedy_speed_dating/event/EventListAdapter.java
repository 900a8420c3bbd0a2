/*
 * Fills each row of a list of Realm-stored events for an AdapterView. A holder kept in the row's
 * tag means child views are looked up once per inflated row. getView binds the name, the date and
 * time, the description, the price and a resized remote image. It then picks one of three status
 * displays: a payment-received label for events the user attends, a not-eligible or sold-out
 * label, or a booking button. That choice reads the first stored RLMProfile from the persistent
 * Realm on each bind and compares its gender with the event's gender type and slot counts.
 * Pressing the booking button sends a local broadcast carrying the row's position.
 */
package com.brarovia.comedy_speed_dating.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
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
import io.realm.RealmBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EventListAdapter extends RealmBaseAdapter<RLMEvent>
{
    EventListAdapter(OrderedRealmCollection<RLMEvent> data)
    {
        super(data);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent)
    {
        final Context context = parent.getContext();
        View view = convertView;
        // If no inflater is available, both holder and view stay null, and the bind block below is
        // skipped because it tests view.
        EventListHolder holder = null;

        if (view == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (inflater != null)
            {
                // Create the reusable holder directly from the inflated view
                view = inflater.inflate(R.layout.cell_event, parent, false);
                TextView name = (TextView) view.findViewById(R.id.ce_text_view_event_name);
                TextView date = (TextView) view.findViewById(R.id.ce_text_view_date);
                TextView time = (TextView) view.findViewById(R.id.ce_text_view_time);
                TextView shortDescription = (TextView) view.findViewById(R.id.ce_text_view_short_description);
                TextView price = (TextView) view.findViewById(R.id.ce_text_view_price);
                SimpleDraweeView drawee_image_view_event_image = (SimpleDraweeView) view.findViewById(R.id.ce_image_view_event_image);
                TextView paymentReceived = (TextView) view.findViewById(R.id.ce_text_view_payment_received);
                TextView soldOut = (TextView) view.findViewById(R.id.ce_text_view_short_sold_out);
                Button book = (Button) view.findViewById(R.id.ce_button_book);

                holder = new EventListHolder(name, date, time, shortDescription, price, drawee_image_view_event_image, paymentReceived, soldOut, book, position);
                // Stored in the tag so that a recycled convertView hands the same holder back in
                // the else branch.
                view.setTag(holder);
            }
        } else
        {
            // Holder has already been created so we retrieve it in order to update once again the state of the components
            holder = (EventListHolder) convertView.getTag();
        }

        Log.d("RestaurantsListAdapter ", "nb items : " + getCount());
        // Bind the current item to holder
        RLMEvent currentItem = getItem(position);
        // When getItem gives null, the row is returned without rebinding and keeps what it last
        // showed.
        if (currentItem != null && view != null)
        {
            holder.m_text_view_name.setText(currentItem.getM_name());

            // Date
            if (currentItem.getM_date() != null)
            {
                // A new formatter is built on each bind and reused for the time by swapping its
                // pattern. The date shows as two-digit day and month with a four-digit year, and
                // the time as 24-hour hours:minutes, both in the device's default locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                holder.m_text_view_date.setText(dateFormat.format(currentItem.getM_date()));
                dateFormat.applyPattern("HH:mm");
                holder.m_text_view_time.setText(dateFormat.format(currentItem.getM_date()));
            } else
            {
                // With no date, both fields show the to-be-confirmed string rather than keeping
                // text from an event this row showed before.
                holder.m_text_view_date.setText(R.string.value_to_be_confirmed);
                holder.m_text_view_time.setText(R.string.value_to_be_confirmed);
            }


            holder.m_text_view_description.setText(currentItem.getM_short_description());
            // Plain string concatenation, currency first, with no separator.
            String price = currentItem.getM_currency() + currentItem.getM_price();
            holder.m_text_view_price.setText(price);

            // Fresco decodes the image toward 512 by 384 pixels instead of its full source size,
            // which bounds the memory used per row.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(currentItem.getM_image()))
                    .setResizeOptions(new ResizeOptions(512, 384))
                    .build();
            // Passing the current controller lets Fresco reuse it when a recycled row gets a new
            // image.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.m_image_view_event_image.getController())
                    .setImageRequest(request)
                    .build();
            holder.m_image_view_event_image.setController(controller);
            // Every branch below sets the visibility of all three status views, because a recycled
            // row keeps whatever the previous event left showing.
            if (currentItem.isM_is_attending())
            {
                holder.m_text_view_payment_received.setVisibility(View.VISIBLE);
                holder.m_text_view_sold_out.setVisibility(View.GONE);
                holder.m_button_book.setVisibility(View.GONE);
            } else
            {
                // Queried on every bind. findFirst yields null when no profile is stored, which
                // sends control to the fallback branch.
                RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();

                if (profile != null && currentItem.getM_gender_type() != null)
                {
                    // Both comparisons ignore case, so profile gender "m" with event type "Female"
                    // is not eligible. A profile gender other than M or F fails this test and the
                    // slot test below, so it always reaches the booking branch.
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
                        // Eligible with slots left, e.g. profile F at a mixed event with 2 female
                        // slots. INVISIBLE keeps the payment label's space while the button shows.
                        holder.m_text_view_payment_received.setVisibility(View.INVISIBLE);
                        holder.m_button_book.setVisibility(View.VISIBLE);
                        // The tag and the listener are both reset on each bind, and the listener
                        // reads the tag at click time. The broadcast therefore carries the
                        // position of the row the button currently shows.
                        holder.m_button_book.setTag(position);
                        holder.m_button_book.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Only receivers registered with LocalBroadcastManager for this
                                // action string get it, and the position arrives under
                                // INTENT_EXTRA_EVENT_POSITION.
                                Intent intent = new Intent("INTENT_ACTION_BOOK_EVENT_LIST_CLICKED");
                                // Add some data
                                intent.putExtra("INTENT_EXTRA_EVENT_POSITION", ((Integer) v.getTag()).intValue());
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
                    // Reached when there is no profile or the event gender type is null. A null
                    // gender type matches none of the three.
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
                        // Also reached for any gender type other than female, male or mixed. For
                        // example, a mixed event with 0 male and 2 female slots shows the button,
                        // since the mixed test needs both counts at 0.
                        holder.m_button_book.setVisibility(View.VISIBLE);
                        // Same tag-based position hand-off as in the eligible branch above.
                        holder.m_button_book.setTag(position);
                        holder.m_button_book.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent intent = new Intent("INTENT_ACTION_BOOK_EVENT_LIST_CLICKED");
                                // Add some data
                                intent.putExtra("INTENT_EXTRA_EVENT_POSITION", ((Integer) v.getTag()).intValue());
                                // Send a local broadcast
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        });
                        holder.m_text_view_sold_out.setVisibility(View.GONE);
                    }

                }

            }

        }

        // True only when no inflater was available. An empty View is returned so the method keeps
        // its @NonNull contract.
        if (view == null)
        {
            view = new View(context);
        }

        return view;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private static class EventListHolder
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
         * Serves as both the sold-out and the not-eligible label, so its text is set every time it
         * is shown.
         */
        final TextView m_text_view_sold_out;

        final Button m_button_book;

        final int m_position;

        /**
         * Only stores the references; the lookups are done in getView before this is called.
         */
        EventListHolder(TextView name, TextView m_text_view_date, TextView m_text_view_time, TextView description, TextView price,
                        SimpleDraweeView imageView_event_image, TextView paymentReceived, TextView m_text_view_sold_out, Button m_button_book, int position)
        {
            this.m_text_view_name = name;

            this.m_text_view_date = m_text_view_date;
            this.m_text_view_time = m_text_view_time;

            this.m_text_view_description = description;
            this.m_text_view_price = price;
            this.m_image_view_event_image = imageView_event_image;
            this.m_text_view_payment_received = paymentReceived;
            this.m_text_view_sold_out = m_text_view_sold_out;
            this.m_button_book = m_button_book;
            this.m_position = position;
        }
    }
}
