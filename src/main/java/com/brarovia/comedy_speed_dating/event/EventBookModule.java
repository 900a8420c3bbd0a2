/*
 * Drives booking of the selected event. checkBook requires a stored profile and a connection,
 * warns when the user's age falls outside the event's age range, and then showPaymentOptions
 * offers Google Pay when the client reported it ready, each saved Stripe customer and a manual
 * card entry. A saved card is charged through EventApi.bookEventViaCustomer. Manual entry and
 * Google Pay hand off to the host through activity request codes, and processGooglePayPayment
 * books with a Stripe Token passed in. The host provides strings, launches, the waiting dialog and
 * locking through EventBookInterface, held weakly like the context, and m_event_id_selected must
 * be set before booking starts.
 */
package com.brarovia.comedy_speed_dating.event;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.Constants;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.EventApi;
import com.brarovia.comedy_speed_dating.common.model.RLMEvent;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.model.RLMStripeCustomer;
import com.brarovia.comedy_speed_dating.common.utils.AlertUtils;
import com.brarovia.comedy_speed_dating.common.utils.ConnectivityUtils;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.brarovia.comedy_speed_dating.sign_in_sign_up.SignInSignUpActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.stripe.android.model.Token;

import io.reactivex.functions.Consumer;
import io.realm.RealmResults;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Calendar;

class EventBookModule {
    /**
     * Held weakly so the module does not keep the host alive. Every use calls get() and
     * dereferences the result directly, so the host must still exist whenever a module method or
     * callback runs.
     */
    private WeakReference<Context> m_context;
    private WeakReference<EventBookInterface> m_book_interface;
    private PaymentsClient m_payment_client;
    /**
     * Set only by the asynchronous isReadyToPay callback, so it reads false until that task
     * completes. It decides whether Google Pay is the first menu item and how the menu positions
     * map to saved cards.
     */
    private boolean m_is_google_pay_usable = false;
    /**
     * Id of the event to book, written by the host and -1 until then. Every event lookup, booking
     * call and card-entry intent extra uses this value.
     */
    int m_event_id_selected = -1;

    EventBookModule(@NonNull Context context, @NonNull EventBookInterface bookInterface) {
        m_context = new WeakReference<>(context);
        m_book_interface = new WeakReference<>(bookInterface);
        // Initialize a Google Pay API client for the production environment.
        m_payment_client =
                Wallet.getPaymentsClient(
                        m_context.get(),
                        new Wallet.WalletOptions.Builder()
                                .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
                                .build());
        // Starts the readiness check at construction so the flag can be known before the user taps
        // book.
        isReadyToPay();
    }

    /**
     * Clears and nulls both references. Any later module call, or a booking callback arriving
     * afterwards, dereferences null and throws, so this must be the module's last use.
     */
    void onDestroy() {
        m_context.clear();
        m_context = null;
        m_book_interface.clear();
        m_book_interface = null;
    }

