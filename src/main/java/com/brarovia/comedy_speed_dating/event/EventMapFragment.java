/*
 * Shows the events stored in the in-memory Realm as markers on a Google map, each marker tagged
 * with its event id, and opens the event details when a marker's info window is clicked.
 * onCreateView asks the map fragment for its map, and onMapReady then sets up the map and places
 * markers from the events already stored. refreshEvents fetches events from the server, then
 * clears the markers and rebuilds them. An inner adapter draws every info window by refilling one
 * shared view from the event, its venue and the persisted profile, and reopens the window once
 * Picasso has downloaded the event image. When a booking comes back with RESULT_OK, the window of
 * the last clicked marker is redrawn.
 */
package com.brarovia.comedy_speed_dating.event;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseFragment;
import com.brarovia.comedy_speed_dating.common.Constants;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.EventApi;
import com.brarovia.comedy_speed_dating.common.model.RLMEvent;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.model.RLMVenue;
import com.brarovia.comedy_speed_dating.common.utils.AlertUtils;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class EventMapFragment extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener
{
    /**
     * Null until onMapReady delivers the map. refreshMarkers and the fetch callback in
     * refreshEvents both draw on it.
     */
    private GoogleMap   m_google_map;
    /**
     * Holds the markers added to the map. refreshEvents clears this list and removes the markers
     * from the map.
     */
    private List<Marker> m_marker_list;
    /**
     * Marker whose info window was last clicked to open the event details. onActivityResult
     * redraws its window and then clears it.
     */
    private Marker      m_marker_selected;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_event_map, container, false);

        // The list is created here, before the map is requested, so it exists by the time
        // onMapReady adds markers.
        m_marker_list = new ArrayList<>();

        AppCompatActivity activity_app_compat = (AppCompatActivity)getActivity();
        if(activity_app_compat != null)
        {
            FragmentManager fragmentManager = activity_app_compat.getFragmentManager();
            if(fragmentManager != null)
            {
                // The map fragment is found by its id through the activity's fragment manager.
                // getMapAsync calls onMapReady on this fragment once the map is available.
                MapFragment map_fragment = (MapFragment)fragmentManager.findFragmentById(R.id.fem_support_map_fragment);
                map_fragment.getMapAsync(this);
            }
        }

        return view;
    }

    @Override
    public void onDestroy()
    {
        // The map fragment is found by the same id used in onCreateView and removed from the
        // activity's fragment manager before this fragment is destroyed.
        AppCompatActivity activity_app_compat = (AppCompatActivity)getActivity();
        if(activity_app_compat != null)
        {
            FragmentManager fragmentManager = activity_app_compat.getFragmentManager();
            if(fragmentManager != null)
            {
                FragmentTransaction transaction_mapping = fragmentManager.beginTransaction();
                if(transaction_mapping != null)
                {
                    Fragment fragment_mapping = fragmentManager.findFragmentById(R.id.fem_support_map_fragment);
                    if(fragment_mapping != null)
                    {
                        transaction_mapping.remove(fragment_mapping);
                        // The activity may have saved its state already, as on a rotation.
                        transaction_mapping.commitAllowingStateLoss();
                    }
                }
            }
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code matches the one passed to startActivityForResult in onInfoWindowClick.
        if(requestCode == Constants.REQUEST_CODE_EVENT_BOOKED && resultCode == Activity.RESULT_OK)
        {
            // The window is hidden and shown again so the map calls getInfoWindow afresh and picks
            // up the new attendance status. After a recreation no marker is selected, and there is
            // no window to redraw.
            if(m_marker_selected == null) {
                return;
            }
            if(m_marker_selected.isInfoWindowShown()) {
                m_marker_selected.hideInfoWindow();
            }

            m_marker_selected.showInfoWindow();
            // Cleared so a later result cannot redraw a marker that has not been clicked again.
            m_marker_selected = null;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        m_google_map = googleMap;

        // Info window clicks open the event details. The custom adapter supplies the whole window
        // view, not just its contents.
        m_google_map.setOnInfoWindowClickListener(this);
        m_google_map.setInfoWindowAdapter(new InfoAdapterForItems());

        m_google_map.getUiSettings().setZoomControlsEnabled(true);
        m_google_map.getUiSettings().setCompassEnabled(true);
        m_google_map.getUiSettings().setMyLocationButtonEnabled(true);

        m_google_map.getUiSettings().setRotateGesturesEnabled(true);
        m_google_map.getUiSettings().setScrollGesturesEnabled(true);
        m_google_map.getUiSettings().setTiltGesturesEnabled(true);
        m_google_map.getUiSettings().setZoomGesturesEnabled(true);

        // Markers come from events already stored in Realm, with no fetch. refreshEvents does the
        // network load.
        refreshMarkers();
    }

    public void refreshEvents()
    {
        // A fetch starts only when tryLock succeeds. The callback releases the lock before it
        // checks the response.
        if(tryLock()) {
            m_alert = AlertUtils.dialogWaiting(getContext(), getString(R.string.alert_loading));
            EventApi.fetchEvents(new Consumer<ConsumerResponse>() {
                @SuppressWarnings("unchecked")
                @Override
                public void accept(@NonNull ConsumerResponse consumerResponse) throws Exception {
                    // The waiting dialog is dismissed and the lock released on every response,
                    // whether it succeeded or failed.
                    m_alert.dismiss();
                    m_alert = null;

                    releaseLock();
                    if(consumerResponse.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS"))
                    {
                        // Data is already in Realm
                        RealmResults<RLMEvent> events = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEvent.class).findAll();

                        // Old markers are removed from both the list and the map before new ones
                        // are added, so a refresh does not leave duplicates.
                        m_marker_list.clear();
                        m_google_map.clear();

                        // A successful response with no events is reported to the user as a
                        // failure, and the map stays empty.
                        if(events.size() > 0)
                        {   // Refresh markers
                            refreshMarkers();
                        }
                        else
                        {   // Notify user
                            Toast.makeText(getContext(), R.string.event_fetch_list_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {   // Alert problem loading the events
                        Toast.makeText(getContext(), R.string.event_fetch_list_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Adds one marker for each stored event whose venue is found, then moves the camera so all of
     * those markers fit. The bounds start at the first venue placed and widen with each later one,
     * and each edge is padded by 0.1 degrees. For example, venues at (51.5, -0.1) and (51.45,
     * -0.2) give a southwest corner of (51.35, -0.3) and a northeast corner of (51.6, 0.0).
     */
    private void refreshMarkers()
    {
        Realm realm = RealmUtils.sharedInstance().getInMemoryRealm();

        // Get events
        RealmResults<RLMEvent> events = realm.where(RLMEvent.class).findAll();

        if(events.size() > 0) // Values for bounds
        {
            // first_time stays true until a venue is found. Events without a venue add no marker
            // and leave the bounds alone. If no venue is found at all, the bounds stay at 0 and
            // become the box from -0.1 to 0.1 around latitude and longitude 0.
            boolean first_time = true;
            double min_latitude = 0, min_longitude = 0; // SW
            double max_latitude = 0, max_longitude = 0; // NE

            for(RLMEvent event : events)
            {
                RLMVenue venue = realm.where(RLMVenue.class).equalTo("m_id", event.getM_venue_id()).findFirst();
                if(venue != null) // Should not experience this condition...
                {
                    // Add marker to map
                    LatLng pos = new LatLng(venue.getM_latitude(), venue.getM_longitude());
                    Marker marker_new = m_google_map.addMarker(new MarkerOptions().position(pos).title(event.getM_name()));
                    // The event id is stored as the marker tag. onInfoWindowClick and
                    // getInfoWindow read it back as an int to look up the event.
                    marker_new.setTag(event.getM_id());
                    m_marker_list.add(marker_new);

                    if(first_time)  // First marker
                    {
                        min_latitude = venue.getM_latitude();
                        min_longitude = venue.getM_longitude();

                        max_latitude = venue.getM_latitude();
                        max_longitude = venue.getM_longitude();

                        first_time = false;
                    }
                    else // Check bounds
                    {
                        // min_latitude
                        if(min_latitude > venue.getM_latitude()) {
                            min_latitude = venue.getM_latitude();
                        }

                        // min_longitude
                        if(min_longitude > venue.getM_longitude()) {
                            min_longitude = venue.getM_longitude();
                        }

                        // max_latitude
                        if(max_latitude < venue.getM_latitude()) {
                            max_latitude = venue.getM_latitude();
                        }

                        // max_longitude
                        if(max_longitude < venue.getM_longitude()) {
                            max_longitude = venue.getM_longitude();
                        }
                    }
                }
            }

            // Bounds for markers
            LatLng southwest = new LatLng(min_latitude - 0.1, min_longitude - 0.1);
            LatLng northeast = new LatLng(max_latitude + 0.1, max_longitude + 0.1);
            LatLngBounds bounds = new LatLngBounds(southwest, northeast);

            // Zoom to fit bounds
            if(getActivity() != null) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);

                // The screen size from the default display is passed as the map size, with 20 px
                // of padding. This overload takes an explicit width and height, so it does not
                // depend on the map view having been laid out.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, point.x, point.y, 20);
                m_google_map.moveCamera(cameraUpdate);
            }
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The tag set in refreshMarkers is unboxed to an int, and -1 is treated as no event.
        int event_id = (int)marker.getTag();
        if(event_id != -1) {
            Intent intent_event_detail = new Intent(getActivity(), EventDetailsActivity.class);
            intent_event_detail.putExtra("INTENT_EXTRA_EVENT_ID", event_id);
            startActivityForResult(intent_event_detail, Constants.REQUEST_CODE_EVENT_BOOKED);

            // Kept so onActivityResult can redraw this marker's window after a booking.
            m_marker_selected = marker;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the default marker click behaviour to the map.
        return false;
    }

    /** Info Window Adapter **/
    private class InfoAdapterForItems implements GoogleMap.InfoWindowAdapter
    {
        /**
         * Inflated once and refilled on every getInfoWindow call, so all markers share this one
         * view.
         */
        private RelativeLayout  m_info_window;
        /**
         * Marker whose image download was started. When getInfoWindow is called again for this
         * marker, the image is loaded straight into the view.
         */
        private Marker          m_marker_waiting_for_image;
        /**
         * Event whose image was last requested with a refresh callback. It stays -1 until the
         * first download starts.
         */
        private int             m_event_id = -1;


        /**
         * Picasso callback that reopens the marker's window after the image has loaded. The map
         * draws an info window as a static image, so a late download would not otherwise appear.
         */
        private class InfoWindowRefresher implements Callback
        {
            private Marker m_marker_to_refresh;

            private InfoWindowRefresher(Marker marker)
            {
                m_marker_to_refresh = marker;
            }

            @Override
            public void onSuccess()
            {
                // showInfoWindow makes the map call getInfoWindow again, which now takes the
                // direct load path for this marker.
                m_marker_to_refresh.showInfoWindow();
            }

            @Override
            public void onError()
            {

            }
        }

        InfoAdapterForItems()
        {
            m_info_window = (RelativeLayout) getLayoutInflater().inflate(R.layout.info_window_events_map, null);
        }

        /**
         * Customize info window - Items
         */
        @Override
        public View getInfoWindow(Marker marker)
        {
            int event_id = (int)marker.getTag();

            Realm realm = RealmUtils.sharedInstance().getInMemoryRealm();
            RLMEvent event = realm.where(RLMEvent.class).equalTo("m_id", event_id).findFirst();
            if(event != null)
            {
                ImageView avatar_image = (ImageView)m_info_window.findViewById(R.id.iwem_image_view_avatar);
                if (event.getM_image() != null)
                {
                    // Trace for the first open of event 7: no marker is waiting, so this flag is
                    // set, a download with a refresher starts and m_event_id becomes 7. The
                    // refresher's showInfoWindow then comes back here with the same marker, which
                    // loads the image directly and starts no second refresher.
                    boolean load_event_picture = false;
                    if(m_marker_waiting_for_image != null && m_marker_waiting_for_image.equals(marker))
                    {   // Possibly has just been downloaded
                        Picasso.with(getActivity())
                                .load(event.getM_image())
                                .transform(new CropCircleTransformation())
                                .into(avatar_image);
                    }
                    else
                    {
                        // Image is not local. Download it and reprocess the info window once it's finished
                        load_event_picture = true;
                    }

                    // The id check skips a new refreshing download when this event's image was the
                    // last one requested, even if the request came from a different marker object,
                    // such as one rebuilt by refreshEvents.
                    if(load_event_picture && m_event_id != event_id)
                    {   // Load event picture if one exists.
                        m_event_id = event_id;  // Avoid reloading if info window has already been opened
                        Picasso.with(getActivity())
                                .load(event.getM_image())
                                .transform(new CropCircleTransformation())
                                .into(avatar_image, new InfoWindowRefresher(marker));

                        m_marker_waiting_for_image = marker;    // Marker will be downloaded
                    }
                }
                else // No image, then we use ours
                {
                    // Events without an image show the bundled logo, cropped to a circle like the
                    // event images.
                    Picasso.with(getContext()).load(R.drawable.logo_180).transform(new CropCircleTransformation()).into(avatar_image);
                }

                // Name
                ((TextView) m_info_window.findViewById(R.id.iwem_text_view_name)).setText(event.getM_name());

                // Date
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy @ HH:mm", Locale.getDefault());
                ((TextView) m_info_window.findViewById(R.id.iwem_text_view_date)).setText(simpleDateFormat.format(event.getM_date()));

                // Venue Address
                RLMVenue venue = realm.where(RLMVenue.class).equalTo("m_id", event.getM_venue_id()).findFirst();
                // If the venue is not found, the address text keeps whatever the previous window
                // showed, because the view is shared.
                if(venue != null) {
                    String address = venue.getM_address() + ", " + venue.getM_postcode();
                    ((TextView) m_info_window.findViewById(R.id.iwem_text_view_address)).setText(address);
                }

                // Price
                String price = event.getM_currency() + event.getM_price();
                ((TextView) m_info_window.findViewById(R.id.iwem_text_view_price)).setText(price);

                // Booked / Sold Out status
                TextView attendance_status = (TextView) m_info_window.findViewById(R.id.iwem_text_view_attendance_status);
                // Every path either shows the status with a message or makes it invisible, because
                // the shared view would otherwise keep the previous marker's status.
                if (event.isM_is_attending())
                {   // Payment Received
                    attendance_status.setText(R.string.event_text_payment_received);
                    attendance_status.setVisibility(View.VISIBLE);
                }
                else
                {   // Not payment received. Check compatibility genders -> Non-Compatible : Compatible + Sold Out : Compatible + Slots
                    // The profile is read from the persistent Realm, while events and venues come
                    // from the in-memory one.
                    RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
                    if ((profile != null) && (event.getM_gender_type() != null))
                    {   // Non-Compatible
                        // A male profile is not eligible for female events, and a female profile
                        // is not eligible for male events. Mixed events, and any other gender
                        // type, go on to the slot check for the profile's own gender.
                        if((profile.getM_gender().equalsIgnoreCase("M") && (event.getM_gender_type().equalsIgnoreCase("female"))) ||
                                (profile.getM_gender().equalsIgnoreCase("F") && (event.getM_gender_type().equalsIgnoreCase("male"))))
                        {
                            attendance_status.setText(R.string.event_not_eligible);
                            attendance_status.setVisibility(View.VISIBLE);
                        }
                        // Sold out
                        else if ((profile.getM_gender().equalsIgnoreCase("M") && (event.getM_male_slots_left() == 0)) ||
                                (profile.getM_gender().equalsIgnoreCase("F") && (event.getM_female_slots_left() == 0)))
                        {
                            attendance_status.setText(R.string.event_sold_out);
                            attendance_status.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            attendance_status.setVisibility(View.INVISIBLE);
                        }
                    }
                    else
                    {   // Sold Out
                        // With no profile, sold out is shown when the event's own gender type has
                        // no slots left, and a mixed event needs both counts at zero. If the
                        // gender type is null, the status is hidden.
                        if(event.getM_gender_type() != null && (
                                event.getM_gender_type().equalsIgnoreCase("female") && (event.getM_female_slots_left() == 0) ||
                                event.getM_gender_type().equalsIgnoreCase("male") && (event.getM_male_slots_left() == 0) ||
                                event.getM_gender_type().equalsIgnoreCase("mixed") && (event.getM_male_slots_left() == 0) && (event.getM_female_slots_left() == 0)))
                        {
                            attendance_status.setText(R.string.event_sold_out);
                            attendance_status.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            attendance_status.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            return m_info_window;
        }

        @Override
        public View getInfoContents(Marker marker)
        {
            // The map asks for contents only when getInfoWindow returns null, and getInfoWindow
            // here always returns the shared view.
            return null;
        }
    }
}
