/*
 * Supplies the contents of the Google Maps info window for an event marker. getInfoContents takes
 * the event id from the marker's tag and looks up the event and its venue in the Realm from
 * getInMemoryRealm(). It then fills an inflated layout with the avatar, name, date, address, price
 * and an attendance line. That line is worked out against the first profile in the persistent
 * Realm. The activity is held weakly and dereferenced on each call, so calls must come while it is
 * still alive.
 */
package com.brarovia.comedy_speed_dating.event;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.model.RLMEvent;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.model.RLMVenue;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class EventsMapInfowWindowAdapter implements GoogleMap.InfoWindowAdapter
{
    /**
     * Held weakly so this adapter does not keep the activity alive; get() returns null once it has
     * been collected.
     */
    private WeakReference<Activity> m_reference_activity;

    public EventsMapInfowWindowAdapter(Activity activity)
    {
        m_reference_activity  = new WeakReference<>(activity);
    }

    @Override
    public View getInfoContents(Marker marker)
    {
        // Inflated with a null parent, so the layout's own root layout parameters are not applied.
        ConstraintLayout infocontent = (ConstraintLayout) m_reference_activity.get().getLayoutInflater().inflate(R.layout.info_window_events_map, null);
        // The tag must be a non-null Integer; any other tag makes this cast or the unboxing throw.
        int event_id = (int) marker.getTag();
        Realm realm = RealmUtils.sharedInstance().getInMemoryRealm();
        RLMEvent selected_event = realm.where(RLMEvent.class).equalTo("m_id", event_id).findFirst();
        if (selected_event != null)
        {
            ImageView imageViewAvatar = infocontent.findViewById(R.id.iwem_image_view_avatar);
            if (selected_event.getM_image() != null)
            {
                // Uses the event's image if it has one, otherwise the app logo, and both are
                // cropped to a circle.
                Picasso.with(m_reference_activity.get()).load(selected_event.getM_image()).transform(new CropCircleTransformation()).into(imageViewAvatar);
            }
            else
            {
                Picasso.with(m_reference_activity.get()).load(R.drawable.logo_180).transform(new CropCircleTransformation()).into(imageViewAvatar);
            }

            TextView textViewName = infocontent.findViewById(R.id.iwem_text_view_name);
            textViewName.setText(selected_event.getM_name());

            // HH is the 24-hour clock, so 14:30 shows as 14:30.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy @ HH:mm", Locale.getDefault());
            TextView textViewDate = infocontent.findViewById(R.id.iwem_text_view_date);
            textViewDate.setText(simpleDateFormat.format(selected_event.getM_date()));

            RLMVenue venue = realm.where(RLMVenue.class).equalTo("m_id", selected_event.getM_venue_id()).findFirst();
            if (venue != null)
            {
                // Plain concatenation, so a null address or postcode shows up as the text "null".
                String address = venue.getM_address() + ", " + venue.getM_postcode();
                TextView textViewAddress = infocontent.findViewById(R.id.iwem_text_view_address);
                textViewAddress.setText(address);
            }

            // Currency and price are joined with no space and no number formatting.
            String price = selected_event.getM_currency() + selected_event.getM_price();
            TextView textViewPrice = infocontent.findViewById(R.id.iwem_text_view_price);
            textViewPrice.setText(price);

            TextView textViewAttendanceStatus = infocontent.findViewById(R.id.iwem_text_view_attendance_status);
            // Attending takes priority, so eligibility and slots are not checked for events the
            // user already attends.
            if (selected_event.isM_is_attending())
            {
                textViewAttendanceStatus.setText(R.string.event_user_attending);
            }
            else
            {
                RLMProfile user = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
                if (user != null && selected_event.getM_gender_type() != null)
                {
                    // Checks the gender mismatch first, so a male user on a "female" event reads
                    // as not eligible even when slots are left.
                    if ((user.getM_gender().equalsIgnoreCase("M") && selected_event.getM_gender_type().equalsIgnoreCase("female")) ||
                        (user.getM_gender().equalsIgnoreCase("F") && selected_event.getM_gender_type().equalsIgnoreCase("male")))
                    {
                        textViewAttendanceStatus.setText(R.string.event_not_eligible);
                    }
                    else if ((user.getM_gender().equalsIgnoreCase("M") && selected_event.getM_male_slots_left() == 0) || 
                             (user.getM_gender().equalsIgnoreCase("F") && selected_event.getM_female_slots_left() == 0))
                    {
                        textViewAttendanceStatus.setText(R.string.event_sold_out);
                    }
                    else
                    {
                        // Eligible with slots left, or a gender other than M or F: the status line
                        // is hidden.
                        textViewAttendanceStatus.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // With no stored profile, or no gender type on the event, no status can be
                    // worked out, so the line is hidden.
                    textViewAttendanceStatus.setVisibility(View.GONE);
                }
            }
        }
        return infocontent;
    }

    @Override
    public View getInfoWindow(Marker marker)
    {
        // Returning null tells the map to keep its default window frame and ask getInfoContents
        // for the inner view.
        return null;
    }
}
