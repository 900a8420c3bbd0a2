package com.brarovia.comedy_speed_dating.event;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseActivity;
import com.brarovia.comedy_speed_dating.common.Constants;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.EventApi;
import com.brarovia.comedy_speed_dating.common.model.RLMEvent;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.model.RLMVenue;
import com.brarovia.comedy_speed_dating.common.utils.AlertUtils;
import com.brarovia.comedy_speed_dating.common.utils.ConnectivityUtils;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One event of the in-memory list, by the int extra INTENT_EXTRA_EVENT_ID: book it (through
 * EventBookModule, as the list does), see the venue's photos, or cancel a booking. Returns
 * RESULT_OK once the event was booked here.
 */
public class EventDetailsActivity extends BaseActivity implements EventBookInterface {

    private EventBookModule m_book_module;
    private int m_event_id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        m_event_id = getIntent().getIntExtra("INTENT_EXTRA_EVENT_ID", -1);
        m_book_module = new EventBookModule(this, this);
        updateUI();
    }

    @Override
    protected void onDestroy() {
        m_book_module.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (tryLock()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (tryLock()) {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the event and the state the list shows for it: payment received, not eligible, sold
     * out, or the Book button.
     */
    private void updateUI() {
        RLMEvent event = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEvent.class).equalTo("m_id", m_event_id).findFirst();
        if (event == null) {
            return;
        }
        if (event.getM_image() != null) {
            ((SimpleDraweeView) findViewById(R.id.aed_image_view_event_image)).setImageURI(Uri.parse(event.getM_image()));
        }
        ((TextView) findViewById(R.id.aed_text_view_event_name)).setText(event.getM_name());
        TextView date = findViewById(R.id.aed_text_view_date);
        if (event.getM_date() != null) {
            date.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(event.getM_date()));
        } else {
            date.setText(R.string.value_to_be_confirmed);
        }
        RLMVenue venue = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMVenue.class).equalTo("m_id", event.getM_venue_id()).findFirst();
        if (venue != null) {
            ((TextView) findViewById(R.id.aed_text_view_venue_name)).setText(venue.getM_name());
            ((TextView) findViewById(R.id.aed_text_view_venue_address)).setText(venue.getM_address() + ", " + venue.getM_postcode());
        }
        ((TextView) findViewById(R.id.aed_text_view_short_description)).setText(event.getM_short_description());
        ((TextView) findViewById(R.id.aed_text_view_long_description)).setText(event.getM_long_description());
        ((TextView) findViewById(R.id.aed_text_view_price)).setText(event.getM_currency() + event.getM_price());

        TextView state = findViewById(R.id.aed_text_view_state);
        Button book = findViewById(R.id.aed_button_book);
        RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        String gender_type = event.getM_gender_type();
        state.setVisibility(View.VISIBLE);
        book.setVisibility(View.GONE);
        if (event.isM_is_attending()) {
            state.setText(R.string.event_text_payment_received);
        } else if (profile != null && ((profile.getM_gender().equalsIgnoreCase("M") && gender_type.equalsIgnoreCase("female"))
                || (profile.getM_gender().equalsIgnoreCase("F") && gender_type.equalsIgnoreCase("male")))) {
            state.setText(R.string.event_not_eligible);
        } else if (profile != null ? ((profile.getM_gender().equalsIgnoreCase("M") && event.getM_male_slots_left() == 0)
                || (profile.getM_gender().equalsIgnoreCase("F") && event.getM_female_slots_left() == 0))
                : ((gender_type.equalsIgnoreCase("female") && event.getM_female_slots_left() == 0)
                || (gender_type.equalsIgnoreCase("male") && event.getM_male_slots_left() == 0)
                || (gender_type.equalsIgnoreCase("mixed") && event.getM_male_slots_left() == 0 && event.getM_female_slots_left() == 0))) {
            state.setText(R.string.event_sold_out);
        } else {
            state.setVisibility(View.GONE);
            book.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.aed_button_cancel_booking).setVisibility(event.isM_is_attending() ? View.VISIBLE : View.GONE);
    }

    public void clickedBook(View v) {
        if (tryLock()) {
            m_book_module.m_event_id_selected = m_event_id;
            m_book_module.checkBook();
            releaseLockWDelay();
        }
    }

    public void clickedVenuePhotos(View v) {
        if (tryLock()) {
            Intent intent = new Intent(this, EventVenueImagesGallery.class);
            intent.putExtra("INTENT_EXTRA_EVENT_ID", m_event_id);
            startActivity(intent);
            releaseLockWDelay();
        }
    }

    public void clickedCancelBooking(View v) {
        if (tryLock()) {
            if (!ConnectivityUtils.sharedInstance().isOnline(this)) {
                AlertUtils.dialog(this, R.string.no_network, R.string.button_ok);
                releaseLock();
                return;
            }
            showWaitingAlert();
            EventApi.requestCancellation(Integer.toString(m_event_id), new Consumer<ConsumerResponse>() {
                @Override
                public void accept(ConsumerResponse consumerResponse) throws Exception {
                    dismissWaitingAlert();
                    if (consumerResponse.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS")) {
                        Toast.makeText(EventDetailsActivity.this, R.string.event_details_cancellation_requested, Toast.LENGTH_LONG).show();
                    } else if (consumerResponse.getM_error() != null) {
                        AlertUtils.dialog(EventDetailsActivity.this, consumerResponse.getM_error(), R.string.button_ok);
                    } else {
                        AlertUtils.dialog(EventDetailsActivity.this, R.string.event_details_cancellation_failed, R.string.button_ok);
                    }
                    releaseLock();
                }
            });
        }
    }

    /**
     * The card screen booked the event, or the user signed in, so the booking goes on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.REQUEST_CODE_EVENT_BOOKED) {
                updateUIEventBooked();
            } else if (requestCode == Constants.REQUEST_CODE_SIGNED_IN) {
                m_book_module.checkBook();
            }
        }
    }

    @Override
    public void updateUIEventBooked() {
        updateUI();
        setResult(RESULT_OK);
    }

    @NonNull
    @Override
    public String iGetString(int id) {
        return getString(id);
    }

    @Override
    public void iStartActivityForResult(@NonNull Intent intent, int request_code) {
        startActivityForResult(intent, request_code);
    }

    @Override
    public void iStartActivity(@NonNull Intent intent) {
        startActivity(intent);
    }

    @Override
    public void showWaitingAlert() {
        m_alert = AlertUtils.dialogWaiting(this, getString(R.string.alert_loading));
    }

    @Override
    public void dismissWaitingAlert() {
        m_alert.dismiss();
        m_alert = null;
    }

    @Override
    public boolean iTryLock() {
        return tryLock();
    }

    @Override
    public void iReleaseLock() {
        releaseLock();
    }

    @Override
    public void iReleaseLockWDelay() {
        releaseLockWDelay();
    }
}
