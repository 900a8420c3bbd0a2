package com.brarovia.comedy_speed_dating.sign_in_sign_up;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseActivity;
import com.brarovia.comedy_speed_dating.common.Constants;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.AccountApi;
import com.brarovia.comedy_speed_dating.common.api.GCMApi;
import com.brarovia.comedy_speed_dating.common.utils.AccountUtils;
import com.brarovia.comedy_speed_dating.common.utils.AlertUtils;
import com.brarovia.comedy_speed_dating.common.utils.ConnectivityUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.functions.Consumer;

/**
 * Sign-in screen: email and password, Google, registration and a forgotten password. A successful
 * sign-in stores the profile (AccountApi), registers the push token and finishes with RESULT_OK.
 * Each path that takes the lock releases it or finishes.
 */
public class SignInSignUpActivity extends BaseActivity {

    private static final int REQUEST_REGISTER = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_sign_up);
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

    public void clickedSignIn(View v) {
        if (tryLock()) {
            String email = ((EditText) findViewById(R.id.asisu_edit_text_email)).getText().toString();
            String password = ((EditText) findViewById(R.id.asisu_edit_text_password)).getText().toString();
            if (email.isEmpty() || password.isEmpty()) {
                AlertUtils.dialog(this, R.string.sign_in_fields_empty, R.string.button_ok);
                releaseLockWDelay();
            } else if (!ConnectivityUtils.sharedInstance().isOnline(this)) {
                AlertUtils.dialog(this, R.string.no_network, R.string.button_ok);
                releaseLock();
            } else {
                m_alert = AlertUtils.dialogWaiting(this, getString(R.string.alert_loading));
                AccountApi.login(email, password, m_signed_in);
            }
        }
    }

    public void clickedRegister(View v) {
        if (tryLock()) {
            startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
            releaseLockWDelay();
        }
    }

    public void clickedForgotPassword(View v) {
        if (tryLock()) {
            String email = ((EditText) findViewById(R.id.asisu_edit_text_email)).getText().toString();
            if (email.isEmpty()) {
                AlertUtils.dialog(this, R.string.account_email_invalid, R.string.button_ok);
                releaseLockWDelay();
            } else if (!ConnectivityUtils.sharedInstance().isOnline(this)) {
                AlertUtils.dialog(this, R.string.no_network, R.string.button_ok);
                releaseLock();
            } else {
                m_alert = AlertUtils.dialogWaiting(this, getString(R.string.alert_loading));
                AccountApi.resetPassword(email, new Consumer<ConsumerResponse>() {
                    @Override
                    public void accept(ConsumerResponse consumerResponse) throws Exception {
                        m_alert.dismiss();
                        m_alert = null;
                        if ("RESPONSE_SUCCESS".equalsIgnoreCase(consumerResponse.getM_response())) {
                            AlertUtils.dialog(SignInSignUpActivity.this, R.string.sign_in_reset_password_sent, R.string.button_ok);
                        } else {
                            showError(consumerResponse, R.string.sign_in_reset_password_failure);
                        }
                        releaseLock();
                    }
                });
            }
        }
    }

    public void clickedGoogleSignIn(View v) {
        if (tryLock()) {
            if (!ConnectivityUtils.sharedInstance().isOnline(this)) {
                AlertUtils.dialog(this, R.string.no_network, R.string.button_ok);
                releaseLock();
            } else {
                GoogleSignInClient client = AccountUtils.sharedInstance().getM_google_sign_in_client();
                startActivityForResult(client.getSignInIntent(), Constants.RESULT_GOOGLE_SIGN_IN);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            // A registered user is signed in.
            finishSignedIn();
        } else if (requestCode == Constants.RESULT_GOOGLE_SIGN_IN) {
            try {
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                m_alert = AlertUtils.dialogWaiting(this, getString(R.string.alert_loading));
                AccountApi.loginSocial(Constants.SOCIAL_MEDIA_GOOGLE, account.getIdToken(), account.getId(), m_signed_in);
            } catch (ApiException e) {
                AlertUtils.dialog(this, R.string.sign_in_google_failure, R.string.button_ok);
                releaseLock();
            }
        }
    }

    private final Consumer<ConsumerResponse> m_signed_in = new Consumer<ConsumerResponse>() {
        @Override
        public void accept(ConsumerResponse consumerResponse) throws Exception {
            m_alert.dismiss();
            m_alert = null;
            if ("RESPONSE_SUCCESS".equalsIgnoreCase(consumerResponse.getM_response())) {
                finishSignedIn();
            } else {
                showError(consumerResponse, R.string.sign_in_failure);
                releaseLock();
            }
        }
    };

    /**
     * The user is signed in: this phone's push token goes to the server, as at the app's start.
     */
    private void finishSignedIn() {
        GCMApi.registerGCM(FirebaseInstanceId.getInstance().getToken());
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The server's error text, or the generic message.
     */
    private void showError(ConsumerResponse consumerResponse, int message) {
        if (consumerResponse.getM_error() != null) {
            AlertUtils.dialog(this, consumerResponse.getM_error(), R.string.button_ok);
        } else {
            AlertUtils.dialog(this, message, R.string.button_ok);
        }
    }
}
