/*
 * Loads, books and cancels events on the server and keeps RLMEvent and RLMVenue rows in the realm
 * from getInMemoryRealm in step with the replies. Each public method reads the first stored
 * RLMProfile for its token, sends an AndroidNetworking request, and reports a ConsumerResponse,
 * RESPONSE_SUCCESS or RESPONSE_FAILURE, to the given Consumer. When a reply changes stored events,
 * the write runs in executeTransactionAsync and its OnSuccess or OnError reports instead, tracked
 * by a local consumed flag. fetchEvents rebuilds every event via parseEvent; the other writers
 * only flag events already stored, so they rely on fetchEvents having run first.
 */
package com.brarovia.comedy_speed_dating.common.api;

import android.support.annotation.NonNull;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.brarovia.comedy_speed_dating.common.Constants;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.model.RLMEvent;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.model.RLMVenue;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * callError, used on the network and transaction error paths below, comes from BaseApi, as this
 * class declares no such method; its behaviour is defined there.
 */
public class EventApi extends BaseApi {

    /**
     * Replaces every stored event with the server's list and marks the user's bookings from the
     * same reply. The result comes only through the consumer: from the tail of onResponse, from
     * the transaction's OnSuccess or OnError, or from onError for network failures.
     */
    public static void fetchEvents(Consumer<ConsumerResponse> consume) {


        ANRequest.PostRequestBuilder builder = AndroidNetworking.post(Constants.API_FETCH_EVENTS);
        RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        // Without a stored profile the POST is still sent, just without an Authorization header,
        // and the server's reply decides the outcome.
        if (profile != null) {
            builder.addHeaders("Authorization", profile.getM_token());
        }

        builder.addHeaders("Content-type", "application/json")
                .setTag("fetch events")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    // Logs timing and byte counts for debugging; none of it reaches the consumer.
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        Log.d("fetchEvents", " timeTakenInMillis : " + timeTakenInMillis);
                        Log.d("fetchEvents", " bytesSent : " + bytesSent);
                        Log.d("fetchEvents", " bytesReceived : " + bytesReceived);
                        Log.d("fetchEvents", " isFromCache : " + isFromCache);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ConsumerResponse consumerResponse = new ConsumerResponse();
                        // Set once the async transaction has been started, so the tail below
                        // leaves the consumer to the transaction callbacks and does not call it a
                        // second time.
                        boolean consumed = false;
                        if (!response.isNull("success")) {
                            try {
                                boolean success = response.getBoolean("success");
                                if (success) {
                                    // A success reply with no data, or with data lacking an events
                                    // array, starts no transaction and falls through to the tail
                                    // with a response on which no m_response has been set here.
                                    if (!response.isNull("data")) {
                                        // getJSONObject throws when data is not an object, which
                                        // ends in the catch below as a failure.
                                        JSONObject jsonObject = response.getJSONObject("data");
                                        final JSONArray dataArray = jsonObject.optJSONArray("events");
                                        // events_user may be absent; then attendance stays empty
                                        // and no event is marked attending.
                                        final JSONArray eventUserArray = jsonObject.optJSONArray("events_user");
                                        if (dataArray != null) {
                                            consumed = true;
                                            // Both arrays are final so the background transaction
                                            // can capture them; the writes run on a Realm worker
                                            // thread, not on the thread that received the reply.
                                            Realm inMemoryRealm = RealmUtils.sharedInstance().getInMemoryRealm();
                                            inMemoryRealm.executeTransactionAsync(new Realm.Transaction() {
                                                @Override
                                                public void execute(@NonNull Realm realm) {
                                                    try {
                                                        // Every RLMEvent is deleted first, so events missing
                                                        // from this reply disappear and flags set earlier by
                                                        // fetchUserEvents or a booking are recomputed from
                                                        // events_user. Because the delete and the inserts
                                                        // share one transaction, other readers never see the
                                                        // empty table. RLMVenue rows are not deleted.
                                                        realm.delete(RLMEvent.class);
                                                        // Keys are event ids as strings, values whether
                                                        // the booking is paid.
                                                        JSONObject attendance = new JSONObject();
                                                        if (eventUserArray != null) {
                                                            for (int i = 0; i < eventUserArray.length(); i++) {
                                                                // For example events_user
                                                                // [{"event_id":7,"paid":"TRUE"},{"event_id":9}]
                                                                // gives attendance {"7":true,"9":false}; optString
                                                                // also returns "true" for a JSON boolean true.
                                                                JSONObject object = eventUserArray.getJSONObject(i);
                                                                int id = object.optInt("event_id");
                                                                // optInt returns 0 for a missing or unreadable
                                                                // event_id, so such entries are skipped.
                                                                if (id != 0) {
                                                                    String isPaid = object.optString("paid", "false");
                                                                    // The text is parsed: "true" in any case gives true,
                                                                    // anything else false.
                                                                    attendance.put(Integer.toString(id), Boolean.parseBoolean(isPaid));
                                                                }
                                                            }
                                                        }
                                                        // If an element is not an object, getJSONObject
                                                        // throws and the catch below ends the loop; events
                                                        // written before it remain, and since the exception
                                                        // never leaves execute, the transaction commits and
                                                        // OnSuccess reports success.
                                                        for (int i = 0; i < dataArray.length(); i++) {
                                                            parseEvent(realm, dataArray.getJSONObject(i), attendance);
                                                        }

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, new Realm.Transaction.OnSuccess() {
                                                @Override
                                                public void onSuccess() {
                                                    // The response carries no event data; the new rows
                                                    // exist only in the realm.
                                                    ConsumerResponse successResponse = new ConsumerResponse();
                                                    successResponse.setM_response("RESPONSE_SUCCESS");
                                                    try {
                                                        consume.accept(successResponse);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, new Realm.Transaction.OnError() {
                                                @Override
                                                public void onError(Throwable error) {
                                                    // Anything thrown out of execute cancels the
                                                    // transaction, so the previous events stay in place
                                                    // and failure is reported.
                                                    ConsumerResponse failure = new ConsumerResponse();
                                                    failure.setM_response("RESPONSE_FAILURE");
                                                    callError(consume, failure);
                                                }
                                            });
                                        }
                                    }

                                } else {
                                    // A false success copies the server's error text, when
                                    // present, into m_error.
                                    if (!response.isNull("error"))
                                        consumerResponse.setM_error(response.getString("error"));
                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                }
                            } catch (JSONException e) {
                                // Reached when success or error cannot be read as the expected
                                // type, or when data is not an object; the call is reported as
                                // failure.
                                e.printStackTrace();
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                            }

                        } else
                            consumerResponse.setM_response("RESPONSE_FAILURE");

                        // Every path that started no transaction reports here, exactly once.
                        if (!consumed) {
                            try {
                                consume.accept(consumerResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // Covers network failures and, with this library, non-2xx replies; no
                        // server message is kept.
                        Log.d("Login", "" + error);
                        ConsumerResponse failure = new ConsumerResponse();
                        failure.setM_response("RESPONSE_FAILURE");
                        callError(consume, failure);
                    }
                });

    }


    /**
     * Marks the stored events the user attends as attending and paid, from a reply whose data is a
     * flat array of event ids. Only rows already in the realm change, so it only has an effect
     * after fetchEvents. A later fetchEvents deletes and rebuilds all events, keeping these flags
     * only where events_user repeats them.
     */
    public static void fetchUserEvents(Consumer<ConsumerResponse> consume) {


        // A GET with no parameters, unlike the POST in fetchEvents; the user is identified only by
        // the Authorization header.
        ANRequest.GetRequestBuilder builder = AndroidNetworking.get(Constants.API_FETCH_USER_EVENTS);
        RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        // As in fetchEvents, a missing profile only drops the Authorization header.
        if (profile != null) {
            builder.addHeaders("Authorization", profile.getM_token());
        }

        builder.addHeaders("Content-type", "application/json")
                .setTag("fetch user events")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        Log.d("fetchUserEvents", " timeTakenInMillis : " + timeTakenInMillis);
                        Log.d("fetchUserEvents", " bytesSent : " + bytesSent);
                        Log.d("fetchUserEvents", " bytesReceived : " + bytesReceived);
                        Log.d("fetchUserEvents", " isFromCache : " + isFromCache);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ConsumerResponse consumerResponse = new ConsumerResponse();
                        // True once the transaction owns the callback, so the tail below stays
                        // silent.
                        boolean consumed = false;
                        if (!response.isNull("success")) {
                            try {
                                boolean success = response.getBoolean("success");
                                if (success) {
                                    if (!response.isNull("data")) {
                                        // Here data is an array, unlike the object in fetchEvents.
                                        // Any other type makes optJSONArray return null, so
                                        // nothing is written and the tail reports a response with
                                        // no m_response set here.
                                        final JSONArray eventsAttendanceArray = response.optJSONArray("data");
                                        if(eventsAttendanceArray != null){
                                            consumed = true;
                                            Realm inMemoryRealm = RealmUtils.sharedInstance().getInMemoryRealm();
                                            inMemoryRealm.executeTransactionAsync(new Realm.Transaction() {
                                                @Override
                                                public void execute(@NonNull Realm realm) {
                                                    try {
                                                        // All ids are converted before any write. A
                                                        // non-integer entry makes getInt throw, the catch
                                                        // below swallows it, and the unchanged transaction
                                                        // still commits and reports success.
                                                        Integer objects[] = new Integer[eventsAttendanceArray.length()];
                                                        for(int i=0; i<eventsAttendanceArray.length();i++)
                                                            objects[i] = eventsAttendanceArray.getInt(i);

                                                        // One in() query matches every listed id. For
                                                        // example data [3,5] with stored events 3, 4 and 5
                                                        // flags 3 and 5 and leaves 4 as it was; ids with no
                                                        // stored event are skipped.
                                                        RealmResults<RLMEvent> events = realm.where(RLMEvent.class).in("m_id",objects).findAll();
                                                        for(RLMEvent event : events){
                                                            // The reply holds ids only, so each listed event is
                                                            // taken as paid as well as attending.
                                                            event.setM_is_attending(true);
                                                            event.setM_is_paid(true);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, new Realm.Transaction.OnSuccess() {
                                                @Override
                                                public void onSuccess() {
                                                    // Success here means the flags were committed; the
                                                    // response itself carries no ids.
                                                    ConsumerResponse successResponse = new ConsumerResponse();
                                                    successResponse.setM_response("RESPONSE_SUCCESS");
                                                    try {
                                                        consume.accept(successResponse);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, new Realm.Transaction.OnError() {
                                                @Override
                                                public void onError(Throwable error) {
                                                    ConsumerResponse failure = new ConsumerResponse();
                                                    failure.setM_response("RESPONSE_FAILURE");
                                                    callError(consume, failure);
                                                }
                                            });
                                        }
                                    }

                                } else {
                                    if (!response.isNull("error"))
                                        consumerResponse.setM_error(response.getString("error"));
                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                            }

                        } else
                            consumerResponse.setM_response("RESPONSE_FAILURE");

                        // Reports every path that did not hand the result to the transaction.
                        if (!consumed) {
                            try {
                                consume.accept(consumerResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // Network failures and non-2xx replies report failure without a server
                        // message.
                        Log.d("Login", "" + error);
                        ConsumerResponse failure = new ConsumerResponse();
                        failure.setM_response("RESPONSE_FAILURE");
                        callError(consume, failure);
                    }
                });

    }


    /**
     * Books eventId by sending a token and an amount, then, on a success reply, marks the stored
     * event attending and paid and takes one slot for the user's gender. Without a stored profile
     * nothing is sent and failure is reported at once. The consumer hears once, from the tail, the
     * transaction callbacks or onError.
     */
    public static void bookEvent(@NonNull String stripeToken, @NonNull String eventId, @NonNull String amount, @NonNull Consumer<ConsumerResponse> consume) {

        RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (profile != null) {
            // Gender is read here and captured as a plain String, because the profile is a managed
            // object of another realm and thread and cannot be read inside the background
            // transaction.
            final String gender = profile.getM_gender();
            AndroidNetworking.post(Constants.API_BOOK_EVENT)
                    .addBodyParameter("stripe_token", stripeToken)
                    .addBodyParameter("event_id", eventId)
                    .addBodyParameter("amount", amount)
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", profile.getM_token())
                    .setTag("payEvent")
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Log.d("PaymentAPi", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("PaymentAPi", " bytesSent : " + bytesSent);
                            Log.d("PaymentAPi", " bytesReceived : " + bytesReceived);
                            Log.d("PaymentAPi", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            // Preset to failure, so a missing success key, a false success or a
                            // JSONException all report RESPONSE_FAILURE without setting it again.
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            boolean consumed = false;

                            if (!response.isNull("success")) {
                                try {
                                    boolean status = response.getBoolean("success");
                                    if (status) {
                                        consumed = true;
                                        // This realm only starts the transaction; the writes go
                                        // through bgRealm on the worker thread.
                                        Realm realm = RealmUtils.sharedInstance().getInMemoryRealm();
                                        realm.executeTransactionAsync(new Realm.Transaction() {
                                                                          @Override
                                                                          public void execute(Realm bgRealm) {
                                                                              // Integer.parseInt throws NumberFormatException for
                                                                              // a non-numeric eventId; nothing here catches it, so
                                                                              // Realm cancels the transaction and OnError reports
                                                                              // failure. If no stored event has that id, nothing
                                                                              // changes and success is reported.
                                                                              RLMEvent existingEvent = bgRealm.where(RLMEvent.class).equalTo("m_id", Integer.parseInt(eventId)).findFirst();
                                                                              if(existingEvent != null) {
                                                                                  existingEvent.setM_is_paid(true);
                                                                                  existingEvent.setM_is_attending(true);
                                                                                  // Gender M in either case takes a male slot and any
                                                                                  // other value a female slot; for example gender "m"
                                                                                  // with 3 male slots left stores 2. A null gender
                                                                                  // throws here and ends in OnError.
                                                                                  if (gender.equalsIgnoreCase("M"))
                                                                                      existingEvent.setM_male_slots_left(existingEvent.getM_male_slots_left() - 1);
                                                                                  else
                                                                                      existingEvent.setM_female_slots_left(existingEvent.getM_female_slots_left() - 1);
                                                                              }
                                                                          }
                                                                      },

                                                new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        ConsumerResponse successResponse = new ConsumerResponse();
                                                        successResponse.setM_response("RESPONSE_SUCCESS");
                                                        try {
                                                            consume.accept(successResponse);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        ConsumerResponse failure = new ConsumerResponse();
                                                        failure.setM_response("RESPONSE_FAILURE");
                                                        callError(consume, failure);
                                                    }
                                                });


                                    } else {
                                        // A false success copies the error text when present;
                                        // m_response stays the preset failure.
                                        if (!response.isNull("error"))
                                            consumerResponse.setM_error(response.getString("error"));
                                    }
                                } catch (JSONException e) {
                                    // A JSONException leaves the preset failure in place, and the
                                    // tail reports it.
                                    e.printStackTrace();
                                }
                            }
                            // Runs for every reply that did not start the transaction.
                            if (!consumed) {
                                try {
                                    consume.accept(consumerResponse);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onError(ANError error) {
                            // Network failures and non-2xx replies report failure without a server
                            // message.
                            Log.d("Login", "" + error);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consume, consumerResponse);
                        }
                    });

        } else {
            // No profile means no token, so the booking is refused locally without a request.
            ConsumerResponse consumerResponse = new ConsumerResponse();
            consumerResponse.setM_response("RESPONSE_FAILURE");
            try {
                consume.accept(consumerResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }



    /**
     * Same flow as bookEvent, but sends a customer id as stripe_customer_id to
     * API_BOOK_EVENT_VIA_CUSTOMER instead of a token.
     */
    public static void bookEventViaCustomer(@NonNull String stripeCustomerId, @NonNull String eventId, @NonNull String amount, @NonNull Consumer<ConsumerResponse> consume) {

        RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (profile != null) {
            // Captured for the same reason as in bookEvent: the managed profile can't be read in
            // the background transaction.
            final String gender = profile.getM_gender();
            AndroidNetworking.post(Constants.API_BOOK_EVENT_VIA_CUSTOMER)
                    .addBodyParameter("stripe_customer_id", stripeCustomerId)
                    .addBodyParameter("event_id", eventId)
                    .addBodyParameter("amount", amount)
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", profile.getM_token())
                    .setTag("payEvent")
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Log.d("PaymentAPi", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("PaymentAPi", " bytesSent : " + bytesSent);
                            Log.d("PaymentAPi", " bytesReceived : " + bytesReceived);
                            Log.d("PaymentAPi", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            boolean consumed = false;

                            if (!response.isNull("success")) {
                                try {
                                    boolean status = response.getBoolean("success");
                                    if (status) {
                                        consumed = true;
                                        Realm realm = RealmUtils.sharedInstance().getInMemoryRealm();
                                        realm.executeTransactionAsync(new Realm.Transaction() {
                                                                          @Override
                                                                          public void execute(Realm bgRealm) {
                                                                              // Unlike bookEvent, exceptions here, such as
                                                                              // NumberFormatException from a non-numeric eventId
                                                                              // or a null gender, are caught inside execute, so
                                                                              // the transaction commits with no change and
                                                                              // OnSuccess reports success.
                                                                              try {
                                                                                  RLMEvent existingEvent = bgRealm.where(RLMEvent.class).equalTo("m_id", Integer.parseInt(eventId)).findFirst();
                                                                                  if (existingEvent != null) {
                                                                                      existingEvent.setM_is_paid(true);
                                                                                      existingEvent.setM_is_attending(true);
                                                                                      // Same slot rule as bookEvent: M or m decrements
                                                                                      // male slots, anything else female slots.
                                                                                      if (gender.equalsIgnoreCase("M"))
                                                                                          existingEvent.setM_male_slots_left(existingEvent.getM_male_slots_left() - 1);
                                                                                      else
                                                                                          existingEvent.setM_female_slots_left(existingEvent.getM_female_slots_left() - 1);
                                                                                  }
                                                                              }catch (Exception e){
                                                                                  e.printStackTrace();
                                                                              }
                                                                          }
                                                                      },

                                                new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        ConsumerResponse successResponse = new ConsumerResponse();
                                                        successResponse.setM_response("RESPONSE_SUCCESS");
                                                        try {
                                                            consume.accept(successResponse);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        ConsumerResponse failure = new ConsumerResponse();
                                                        failure.setM_response("RESPONSE_FAILURE");
                                                        callError(consume, failure);
                                                    }
                                                });


                                    } else {
                                        // A false success copies the error text when present;
                                        // m_response stays the preset failure.
                                        if (!response.isNull("error"))
                                            consumerResponse.setM_error(response.getString("error"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Runs for every reply that did not start the transaction.
                            if (!consumed) {
                                try {
                                    consume.accept(consumerResponse);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onError(ANError error) {
                            Log.d("Login", "" + error);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consume, consumerResponse);
                        }
                    });

        } else {
            // No profile means no token, so failure is reported without a request.
            ConsumerResponse consumerResponse = new ConsumerResponse();
            consumerResponse.setM_response("RESPONSE_FAILURE");
            try {
                consume.accept(consumerResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Asks the server to cancel the booking for eventId and reports the outcome. No stored event
     * is changed, so attending, paid and slot values stay as they were until events are fetched
     * again. Without a stored profile nothing is sent and failure is reported.
     */
    public static void requestCancellation(@NonNull String eventId, @NonNull Consumer<ConsumerResponse> consume) {

        RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (profile != null) {
            AndroidNetworking.post(Constants.API_CANCEL_EVENT)
                    .addBodyParameter("event_id", eventId)
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", profile.getM_token())
                    .setTag("requestCancellation")
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Log.d("PaymentAPi", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("PaymentAPi", " bytesSent : " + bytesSent);
                            Log.d("PaymentAPi", " bytesReceived : " + bytesReceived);
                            Log.d("PaymentAPi", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            // Preset to failure, so a missing success key, a false success or a
                            // JSONException need no further setting.
                            consumerResponse.setM_response("RESPONSE_FAILURE");

                            if (!response.isNull("success")) {
                                try {
                                    boolean status = response.getBoolean("success");
                                    if (status) {
                                        consumerResponse.setM_response("RESPONSE_SUCCESS");


                                    } else {
                                        if (!response.isNull("error"))
                                            consumerResponse.setM_error(response.getString("error"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            // Called on every onResponse path, so the consumer gets exactly one
                            // result per reply.
                            try {
                                consume.accept(consumerResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onError(ANError error) {
                            Log.d("Login", "" + error);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consume, consumerResponse);
                        }
                    });

        } else {
            // No profile means no token, so failure is reported without a request.
            ConsumerResponse consumerResponse = new ConsumerResponse();
            consumerResponse.setM_response("RESPONSE_FAILURE");
            try {
                consume.accept(consumerResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Turns one server event object into an RLMEvent, upserts it with its venue into realm, and
     * returns the built object, or null when a required field is missing. insertOrUpdate needs an
     * open write transaction on realm, which fetchEvents provides.
     */
    static RLMEvent parseEvent(Realm realm,JSONObject object, JSONObject attendance){
        try {
            RLMEvent event = new RLMEvent();
            // id, name, currency and both slot counts use get, so a missing or mistyped one throws
            // before any write and the event is skipped; the opt fields fall back to an empty
            // string or 0.
            event.setM_id(object.getInt("id"));
            event.setM_name(object.getString("name"));
            event.setM_image(object.optString("image"));
            event.setM_age_range(object.optString("age_range"));
            event.setM_short_description(object.optString("short_description"));
            event.setM_long_description(object.optString("long_description"));
            event.setM_current_round(object.optInt("current_round"));
            event.setM_gender_type(object.optString("gender_type"));
            event.setM_currency(object.getString("currency"));
            event.setM_price(object.optString("price"));
            event.setM_male_slots_left(object.getInt("male_slots_left"));
            event.setM_female_slots_left(object.getInt("female_slots_left"));

            // The venue is saved as its own row and linked by id. When createFromJson returns
            // null, m_venue_id stays unset and the event is still stored.
            JSONObject venue = object.optJSONObject("venue");
            if(venue !=  null){
                RLMVenue rlmVenue = RLMVenue.createFromJson(venue);
                if(rlmVenue != null){
                    realm.insertOrUpdate(rlmVenue);
                    event.setM_venue_id(rlmVenue.getM_id());
                }
            }

            // optString never returns null, so this check always passes; a missing or malformed
            // date reaches parse, fails with ParseException, and leaves m_date unset while the
            // event is still stored.
            String dateString = object.optString("date");
            if(dateString != null){
                // The pattern has a literal 'Z', and the time is read in UTC. For example, 18:00Z
                // is shown as 19:00 on a device in UTC+1.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    Date date = dateFormat.parse(dateString);
                    event.setM_date(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // An event is marked attending when its id appears in the attendance keys, and paid as
            // the stored value says.
            if(attendance != null && attendance.has(Integer.toString(event.getM_id()))){
                event.setM_is_attending(true);
                // For example attendance {"7":false} marks event 7 attending but not paid; events
                // absent from the keys keep the default flags of a new RLMEvent.
                event.setM_is_paid(attendance.optBoolean(Integer.toString(event.getM_id())));
            }

            // insertOrUpdate copies the object into realm; the returned event stays unmanaged, so
            // later changes to it are not stored.
            realm.insertOrUpdate(event);

            return event;
        }catch (JSONException e){
            // A JSONException here comes before any write, so nothing from this object is stored;
            // null is returned, and fetchEvents ignores it.
            e.printStackTrace();
        }
        return null;
    }





}
