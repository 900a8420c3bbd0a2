/*
 * Reads card details from a Stripe card widget, turns them into a Stripe token and pays for the
 * event whose id arrived in the intent. Once the token is ready, a dialog asks the user to choose.
 * One choice saves the card as a customer through PaymentApi.createCustomer and then books with
 * the returned customer id. The other books once with the token itself. A successful booking sets
 * RESULT_OK and finishes the activity. Each step runs only when tryLock succeeds, and the lock is
 * released when that step's Stripe or server call answers.
 */
package com.brarovia.comedy_speed_dating.event;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseActivity;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.EventApi;
import com.brarovia.comedy_speed_dating.common.api.PaymentApi;
import com.brarovia.comedy_speed_dating.common.model.RLMEvent;
import com.brarovia.comedy_speed_dating.common.utils.AlertUtils;
import com.brarovia.comedy_speed_dating.common.utils.ConnectivityUtils;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;

import io.reactivex.functions.Consumer;

public class EventStripeCardActivity extends BaseActivity
{
    /**
     * Id of the event being paid for, or -1 when the intent has no extra. Each booking step uses
     * it to look up the event in the in-memory Realm.
     */
    private int m_event_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_stripe_card);

        Intent caller_intent = getIntent();
        if(caller_intent != null) {
            // Event ID
            m_event_id = caller_intent.getIntExtra("INTENT_EXTRA_EVENT_ID", -1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only takes effect when tryLock succeeds. The home button below follows the same
        // rule.
        if(tryLock()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                if(tryLock()) {
                    finish();
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Checks the card locally, then asks Stripe for a token. Both token callbacks dismiss the
     * waiting dialog and release the lock, and a success moves on to checkCreateCustomer.
     */
    public void clickedSubmit(View view)
    {
        if(tryLock())
        {
            // Check internet connection
            if(ConnectivityUtils.sharedInstance().isOnline(this))
            {
                String publishable_key = getString(R.string.stripe_publishable_key);

                CardInputWidget card_input_widget = (CardInputWidget) findViewById(R.id.aesc_card_input_widget);
                if (card_input_widget != null) {
                    // When getCard gives null, the lock is released with a delay and no dialog is
                    // shown.
                    Card card = card_input_widget.getCard();
                    if (card != null) {
                        if (card.validateCard()) {
                            Stripe stripe = new Stripe(this, publishable_key);

                            m_alert = AlertUtils.dialogWaiting(this, getString(R.string.alert_loading));
                            stripe.createToken(
                                    card,
                                    publishable_key,
                                    new TokenCallback() {
                                        public void onSuccess(Token token)
                                        {
                                            m_alert.dismiss();
                                            m_alert = null;

                                            // The lock is released before the choice dialog opens,
                                            // so its buttons can take it again with tryLock.
                                            releaseLock();
                                            checkCreateCustomer(token);
                                        }

                                        public void onError(Exception error)
                                        {
                                            Log.d("Stripe", "" + error.getLocalizedMessage());

                                            m_alert.dismiss();
                                            m_alert = null;

                                            releaseLock();
                                            AlertUtils.dialog(EventStripeCardActivity.this, R.string.event_details_card_process_error, R.string.button_ok);
                                        }
                                    }
                            );
                        } else {
                            releaseLock();
                            AlertUtils.dialog(this, R.string.event_details_card_process_error, R.string.button_ok);
                        }
                    }
                    else
                    {
                        releaseLockWDelay();
                    }
                }
                else
                {
                    releaseLockWDelay();
                }
            }
            else
            {
                AlertUtils.dialog(this, R.string.no_network, R.string.button_ok);
                releaseLockWDelay();
            }
        }
    }

    private void checkCreateCustomer(@NonNull final Token token)
    {
        // The positive button saves the card as a customer, and the negative button books with the
        // one-time token. Both take the lock first, and each path releases it when its call ends.
        AlertUtils.dialog(this, R.string.event_details_alert_create_customer, R.string.button_ok, R.string.button_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(tryLock()) {
                    dialog.dismiss();
                    createCustomer(token);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(tryLock()) {
                    // The waiting dialog is opened here rather than inside bookEvent, so bookEvent
                    // expects m_alert to be set when it runs.
                    m_alert = AlertUtils.dialogWaiting(EventStripeCardActivity.this, getString(R.string.alert_loading));
                    dialog.dismiss();
                    bookEvent(token);
                }
            }
        });
    }

    private void createCustomer(@NonNull final Token token)
    {
        // Here the event is only checked to exist. Its price is read later, in
        // bookEventViaCustomer.
        RLMEvent event = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEvent.class).equalTo("m_id", m_event_id).findFirst();

        if(event != null)
        {
            m_alert = AlertUtils.dialogWaiting(this, getString(R.string.alert_loading));

            // Sends the token id and the card's last four digits.
            PaymentApi.createCustomer(token.getId(), token.getCard().getLast4(), new Consumer<ConsumerResponse>()
            {
                @Override
                public void accept(ConsumerResponse consumerResponse) throws Exception
                {
                    // On success the waiting dialog and the lock stay in place and pass to
                    // bookEventViaCustomer, whose callback releases them. m_data is read as the
                    // customer id.
                    if (consumerResponse.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS")) {
                        bookEventViaCustomer((String)consumerResponse.getM_data());
                    } else {
                        m_alert.dismiss();
                        m_alert = null;

                        releaseLock();
                        AlertUtils.dialog(EventStripeCardActivity.this, R.string.event_details_card_process_error, R.string.button_ok);
                    }
                }
            });
        }
        else
        {
            // If the event is missing, the lock taken by the dialog button is released here.
            releaseLock();
            AlertUtils.dialog(this, R.string.event_details_card_process_error, R.string.button_ok);
        }
    }

    private void bookEvent(@NonNull Token token)
    {
        RLMEvent event = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEvent.class).equalTo("m_id", m_event_id).findFirst();

        if(event != null)
        {
            // The event id is sent as a string, and the price is read from the stored event.
            EventApi.bookEvent(token.getId(), Integer.toString(m_event_id), event.getM_price(), new Consumer<ConsumerResponse>() {
                @Override
                public void accept(ConsumerResponse consumerResponse) throws Exception
                {
                    m_alert.dismiss();
                    m_alert = null;

                    releaseLock();
                    if(consumerResponse.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS"))
                    {
                        // RESULT_OK tells the calling activity that the booking went through.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    else
                    {
                        AlertUtils.dialog(EventStripeCardActivity.this, R.string.event_details_card_process_error, R.string.button_ok);
                    }
                }
            });
        }
        else
        {
            // The waiting dialog and the lock are let go, as the callback would.
            m_alert.dismiss();
            m_alert = null;

            releaseLock();
            AlertUtils.dialog(this, R.string.event_details_card_process_error, R.string.button_ok);
        }
    }

    /**
     * Runs inside the createCustomer callback, while the waiting dialog and lock from that step
     * are still held, and books with the customer id it returned.
     */
    private void bookEventViaCustomer(@NonNull String customerId)
    {
        RLMEvent event = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEvent.class).equalTo("m_id", m_event_id).findFirst();

        if(event != null)
        {
            EventApi.bookEventViaCustomer(customerId, Integer.toString(m_event_id), event.getM_price(), new Consumer<ConsumerResponse>() {
                @Override
                public void accept(ConsumerResponse consumerResponse) throws Exception
                {
                    m_alert.dismiss();
                    m_alert = null;

                    releaseLock();
                    if(consumerResponse.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS"))
                    {
                        // Same result as the token booking, so the caller cannot tell which path
                        // was used.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    else
                    {
                        AlertUtils.dialog(EventStripeCardActivity.this, R.string.event_details_card_process_error, R.string.button_ok);
                    }
                }
            });
        }
        else
        {
            // The waiting dialog and the lock are let go, as the callback would.
            m_alert.dismiss();
            m_alert = null;

            releaseLock();
            AlertUtils.dialog(this, R.string.event_details_card_process_error, R.string.button_ok);
        }
    }
}
