/*
 * Welcome screen for checking in to one event, opened with an event_id extra; a missing intent,
 * missing extras or a missing id make it finish at once. It shows the venue name and event image
 * from the in-memory Realm, and a welcome line built from the persisted profile name. The check-in
 * button sends CheckInApi.setCheckIn for the event and, on success, starts
 * CheckInDateNSendResultRootActivity with the same id and finishes. The menu's map item opens
 * directions to the venue's coordinates, and back and home act only when tryLock() succeeds.
 */
package com.brarovia.comedy_speed_dating.check_in;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseActivity;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.CheckInApi;
import com.brarovia.comedy_speed_dating.common.model.RLMEvent;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.model.RLMVenue;
import com.brarovia.comedy_speed_dating.common.utils.AlertUtils;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

public class CheckInWelcomeActivity extends BaseActivity {

    /**
     * Read once in onCreate and reused by the check-in callback and the map menu item.
     */
    private int m_event_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);

        final Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // -1 is the default when the extra is absent, so an event whose id really were -1
                // would also close the screen.
                m_event_id = extras.getInt("event_id", -1);
                if (m_event_id != -1) {
                    Realm realm = RealmUtils.sharedInstance().getInMemoryRealm();
                    RLMEvent event = realm.where(RLMEvent.class).equalTo("m_id", m_event_id).findFirst();

                    if (event != null) {
                        // The venue name is shown only when the venue row is present; the image
                        // below is loaded whenever the event exists.
                        RLMVenue venue = realm.where(RLMVenue.class).equalTo("m_id", event.getM_venue_id()).findFirst();
                        if (venue != null) {
                            TextView text_view = (TextView) findViewById(R.id.aci_text_view_venue_name);
                            text_view.setText(venue.getM_name());
                        }

                        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.aci_image_event);
                        // ResizeOptions asks Fresco to decode the event image at about 512 by 384.
                        ImageRequest image_request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(event.getM_image()))
                                .setResizeOptions(new ResizeOptions(512, 384))
                                .build();
                        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                .setOldController(image.getController())
                                .setImageRequest(image_request)
                                .build();
                        image.setController(draweeController);
                    }

                    // The button is wired even when the event row is missing, because check-in
                    // needs only the id.
                    Button check_in = (Button) findViewById(R.id.aci_button_check_in);
                    check_in.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (tryLock()) {
                                // The waiting dialog is kept in m_alert so that the callback can
                                // dismiss it.
                                m_alert = AlertUtils.dialogWaiting(CheckInWelcomeActivity.this, getString(R.string.alert_loading));
                                CheckInApi.setCheckIn(m_event_id, new Consumer<ConsumerResponse>() {
                                    @Override
                                    public void accept(ConsumerResponse response) throws Exception {
                                        m_alert.dismiss();
                                        m_alert = null;
                                        // On success the next screen gets the same event_id, and
                                        // finish() removes this one from the back stack.
                                        if (response.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS")) {
                                            Intent intent = new Intent(CheckInWelcomeActivity.this, CheckInDateNSendResultRootActivity.class);
                                            intent.putExtra("event_id", m_event_id);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            AlertUtils.dialog(CheckInWelcomeActivity.this, R.string.check_in_set_check_in_failure, R.string.button_ok);
                                        }
                                        // The lock is released in the callback on both outcomes,
                                        // so another tap is accepted only after the server has
                                        // answered.
                                        releaseLock();
                                    }
                                });
                            }
                        }
                    });

                    RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
                    if (profile != null) {
                        // Every literal NAME in the resource text is replaced with the profile's
                        // name; without a profile the layout's text stays.
                        String welcome_text = getString(R.string.check_in_welcome_profile).replace("NAME", profile.getM_name());
                        TextView text_view = (TextView)findViewById(R.id.aci_text_view_welcome_text_title);
                        text_view.setText(welcome_text);
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing whenever tryLock() returns false.
        if (tryLock()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_check_in, menu);
        // Returning true makes the inflated menu_check_in menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Up navigation simply finishes, gated by tryLock() like back; the item counts as
            // handled either way.
            case android.R.id.home: {
                if (tryLock()) {
                    finish();
                }
                return true;
            }
            case R.id.menu_map: {
                // Event and venue are looked up again at tap time from the stored m_event_id.
                Realm realm = RealmUtils.sharedInstance().getInMemoryRealm();
                RLMEvent event = realm.where(RLMEvent.class).equalTo("m_id", m_event_id).findFirst();

                if (event != null) {
                    RLMVenue venue = realm.where(RLMVenue.class).equalTo("m_id", event.getM_venue_id()).findFirst();
                    if (venue != null) {
                        Uri.Builder builder = new Uri.Builder();
                        builder.scheme("https")
                                .authority("www.google.com")
                                .appendPath("maps")
                                .appendPath("dir")
                                .appendPath("")
                                .appendQueryParameter("api", "1")
                                .appendQueryParameter("destination", venue.getM_latitude() + "," + venue.getM_longitude());
                        String url = builder.build().toString();

                        // Writes the built URL to the debug log under the tag Directions.
                        Log.d("Directions", url);

                        // ACTION_VIEW on the https URL lets the system choose an app that can show
                        // it.
                        Intent directions = new Intent(Intent.ACTION_VIEW);
                        directions.setData(Uri.parse(url));
                        startActivity(directions);
                    }
                }
                return true;
            }
            // Items not handled here are passed to BaseActivity.
            default: return super.onOptionsItemSelected(item);
        }
    }
}
