/*
 * Contact form screen: sending reads the subject from a spinner and the typed message, checks that
 * the message is non-empty and that the device is online, then posts both through ContactUsApi
 * while a waiting dialog shows. Back, the toolbar home button and send each act only when tryLock
 * returns true. Every failure path releases the lock again. The success path finishes the activity
 * instead of releasing it.
 */
package com.brarovia.comedy_speed_dating.contact_us;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseActivity;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.ContactUsApi;
import com.brarovia.comedy_speed_dating.common.utils.AlertUtils;
import com.brarovia.comedy_speed_dating.common.utils.ConnectivityUtils;

import io.reactivex.functions.Consumer;

public class ContactUsActivity extends BaseActivity {

    //  LIFECYCLE METHODS
    //  ___________________________________________________________________________
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
    }

    //  LOCKED BACK
    //  ___________________________________________________________________________
    @Override
    public void onBackPressed() {
        // The press is dropped when tryLock returns false, so back does nothing while the lock is
        // held.
        if (tryLock()) { super.onBackPressed(); }
    }

    //  ON OPTIONS ITEM SELECTED
    //  ___________________________________________________________________________
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                // Home finishes the activity directly instead of using the super handler. It is
                // consumed even when the lock is not obtained, so that press is simply ignored.
                if (tryLock()) { finish(); }
                //  Must return true to consume it here.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //  SEND
    //  ___________________________________________________________________________
    public void clickedSend(View target) {
        if (tryLock()) {
            Spinner spinnerSubject = findViewById(R.id.cu_spinner_subject);
            // The cast requires the spinner's items to be Strings, or it throws
            // ClassCastException.
            String subject = (String) spinnerSubject.getSelectedItem();

            EditText editTextMessage = findViewById(R.id.cu_edit_text_message);
            String message = editTextMessage.getText().toString();

            // Only an empty string is rejected. The text is not trimmed, so a message made only of
            // spaces is sent.
            if (!message.isEmpty()) {
                if (ConnectivityUtils.sharedInstance().isOnline(this)) {
                    // The dialog is kept in m_alert so the response callback can dismiss it and
                    // clear the field.
                    m_alert = AlertUtils.dialogWaiting(ContactUsActivity.this, getString(R.string.alert_loading));
                    ContactUsApi.sendMessage(subject, message, new Consumer<ConsumerResponse>() {
                        @Override
                        public void accept(ConsumerResponse consumerResponse) throws Exception {
                            m_alert.dismiss();
                            m_alert = null;
                            //  Success on server side.
                            if (consumerResponse.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS")) {
                                Toast.makeText(getApplicationContext(), R.string.contact_us_message_successful, Toast.LENGTH_SHORT).show();
                                // The lock is not released on success because the activity
                                // finishes here.
                                finish();
                            }
                            //  Other errors.
                            else {
                                AlertUtils.dialog(ContactUsActivity.this, R.string.contact_us_message_failure, R.string.button_ok);
                                releaseLock();
                            }
                        }
                    });
                }
                else {
                    AlertUtils.dialog(ContactUsActivity.this, R.string.no_network, R.string.button_ok);
                    releaseLock();
                }
            }
            else {
                AlertUtils.dialog(ContactUsActivity.this, R.string.contact_us_message_empty, R.string.button_ok);
                // This path releases with a delay, while the server-error and offline paths call
                // releaseLock.
                releaseLockWDelay();
            }
        }
    }
}