    void checkBook() {
        //  Event Age Ranges
        final RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (profile != null) {
            if (ConnectivityUtils.sharedInstance().isOnline(m_context.get())) {
                // The event is read from the in-memory realm by id. When it is missing, the age
                // check is skipped and payment options show directly.
                final RLMEvent event = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEvent.class).equalTo("m_id", m_event_id_selected).findFirst();

                //  Check age range.
                boolean needs_to_warn_age_range = false;
                // "all" in any letter case disables the check. Other values are expected in the
                // form "min-max".
                if (event != null && !event.getM_age_range().equalsIgnoreCase("all")) {
                    String[] parts = event.getM_age_range().split("-");
                    // A value without exactly one dash, such as "30+", produces no warning.
                    if (parts.length == 2) {
                        int min = -1, max = -1;
                        try {
                            //  Parse ranges.
                            min = Integer.parseInt(parts[0]);
                            max = Integer.parseInt(parts[1]);
                            //  Compute age.
                            Calendar calTodayDate = Calendar.getInstance();
                            Calendar calDateOfBirth = Calendar.getInstance();
                            calDateOfBirth.setTime(profile.getM_dob());
                            // Age is the difference of calendar years only, so month and day are
                            // ignored. With range "25-35", a year difference of 24 warns and 25
                            // does not, even if the birthday is still to come this year.
                            int age = calTodayDate.get(Calendar.YEAR) - calDateOfBirth.get(Calendar.YEAR);
                            //  Age out of range to attend event.
                            if (age < min ||
                                    age > max) {
                                needs_to_warn_age_range = true;
                            }
                        } catch (Exception e) {
                            // A non-numeric bound throws NumberFormatException and lands here,
                            // leaving the warning off so booking proceeds without it.
                            e.printStackTrace();
                        }
                    }
                }

                //  Booking.
                if (needs_to_warn_age_range) {
                    // Confirm goes on to payment despite the age warning, and cancel only closes
                    // the dialog. Each button takes the lock first and then releases it with a
                    // delay.
                    AlertUtils.dialog(m_context.get(),
                            R.string.event_warn_age_out_of_range,
                            R.string.button_confirm,
                            R.string.button_cancel,
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            if (m_book_interface.get().iTryLock()) {
                                showPaymentOptions();
                                m_book_interface.get().iReleaseLockWDelay();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            if (m_book_interface.get().iTryLock()) {
                                dialog.dismiss();
                                m_book_interface.get().iReleaseLockWDelay();
                            }
                        }
                    });
                }
                else {
                    showPaymentOptions();
                }
            }
            else {
                AlertUtils.dialog(m_context.get(), R.string.no_network, R.string.button_ok);
            }
        }
        else {
            // No stored profile: offer sign-in, which starts SignInSignUpActivity for a result.
            // Booking is not resumed from here.
            AlertUtils.dialog(m_context.get(),
                    R.string.menu_need_signed_in,
                    R.string.common_signin_button_text,
                    R.string.button_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            if (m_book_interface.get().iTryLock()) {
                                Intent signInSignUp = new Intent(m_context.get(), SignInSignUpActivity.class);
                                // The host's result handling must match this request code.
                                m_book_interface.get().iStartActivityForResult(signInSignUp, Constants.REQUEST_CODE_SIGNED_IN);
                                dialog.dismiss();
                                m_book_interface.get().iReleaseLockWDelay();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            if (m_book_interface.get().iTryLock()) {
                                dialog.dismiss();
                                m_book_interface.get().iReleaseLockWDelay();
                            }
                        }
                    });
        }
        // Runs on every path, including right after a dialog has been shown, so the lock is freed
        // before the user answers. That is why each dialog button takes the lock again itself.
        m_book_interface.get().iReleaseLockWDelay();
    }

    private void showPaymentOptions() {
        //  Check if has Google Pay and Saved Cards
        RealmResults<RLMStripeCustomer> realmResults = RealmUtils.sharedInstance().getRealmPersistent().where(RLMStripeCustomer.class).findAll();

        // The chooser appears when there is at least one saved customer or Google Pay is ready.
        // Otherwise card entry opens directly.
        if (realmResults.size() > 0 || m_is_google_pay_usable) {
            CharSequence[] cards;
            int index = 0;
            //  Add emulated view of Google Pay.
            if (m_is_google_pay_usable) {
                // Slots are optional Google Pay first, one per saved customer, then manual entry
                // last. With Google Pay and two saved cards the array is [Google Pay, card 0, card
                // 1, manual], which has length 4.
                cards = new CharSequence[realmResults.size() + 2];
                cards[index] = m_book_interface.get().iGetString(R.string.payment_google_pay);
                index++;
            }
            else {
                cards = new CharSequence[realmResults.size() + 1];
            }

            //  More cards.
            for (int i = 0; i < realmResults.size(); i++) {
                RLMStripeCustomer customer = realmResults.get(i);
                if (customer != null) {
                    cards[index] = customer.getM_description();
                    index++;
                }
            }
            //  Add an 'use different card' option.
            cards[cards.length - 1] = m_book_interface.get().iGetString(R.string.event_details_payment_manual);
            //  Show payment options to user.
            AlertDialog.Builder builder = new AlertDialog.Builder(m_context.get());
            builder.setTitle(R.string.event_details_payment_alert_message)
                    .setItems(cards, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //  Option to use a different card.
                            if (which == cards.length - 1) {
                                Intent intent = new Intent(m_context.get(), EventStripeCardActivity.class);
                                intent.putExtra("INTENT_EXTRA_EVENT_ID", m_event_id_selected);
                                // Opens card entry for this event. The host handles the result.
                                m_book_interface.get().iStartActivityForResult(intent, Constants.REQUEST_CODE_EVENT_BOOKED);
                            }
                            else {
                                //  Google Pay
                                if (which == 0 && m_is_google_pay_usable) {
                                    startGooglePay();
                                }
                                //  Credit card stored by Stripe
                                else {
                                    //  Select correct index in results because google pay is added few rows above.
                                    int index = m_is_google_pay_usable ? which - 1 : which;

                                    //  When user selects a card
                                    RLMStripeCustomer customer = RealmUtils.sharedInstance().getRealmPersistent().where(RLMStripeCustomer.class).findAll().get(index);
                                    if (customer != null) {
                                        //  Get event details and book it using card.
                                        RLMEvent event = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEvent.class).equalTo("m_id", m_event_id_selected).findFirst();
                                        if (event != null) {
                                            // The waiting alert stays up until the booking
                                            // callback dismisses it.
                                            m_book_interface.get().showWaitingAlert();
                                            // Charges the saved customer the event's price,
                                            // passing the event id as a string.
                                            EventApi.bookEventViaCustomer(customer.getM_customer_id(), Integer.toString(m_event_id_selected), event.getM_price(),
                                                    new Consumer<ConsumerResponse>() {
                                                        @Override
                                                        public void accept(ConsumerResponse consumerResponse) throws Exception {
                                                            m_book_interface.get().dismissWaitingAlert();
                                                            // The lock is released with no delay whatever the
                                                            // server answered, so an error leaves the screen
                                                            // usable for another attempt.
                                                            m_book_interface.get().iReleaseLock();
                                                            //  Successful payment.
                                                            if (consumerResponse.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS")) {
                                                                //  Update User Interface to show the event as booked.
                                                                m_book_interface.get().updateUIEventBooked();
                                                                Toast.makeText(m_context.get(), R.string.event_details_event_fully_booked, Toast.LENGTH_LONG).show();
                                                            }
                                                            //  Error from server during payment process.
                                                            else {
                                                                AlertUtils.dialog(m_context.get(), R.string.event_details_card_process_error, R.string.button_ok);
                                                            }
                                                        }
                                                    });
                                        }
                                        else {
                                            AlertUtils.dialog(m_context.get(), R.string.event_details_card_process_error, R.string.button_ok);
                                        }
                                    }
                                    //  Error retrieving card details from Realm.
                                    else {
                                        AlertUtils.dialog(m_context.get(), R.string.event_details_card_process_error, R.string.button_ok);
                                    }
                                }
                            }
                        }
                    });
            builder.create().show();
            // The lock is released once the chooser is shown. Picking an item does not take the
            // lock again.
            m_book_interface.get().iReleaseLockWDelay();
        }
        else {
            // No saved cards and Google Pay not ready: go straight to card entry for this event.
            Intent intent = new Intent(m_context.get(), EventStripeCardActivity.class);
            intent.putExtra("INTENT_EXTRA_EVENT_ID", m_event_id_selected);
            // Same request code as the manual option above.
            m_book_interface.get().iStartActivityForResult(intent, Constants.REQUEST_CODE_EVENT_BOOKED);
        }
    }

    @SuppressWarnings("unchecked")
    private void startGooglePay() {
        // Payment data is tokenized through Stripe as the gateway, using the publishable key from
        // resources, so Google Pay returns a token meant for Stripe rather than card details for
        // the app to handle.
        PaymentMethodTokenizationParameters params =
                PaymentMethodTokenizationParameters.newBuilder()
                        .setPaymentMethodTokenizationType(WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                        .addParameter("gateway", "stripe")
                        .addParameter("stripe:publishableKey", m_book_interface.get().iGetString(R.string.stripe_publishable_key))
                        .addParameter("stripe:version", "6.0.0")
                        .build();
        RLMEvent event = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEvent.class).equalTo("m_id", m_event_id_selected).findFirst();
        if (event != null) {
            // The total is the event's price as a final amount in pounds sterling. Card and
            // tokenized-card methods are allowed for four networks.
            PaymentDataRequest.Builder builder = PaymentDataRequest.newBuilder()
                    .setTransactionInfo(
                            TransactionInfo.newBuilder()
                                    .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                                    .setTotalPrice(event.getM_price())
                                    .setCurrencyCode("GBP")
                                    .build())
                    .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                    .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                    .setCardRequirements(
                            CardRequirements.newBuilder()
                                    .addAllowedCardNetworks(Arrays.asList(
                                            WalletConstants.CARD_NETWORK_AMEX,
                                            WalletConstants.CARD_NETWORK_DISCOVER,
                                            WalletConstants.CARD_NETWORK_VISA,
                                            WalletConstants.CARD_NETWORK_MASTERCARD))
                                    .build());

            builder.setPaymentMethodTokenizationParameters(params);
            PaymentDataRequest request = builder.build();

            if (request != null) {
                // The result arrives in the host activity's onActivityResult with this request code.
                // The context must be an Activity, or the cast throws.
                AutoResolveHelper.resolveTask(
                        m_payment_client.loadPaymentData(request), (Activity) m_context.get(), Constants.REQUEST_CODE_PAYMENT_GOOGLE_PAY);
            }
            else {
                // Shown when building the request yields no object, so Google Pay is not opened.
                AlertUtils.dialog(m_context.get(), R.string.event_details_card_process_error, R.string.button_ok);
            }
        }
        else {
            // A missing event stops Google Pay before any request is made.
            AlertUtils.dialog(m_context.get(), R.string.event_details_card_process_error, R.string.button_ok);
        }
    }

    /**
     * Asks Google Pay whether card or tokenized-card payments can be made. The answer arrives
     * later on the task's listener, and only a true result changes the flag.
     */
    private void isReadyToPay() {
        IsReadyToPayRequest request =
                IsReadyToPayRequest.newBuilder()
                        .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                        .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                        .build();
        Task<Boolean> task = m_payment_client.isReadyToPay(request);
        task.addOnCompleteListener(
                new OnCompleteListener<Boolean>() {
                    public void onComplete(@NonNull Task<Boolean> task) {
                        try {
                            boolean result =
                                    task.getResult(ApiException.class);
                            if (result) {
                                // The flag is never reset to false, so once ready, Google Pay
                                // stays offered for the module's lifetime.
                                m_is_google_pay_usable = true;
                            }
                        } catch (ApiException exception) {
                            // handle developer errors
                            exception.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Books the selected event with the id of the given Stripe token and the event's price,
     * following the same sequence as the saved-card path: show the waiting alert, then in the
     * callback dismiss it, release the lock, and either mark the event booked or show the card
     * error.
     */
    void processGooglePayPayment(Token token) {
        RLMEvent event = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEvent.class).equalTo("m_id", m_event_id_selected).findFirst();
        if (event != null) {
            m_book_interface.get().showWaitingAlert();
            EventApi.bookEvent(token.getId(), Integer.toString(m_event_id_selected), event.getM_price(),
                    new Consumer<ConsumerResponse>() {
                        @Override
                        public void accept(ConsumerResponse consumerResponse) throws Exception {
                            m_book_interface.get().dismissWaitingAlert();
                            // The lock is released before checking the outcome, so both success
                            // and failure leave it free.
                            m_book_interface.get().iReleaseLock();
                            //  Successful payment.
                            if (consumerResponse.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS")) {
                                //  Update User Interface to show the event as booked.
                                m_book_interface.get().updateUIEventBooked();
                                Toast.makeText(m_context.get(), R.string.event_details_event_fully_booked, Toast.LENGTH_LONG).show();
                            }
                            //  Error from server during payment process.
                            else {
                                AlertUtils.dialog(m_context.get(), R.string.event_details_card_process_error, R.string.button_ok);
                            }
                        }
                    });
        }
        else {
            // No charge is attempted when the event is no longer in the in-memory realm.
            AlertUtils.dialog(m_context.get(), R.string.event_details_card_process_error, R.string.button_ok);
        }
    }
}
