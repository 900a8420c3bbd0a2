/*
 * Registration screen for a new account. onCreate puts the date 18 years before today in the
 * date-of-birth label, and clickedDOB lets the user pick a date no later than that.
 * clickedRegister reads the form, checks it in a fixed order and sends it through
 * AccountApi.register. Each click handler does its work only when tryLock() returns true, and each
 * path it takes calls releaseLock or releaseLockWDelay again, so overlapping taps cannot start
 * duplicate dialogs or requests. A successful registration closes the screen with RESULT_OK.
 */
package com.brarovia.comedy_speed_dating.sign_in_sign_up;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseActivity;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.AccountApi;
import com.brarovia.comedy_speed_dating.common.utils.AlertUtils;
import com.brarovia.comedy_speed_dating.common.utils.ConnectivityUtils;
import com.brarovia.comedy_speed_dating.common.utils.FormatUtils;

import io.reactivex.functions.Consumer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // The default date of birth has the same month and day as today, 18 years earlier, so a
        // new form starts at the youngest date the picker will accept.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -18);

        TextView tv = (TextView) findViewById(R.id.ar_text_view_dob);
        if (tv != null) {
            // Locale.US keeps the digits in the yyyy-MM-dd text in ASCII, and clickedRegister
            // sends that label text unchanged as dob.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            tv.setText(df.format(cal.getTime()));
        }
    }

    private void UnitTest() {
        EditText edt;

        // Fills every text field with sample values but leaves the date of birth alone, since
        // onCreate has already set it.
        edt = (EditText) findViewById(R.id.ar_edit_text_name);
        edt.setText("Testname");

        // dob default set to 18years ago

        edt = (EditText) findViewById(R.id.ar_edit_text_email);
        edt.setText("tester@mail.example");
        edt = (EditText) findViewById(R.id.ar_edit_text_phone);
        edt.setText("01234567890");
        edt = (EditText) findViewById(R.id.ar_edit_text_password);
        edt.setText("aaaaaaaaA1");
        edt = (EditText) findViewById(R.id.ar_edit_text_re_password);
        edt.setText("aaaaaaaaA1");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen only when the lock is free, so it cannot interrupt a
        // dialog or request in progress. It returns true either way, so the event counts as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            if (tryLock()) {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void clickedDOB(View v) {

        // The lock stays held while the picker is open and is released in onDateSet or onCancel.
        if (tryLock()) {
            // This 18-years-ago cutoff is used both as the picker's starting selection and as its
            // maximum date.
            final Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, -18);

            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    Log.d("RegisterActivity", "onDateSet");

                    TextView tv = (TextView) findViewById(R.id.ar_text_view_dob);
                    if (tv != null) {
                        Calendar calendar = Calendar.getInstance();
                        // DatePicker months are zero-based, as Calendar.set expects, so they pass
                        // straight through. Only the date part is formatted.
                        calendar.set(year, month, day);
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        tv.setText(df.format(calendar.getTime()));
                    }

                    releaseLock();
                }
            };

            final DatePickerDialog dialog = new DatePickerDialog(this, listener, year, month, day);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    Log.d("RegisterActivity", "onCancel");
                    releaseLock();
                }
            });
            // The user cannot choose a birth date later than the 18-years-ago cutoff.
            dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
            dialog.show();
        }
    }

    public void clickedRegister(View v) {

        if (tryLock()) {

            EditText et_name = (EditText) findViewById(R.id.ar_edit_text_name);
            RadioButton rb_male = (RadioButton) findViewById(R.id.ar_radio_button_male);
            TextView tv_dob = (TextView) findViewById(R.id.ar_text_view_dob);
            EditText et_email = (EditText) findViewById(R.id.ar_edit_text_email);
            EditText et_phone = (EditText) findViewById(R.id.ar_edit_text_phone);
            EditText et_password = (EditText) findViewById(R.id.ar_edit_text_password);
            EditText et_repassword = (EditText) findViewById(R.id.ar_edit_text_re_password);

            // If any form view is missing, the lock is released and the tap does nothing, with no
            // alert.
            if (et_name == null ||
                    rb_male == null ||
                    tv_dob == null ||
                    et_phone == null ||
                    et_repassword == null ||
                    et_email == null ||
                    et_password == null) {
                releaseLock();
                return;
            }

            String name = et_name.getEditableText().toString();
            // "F" is sent whenever the male button is not checked, including when neither button
            // is selected.
            String gender = rb_male.isChecked() ? "M" : "F";
            String dob = tv_dob.getText().toString();
            String email = et_email.getEditableText().toString();
            String phone = et_phone.getEditableText().toString();
            String password = et_password.getEditableText().toString();
            String repassword = et_repassword.getEditableText().toString();

            // The first check that fails shows its alert and stops the chain, in this order: name,
            // email, phone, password, matching passwords, network. The password must only be
            // non-empty, and the repeat must equal it exactly, case included.
            if (name.isEmpty()) {
                AlertUtils.dialog(this, R.string.account_name_invalid, R.string.button_ok);
                releaseLockWDelay();
            } else if (!FormatUtils.isEmailValid(email)) {
                AlertUtils.dialog(this, R.string.account_email_invalid, R.string.button_ok);
                releaseLockWDelay();
            } else if (!FormatUtils.isPhoneValid(phone)) {
                AlertUtils.dialog(this, R.string.account_phone_invalid, R.string.button_ok);
                releaseLockWDelay();
            } else if (password.isEmpty()) {
                AlertUtils.dialog(this, R.string.account_password_invalid, R.string.button_ok);
                releaseLockWDelay();
            } else if (!password.equals(repassword)) {
                AlertUtils.dialog(this, R.string.account_password_matching_invalid, R.string.button_ok);
                releaseLockWDelay();
            } else if (!ConnectivityUtils.sharedInstance().isOnline(this)) {
                AlertUtils.dialog(this, R.string.no_network, R.string.button_ok);
                releaseLock();
            } else {
                // The waiting dialog is kept in m_alert so the response callback can close it.
                m_alert = AlertUtils.dialogWaiting(this, getString(R.string.alert_loading));
                AccountApi.register(name, gender, dob, email, phone, password,
                        new Consumer<ConsumerResponse>() {
                            @Override
                            public void accept(ConsumerResponse consumerResponse) throws Exception {

                                // The waiting dialog is closed and cleared before the result is
                                // examined, whatever the outcome.
                                m_alert.dismiss();
                                m_alert = null;

                                // Success is only a response text equal to RESPONSE_SUCCESS,
                                // ignoring case. Any other text shows the server's error message
                                // if one came back, or else the generic failure string.
                                if (consumerResponse.getM_response()
                                                .equalsIgnoreCase("RESPONSE_SUCCESS")) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    if (consumerResponse.getM_error() != null) {
                                        AlertUtils.dialog(RegisterActivity.this,
                                                          consumerResponse.getM_error(),
                                                          R.string.button_ok);
                                    } else {
                                        AlertUtils.dialog(RegisterActivity.this,
                                                          R.string.account_registration_failure,
                                                          R.string.button_ok);
                                    }
                                }

                                // The lock is released on success too, after finish(), as well as
                                // on each failure.
                                releaseLock();
                            }
                        });
            }
        }
    }

    public void clickedTermsNConditions(View v) {
        if (tryLock()) {
            // ACTION_VIEW hands this address to whatever app handles web links, and the lock is
            // then released after a delay.
            Uri uri = Uri.parse("http://www.events-site.example/Tncs");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            releaseLockWDelay();
        }
    }
}
