/*
 * Sends the check-in requests for an event to the server with AndroidNetworking and mirrors the
 * replies into Realm. Each method that takes a consumer first reads the first RLMProfile from the
 * persistent Realm to get the Authorization token, then posts. On the reply it either reports at
 * once or writes the payload in an async transaction on the in-memory Realm. In that case the
 * transaction's success or error callback reports. A local callConsumer flag decides which of the
 * two reports. The review methods work on the persistent Realm instead: they delete stored
 * RLMReview rows the server accepted and report only to the log.
 */
package com.brarovia.comedy_speed_dating.common.api;

import android.support.annotation.NonNull;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.brarovia.comedy_speed_dating.common.Constants;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.model.RLMEvent;
import com.brarovia.comedy_speed_dating.common.model.RLMEventMatch;
import com.brarovia.comedy_speed_dating.common.model.RLMEventRound;
import com.brarovia.comedy_speed_dating.common.model.RLMEventUser;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.model.RLMReview;
import com.brarovia.comedy_speed_dating.common.model.RLMUser;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static request methods, one per server endpoint. None of them keeps fields.
 * Their only shared state is the first RLMProfile in the persistent Realm and the rows they
 * replace in the in-memory Realm. Methods that write the same model types (RLMEventRound,
 * RLMEventUser, RLMEventMatch) can overwrite each other's results if their replies arrive close
 * together.
 */
public class CheckInApi extends BaseApi {
    /**
     * Starts a check-in with an empty POST and sorts the reply into one of two outcomes. If "data"
     * has both "channels" and "event", matches and users are rebuilt and the consumer gets
     * RESPONSE_REQUEST_CHECK_IN_RESULTS_LAST_ROUND. Otherwise the event user and rounds are
     * rebuilt and it gets RESPONSE_REQUEST_CHECK_IN_FOUND_EVENT. Both carry the event id as data.
     * Every other outcome reports RESPONSE_FAILURE, with the server's "error" text when success is
     * false.
     */
    public static void requestCheckIn(@NonNull final Consumer<ConsumerResponse> consumer) {
        // A new client is built on each call and handed to this request only through
        // setOkHttpClient. The same builder chain is repeated in every method below, so changing a
        // limit means changing it in each place. Each of connect, read and write is set to 10000
        // seconds.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10000, TimeUnit.SECONDS)
                .readTimeout(10000,TimeUnit.SECONDS)
                .writeTimeout(10000, TimeUnit.SECONDS)
                .build();

        // The profile is read on the caller's thread, so the caller must be on a thread where the
        // persistent Realm may be used. If no profile is stored, nothing is sent and the else
        // branch reports failure before the method returns.
        final RLMProfile userProfile =  RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (userProfile != null) {
            // The token goes into the Authorization header exactly as stored, with no prefix
            // added. The tag "requestCheckIn" is also set by setCheckIn, requestNewSubject and
            // sendResult, so AndroidNetworking groups all four under one tag.
            AndroidNetworking.post(Constants.API_CHECK_IN_REQUEST)
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", userProfile.getM_token())
                    .setTag("requestCheckIn")
                    .setPriority(Priority.IMMEDIATE)
                    .setOkHttpClient(client)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        // The timing and byte counts only go to the debug log and play no part in
                        // the result.
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Log.d("requestCheckIn", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("requestCheckIn", " bytesSent : " + bytesSent);
                            Log.d("requestCheckIn", " bytesReceived : " + bytesReceived);
                            Log.d("requestCheckIn", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The response starts out as failure. Any path that never reaches a
                            // transaction, and never sets a code itself, still reports failure
                            // through the final report below.
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");

                            // True means the shared report at the end of onResponse sends
                            // consumerResponse. It is cleared only when a transaction's OnSuccess
                            // or OnError callback is to report instead, so the consumer is not
                            // called twice for one reply.
                            boolean callConsumer = true;

                            // isNull is true both for a missing key and for a JSON null. Either
                            // one skips straight to the else branch and reports failure.
                            if (!response.isNull("success")) {
                                try {
                                    // getBoolean throws JSONException unless the value is a
                                    // boolean or the string true or false. That throw lands in the
                                    // catch further down, which reports failure.
                                    if (response.getBoolean("success")) {
                                        // A true success with no "data" leaves callConsumer set
                                        // and the preset failure in place. The caller therefore
                                        // receives RESPONSE_FAILURE even though the server
                                        // reported success.
                                        if (!response.isNull("data")) {
                                            // From here on, reporting belongs to the transaction
                                            // callbacks. A JSONException thrown before a
                                            // transaction starts, or a profile removed meanwhile,
                                            // is caught below, which hands reporting back so the
                                            // failure is reported.
                                            callConsumer = false;
                                            // Payload parse errors are only logged here
                                            try {
                                                JSONObject dataJson = response.getJSONObject("data");

                                                // The profile is read again inside the callback. If
                                                // it was removed between the request and the
                                                // response, this line throws NullPointerException,
                                                // caught with the JSONException below.
                                                int userId = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst().getM_id();
                                                // Both keys must be present and non-null to take the
                                                // last-round branch. A reply with only one of them
                                                // goes to the event-found branch, which needs
                                                // "event_user" instead.
                                                if (!dataJson.isNull("channels") && !dataJson.isNull("event")) {
                                                    // The id is read before the transaction so the
                                                    // success callback can send it as data. A missing or
                                                    // non-integer "id" throws here, before any write,
                                                    // and ends in the failure report.
                                                    final int eventId = dataJson.getJSONObject("event").getInt("id");
                                                    // Realm runs execute on a background thread with its
                                                    // own Realm instance, then delivers OnSuccess or
                                                    // OnError back on the thread that started the
                                                    // transaction. Only JSON objects and the primitive
                                                    // userId cross into execute. No managed Realm
                                                    // objects do.
                                                    RealmUtils.sharedInstance().getInMemoryRealm().executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(@NonNull Realm realm) {
                                                            // A JSONException inside execute is caught and only
                                                            // printed, so the transaction still commits whatever
                                                            // was written before it and OnSuccess reports
                                                            // success. Any other exception escapes execute, and
                                                            // Realm cancels the transaction and calls OnError.
                                                            try {
                                                                // parseEvent is given the transaction's Realm and a
                                                                // null third argument. When it returns an event,
                                                                // that stored object is marked as attended and paid
                                                                // inside the same transaction.
                                                                RLMEvent event = EventApi.parseEvent(realm, dataJson.getJSONObject("event"), null);
                                                                if (event != null) {
                                                                    event.setM_is_attending(true);
                                                                    event.setM_is_paid(true);
                                                                }

                                                                // Every stored match and user is deleted before the
                                                                // channels are read. After a successful reply, the
                                                                // in-memory Realm holds only the matches in this
                                                                // reply. An empty "channels" array leaves no matches
                                                                // at all.
                                                                realm.where(RLMEventMatch.class).findAll().deleteAllFromRealm();
                                                                realm.where(RLMUser.class).findAll().deleteAllFromRealm();

                                                                // optJSONObject returns null for a missing or
                                                                // non-object "event_user", so this branch does not
                                                                // need one, unlike the event-found branch.
                                                                JSONObject eventUserJson = dataJson.optJSONObject("event_user");
                                                                if(eventUserJson!=null) {
                                                                    RLMEventUser.createFromJson(eventUserJson, realm);
                                                                }

                                                                // Each channel that is a JSON object becomes a match
                                                                // built with the current user's id. Non-object
                                                                // entries are skipped. For example, a "channels"
                                                                // array of [object, 5, object] stores two matches.
                                                                JSONArray channels = dataJson.optJSONArray("channels");
                                                                if (channels!=null) {
                                                                    for (int i = 0; i < channels.length(); i+=1) {
                                                                        JSONObject channelJson = channels.optJSONObject(i);
                                                                        if (channelJson != null) {
                                                                            RLMEventMatch.createFromJson(channelJson, userId, realm);
                                                                        }
                                                                    }
                                                                }

                                                            } catch (JSONException exception) {
                                                                // The stack trace is the only trace of a parse
                                                                // failure here. The consumer still receives the
                                                                // last-round success code.
                                                                exception.printStackTrace();
                                                            }
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            // The event id read before the transaction goes to
                                                            // the consumer as data, so the caller can look the
                                                            // event up in the in-memory Realm.
                                                            ConsumerResponse response = new ConsumerResponse();
                                                            response.setM_response("RESPONSE_REQUEST_CHECK_IN_RESULTS_LAST_ROUND");
                                                            response.setM_data(eventId);
                                                            try {
                                                                // accept is declared to throw Exception, so every
                                                                // direct call to a consumer in this class is
                                                                // wrapped. A throw from the consumer is printed and
                                                                // not passed on.
                                                                consumer.accept(response);
                                                            } catch (Exception exception) {
                                                                exception.printStackTrace();
                                                            }
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable throwable) {
                                                            // The failure goes through callError from BaseApi
                                                            // rather than a direct accept. The same pattern is
                                                            // used for transaction errors and network errors in
                                                            // every method here.
                                                            ConsumerResponse response = new ConsumerResponse();
                                                            response.setM_response("RESPONSE_FAILURE");
                                                            callError(consumer, response);
                                                        }
                                                    });
                                                }else {
                                                    // getJSONObject throws when "event_user" or its
                                                    // "event" is missing. Either throw lands in the
                                                    // catch below, before any transaction starts, and
                                                    // failure is reported.
                                                    final JSONObject eventUserJson = dataJson.getJSONObject("event_user");
                                                    final JSONObject eventJson = eventUserJson.getJSONObject("event");
                                                    // The round list is optional. A missing or non-array
                                                    // "event_round_list" leaves null, and then no rounds
                                                    // are stored after the old ones are cleared.
                                                    final JSONArray eventRoundListJson = dataJson.optJSONArray("event_round_list");
                                                    // Here the event id comes from the event nested
                                                    // inside "event_user", not from a top-level "event".
                                                    final int eventId = eventJson.getInt("id");
                                                    // This transaction clears first and then writes, so
                                                    // a reply that fails inside execute is rolled back
                                                    // as a whole. The old event users and rounds then
                                                    // stay in place and OnError reports failure.
                                                    RealmUtils.sharedInstance().getInMemoryRealm().executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(@NonNull Realm realm) {
                                                            // All event users and all rounds are removed, so the
                                                            // in-memory Realm keeps only this event's data. The
                                                            // size checks just skip the delete call when nothing
                                                            // is stored.
                                                            RealmResults<RLMEventUser> results = realm.where(RLMEventUser.class).findAll();
                                                            if (results.size() > 0) {
                                                                results.deleteAllFromRealm();
                                                            }

                                                            RealmResults<RLMEventRound> rounds = realm.where(RLMEventRound.class).findAll();
                                                            if (rounds.size() > 0) {
                                                                rounds.deleteAllFromRealm();
                                                            }

                                                            // The event is stored before the event user that
                                                            // holds it. No JSONException is caught inside this
                                                            // execute, so an exception thrown here cancels the
                                                            // whole transaction and OnError reports failure.
                                                            EventApi.parseEvent(realm, eventJson, null);
                                                            RLMEventUser.createFromJson(eventUserJson, realm);

                                                            // Each round object in the list is stored. Entries
                                                            // that are not objects are skipped, just as channels
                                                            // are in the other branch.
                                                            if (eventRoundListJson != null) {
                                                                for (int i = 0; i < eventRoundListJson.length(); i+=1) {
                                                                    JSONObject roundJson = eventRoundListJson.optJSONObject(i);
                                                                    if (roundJson != null) {
                                                                        RLMEventRound.createFromJson(roundJson, realm);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            ConsumerResponse response = new ConsumerResponse();
                                                            // This code is how the caller tells this branch
                                                            // apart from the last-round one. The data is the id
                                                            // of the nested event.
                                                            response.setM_response("RESPONSE_REQUEST_CHECK_IN_FOUND_EVENT");
                                                            response.setM_data(eventId);
                                                            try {
                                                                consumer.accept(response);
                                                            } catch (Exception exception) {
                                                                exception.printStackTrace();
                                                            }
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable throwable) {
                                                            ConsumerResponse response = new ConsumerResponse();
                                                            response.setM_response("RESPONSE_FAILURE");
                                                            callError(consumer, response);
                                                        }
                                                    });
                                                }
                                            } catch (JSONException | NullPointerException exception) {
                                                exception.printStackTrace();
                                                callConsumer = true;
                                            }
                                        }
                                    } else{
                                        // The server's error text is passed on only when the key
                                        // is present and non-null. Otherwise m_error is left as
                                        // ConsumerResponse holds it.
                                        if (!response.isNull("error")) {
                                            consumerResponse.setM_error(response.getString("error"));
                                        }
                                        consumerResponse.setM_response("RESPONSE_FAILURE");
                                    }
                                } catch (JSONException exception) {
                                    exception.printStackTrace();
                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                }
                            } else {
                                // With no usable "success" key, the reply counts as failure
                                // whatever else it holds.
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                            }

                            // This is the one direct report for every path that did not start a
                            // transaction.
                            if (callConsumer) {
                                try {
                                    consumer.accept(consumerResponse);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // AndroidNetworking calls onError instead of onResponse when the
                            // request fails. The ANError is only logged, and the consumer gets a
                            // bare failure through callError with no error text.
                            Log.d("Login", "" + error);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consumer, consumerResponse);
                        }
                    });
        } else{
            // Without a stored profile there is no token to send. The consumer is called directly
            // and synchronously on the caller's thread, not through callError.
            try {
                ConsumerResponse response = new ConsumerResponse();
                response.setM_response("RESPONSE_FAILURE");
                consumer.accept(response);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Confirms check-in at an event. On success it stores any rounds and the event user sent back
     * and reports RESPONSE_SUCCESS. Unlike requestCheckIn and getEventRounds, it deletes no
     * existing rows first, so what happens to earlier rounds and event users depends on their
     * createFromJson methods.
     */
    public static void setCheckIn(int event_id, @NonNull final Consumer<ConsumerResponse> consumer){
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10000, TimeUnit.SECONDS)
                .readTimeout(10000,TimeUnit.SECONDS)
                .writeTimeout(10000, TimeUnit.SECONDS)
                .build();

        final RLMProfile userProfile =  RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (userProfile != null) {
            // event_id is sent as a form body parameter, converted to its decimal string, for
            // example 42 becomes "42".
            AndroidNetworking.post(Constants.API_SET_CHECK_IN_REQUEST)
                    .addBodyParameter("event_id", Integer.toString(event_id))
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", userProfile.getM_token())
                    .setTag("requestCheckIn")
                    .setPriority(Priority.IMMEDIATE)
                    .setOkHttpClient(client)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Log.d("setCheckIn", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("setCheckIn", " bytesSent : " + bytesSent);
                            Log.d("setCheckIn", " bytesReceived : " + bytesReceived);
                            Log.d("setCheckIn", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Unlike the other methods, the response is not preset to failure
                            // here. Each branch that reaches the final report sets its own code
                            // first.
                            final ConsumerResponse consumerResponse = new ConsumerResponse();

                            boolean callConsumer = true;

                            if (!response.isNull("success")) {
                                try {
                                    if (response.getBoolean("success")) {
                                        // Here callConsumer is cleared before the data check. Both
                                        // the transaction branch and the no-data branch below
                                        // report on their own.
                                        callConsumer = false;
                                        if (!response.isNull("data")) {
                                            // getJSONObject throws when "data" is not an object.
                                            // That is caught below and reported as failure.
                                            final JSONObject data = response.getJSONObject("data");
                                            if(data!=null) {
                                                // The transaction stores the rounds first and then
                                                // the event user. A reply with neither key still
                                                // commits an empty transaction and reports success.
                                                RealmUtils.sharedInstance().getInMemoryRealm().executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(@NonNull Realm realm) {
                                                        // A missing "event_round_list" is allowed. Each
                                                        // object in it is stored and non-object entries are
                                                        // skipped.
                                                        JSONArray eventRounds = data.optJSONArray("event_round_list");
                                                        if(eventRounds!=null) {
                                                            for (int i = 0; i < eventRounds.length(); i+=1) {
                                                                JSONObject eventRoundJson = eventRounds.optJSONObject(i);
                                                                if (eventRoundJson != null) {
                                                                    RLMEventRound.createFromJson(eventRoundJson, realm);
                                                                }
                                                            }
                                                        }

                                                        // "event_user" is optional here, so a reply with
                                                        // only rounds is still a success.
                                                        JSONObject eventUser = data.optJSONObject("event_user");
                                                        if(eventUser!=null) {
                                                            RLMEventUser.createFromJson(eventUser, realm);
                                                        }
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        ConsumerResponse response = new ConsumerResponse();
                                                        // Success carries no data, so the caller has to read
                                                        // the rounds and event user from the in-memory Realm
                                                        // itself.
                                                        response.setM_response("RESPONSE_SUCCESS");
                                                        try {
                                                            consumer.accept(response);
                                                        } catch (Exception exception) {
                                                            exception.printStackTrace();
                                                        }
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable throwable) {
                                                        ConsumerResponse response = new ConsumerResponse();
                                                        response.setM_response("RESPONSE_FAILURE");
                                                        callError(consumer, response);
                                                    }
                                                });
                                            }
                                        }else{
                                            // Success without data is reported at once as
                                            // RESPONSE_SUCCESS, since callConsumer was already
                                            // cleared and the final report will not run.
                                            consumerResponse.setM_response("RESPONSE_SUCCESS");
                                            try {
                                                consumer.accept(consumerResponse);
                                            } catch (Exception exception) {
                                                exception.printStackTrace();
                                            }
                                        }
                                    } else{
                                        // As in the other methods, the server's error text is
                                        // copied only when the key is present and non-null.
                                        if (!response.isNull("error")) {
                                            consumerResponse.setM_error(response.getString("error"));
                                        }
                                        consumerResponse.setM_response("RESPONSE_FAILURE");
                                    }
                                } catch (JSONException exception) {
                                    // Resetting the flag is needed because it may already have
                                    // been cleared before the throw. Without it, a "data" value
                                    // that is not an object would leave the consumer with no
                                    // report.
                                    exception.printStackTrace();
                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                    callConsumer = true;
                                }
                            } else {
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                            }

                            // This is the shared report for failure replies and for a missing
                            // "success".
                            if (callConsumer) {
                                try {
                                    consumer.accept(consumerResponse);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // Network-level failures reach the consumer only as a bare failure
                            // through callError.
                            Log.d("Login", "" + error);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consumer, consumerResponse);
                        }
                    });
        } else{
            // With no stored profile, failure is reported synchronously before any request is
            // made.
            try {
                ConsumerResponse response = new ConsumerResponse();
                response.setM_response("RESPONSE_FAILURE");
                consumer.accept(response);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Fetches the rounds of an event and stores each round object from the "data" array in the
     * in-memory Realm, then reports RESPONSE_SUCCESS. A success without "data", or with "data"
     * that is not an array, reports failure instead.
     */
    public static void fetchRounds(int event_id, @NonNull final Consumer<ConsumerResponse> consumer) {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10000, TimeUnit.SECONDS)
                .readTimeout(10000,TimeUnit.SECONDS)
                .writeTimeout(10000, TimeUnit.SECONDS)
                .build();

        final RLMProfile userProfile =  RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (userProfile != null) {
            // The event id is sent as a decimal string form parameter, for example 7 becomes "7".
            AndroidNetworking.post(Constants.API_FETCH_ROUNDS_REQUEST)
                    .addBodyParameter("event_id", Integer.toString(event_id))
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", userProfile.getM_token())
                    .setTag("fetchRounds")
                    .setPriority(Priority.IMMEDIATE)
                    .setOkHttpClient(client)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Log.d("fetchRounds", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("fetchRounds", " bytesSent : " + bytesSent);
                            Log.d("fetchRounds", " bytesReceived : " + bytesReceived);
                            Log.d("fetchRounds", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            final ConsumerResponse consumerResponse = new ConsumerResponse();
                            // The response starts as failure, so every path that does not start
                            // the transaction reports failure through the shared report.
                            consumerResponse.setM_response("RESPONSE_FAILURE");

                            boolean callConsumer = true;

                            if (!response.isNull("success")) {
                                try {
                                    if (response.getBoolean("success")) {
                                        if (!response.isNull("data")) {
                                            // When "data" is present but is not a JSON array,
                                            // optJSONArray returns null. No transaction runs, and
                                            // the preset failure is reported below.
                                            final JSONArray eventRoundList =response.optJSONArray("data");
                                            if(eventRoundList!=null){
                                                // The flag is cleared only once the array is known
                                                // to exist, so the transaction callbacks report only
                                                // when a transaction really starts.
                                                callConsumer = false;
                                                // No rounds are deleted first. Rounds missing from
                                                // the reply stay in the in-memory Realm unless
                                                // createFromJson replaces them.
                                                RealmUtils.sharedInstance().getInMemoryRealm().executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(@NonNull Realm realm) {
                                                        // Entries that are not JSON objects are skipped. For
                                                        // example, [obj, null, obj] stores two rounds. An
                                                        // empty array commits nothing and still reports
                                                        // success.
                                                        for(int i = 0; i <eventRoundList.length(); i+=1){
                                                            JSONObject eventRound = eventRoundList.optJSONObject(i);
                                                            if(eventRound!=null){
                                                                RLMEventRound.createFromJson(eventRound, realm);
                                                            }
                                                        }
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        ConsumerResponse response = new ConsumerResponse();
                                                        // Success carries no data. The caller reads the
                                                        // stored rounds from the in-memory Realm.
                                                        response.setM_response("RESPONSE_SUCCESS");
                                                        try {
                                                            consumer.accept(response);
                                                        } catch (Exception exception) {
                                                            exception.printStackTrace();
                                                        }
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable throwable) {
                                                        ConsumerResponse response = new ConsumerResponse();
                                                        response.setM_response("RESPONSE_FAILURE");
                                                        callError(consumer, response);
                                                    }
                                                });
                                            }
                                        }
                                    } else{
                                        // A false success copies the server's error text when
                                        // present, then reports failure through the shared report.
                                        if (!response.isNull("error")) {
                                            consumerResponse.setM_error(response.getString("error"));
                                        }
                                        consumerResponse.setM_response("RESPONSE_FAILURE");
                                    }
                                } catch (JSONException exception) {
                                    exception.printStackTrace();
                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                }
                            } else {
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                            }

                            // This report runs for every path that started no transaction, with
                            // the preset failure or the failure set in the branches above.
                            if (callConsumer) {
                                try {
                                    consumer.accept(consumerResponse);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // Network-level failures reach the consumer only as a bare failure
                            // through callError.
                            Log.d("Login", "" + error);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consumer, consumerResponse);
                        }
                    });
        } else{
            // With no stored profile, the consumer gets failure synchronously and nothing is sent.
            try {
                ConsumerResponse response = new ConsumerResponse();
                response.setM_response("RESPONSE_FAILURE");
                consumer.accept(response);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Asks the server to change the subject of a round. On success it writes the returned
     * subject's id and name into the matching RLMEventRound in the in-memory Realm, then reports
     * RESPONSE_SUCCESS. The round must already be stored there for anything to change.
     */
    public static void requestNewSubject(int event_round_id, int subject_id, @NonNull final Consumer<ConsumerResponse> consumer) {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10000, TimeUnit.SECONDS)
                .readTimeout(10000,TimeUnit.SECONDS)
                .writeTimeout(10000, TimeUnit.SECONDS)
                .build();

        final RLMProfile userProfile =  RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (userProfile != null) {
            // The round id and the current subject id are sent as decimal string form parameters.
            AndroidNetworking.post(Constants.API_REQUEST_NEW_SUBJECT)
                    .addBodyParameter("event_round_id", Integer.toString(event_round_id))
                    .addBodyParameter("subject_id", Integer.toString(subject_id))
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", userProfile.getM_token())
                    .setTag("requestCheckIn")
                    .setPriority(Priority.IMMEDIATE)
                    .setOkHttpClient(client)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Log.d("requestNewSubject", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("requestNewSubject", " bytesSent : " + bytesSent);
                            Log.d("requestNewSubject", " bytesReceived : " + bytesReceived);
                            Log.d("requestNewSubject", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            final ConsumerResponse consumerResponse = new ConsumerResponse();
                            // The response starts as failure, so a success without an object
                            // "data" still reports failure.
                            consumerResponse.setM_response("RESPONSE_FAILURE");

                            boolean callConsumer = true;

                            if (!response.isNull("success")) {
                                try {
                                    if (response.getBoolean("success")) {
                                        if (!response.isNull("data")) {
                                            // Non-object data leaves subjectJson null. Nothing is
                                            // written, and the preset failure is reported below.
                                            final JSONObject subjectJson = response.optJSONObject("data");
                                            if(subjectJson!=null) {
                                                // The transaction callbacks take over reporting only
                                                // once a data object is known to exist.
                                                callConsumer = false;
                                                RealmUtils.sharedInstance().getInMemoryRealm().executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(@NonNull Realm realm) {
                                                        try {
                                                            // The subject_id declared here hides the method's
                                                            // parameter, so the value written is the server's
                                                            // returned id, not the one that was sent. If "id" or
                                                            // "name" is missing, the JSONException skips the
                                                            // update, the empty transaction commits, and success
                                                            // is still reported.
                                                            int subject_id = subjectJson.getInt("id");
                                                            String name = subjectJson.getString("name");
                                                            // The round is looked up by its m_id. If no stored
                                                            // round has that id, nothing is written and the
                                                            // consumer still gets RESPONSE_SUCCESS.
                                                            RLMEventRound round = realm.where(RLMEventRound.class).equalTo("m_id", event_round_id).findFirst();
                                                            if(round!=null){
                                                                // Both fields are set in the same transaction, so
                                                                // observers never see a new id paired with the old
                                                                // name.
                                                                round.setM_subject_id(subject_id);
                                                                round.setM_subject(name);
                                                            }
                                                        } catch (JSONException exception) {
                                                            exception.printStackTrace();
                                                        }
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        ConsumerResponse response = new ConsumerResponse();
                                                        // Success carries no data. The caller reads the
                                                        // round again to see the new subject.
                                                        response.setM_response("RESPONSE_SUCCESS");
                                                        try {
                                                            consumer.accept(response);
                                                        } catch (Exception exception) {
                                                            exception.printStackTrace();
                                                        }
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable throwable) {
                                                        ConsumerResponse response = new ConsumerResponse();
                                                        response.setM_response("RESPONSE_FAILURE");
                                                        callError(consumer, response);
                                                    }
                                                });
                                            }
                                        }
                                    } else{
                                        // A false success copies the server's error text when
                                        // present and reports failure.
                                        if (!response.isNull("error")) {
                                            consumerResponse.setM_error(response.getString("error"));
                                        }
                                        consumerResponse.setM_response("RESPONSE_FAILURE");
                                    }
                                } catch (JSONException exception) {
                                    exception.printStackTrace();
                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                }
                            } else {
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                            }

                            // This is the shared report for all paths that did not start the
                            // transaction.
                            if (callConsumer) {
                                try {
                                    consumer.accept(consumerResponse);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // Request-level failures give the consumer a bare failure through
                            // callError.
                            Log.d("Login", "" + error);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consumer, consumerResponse);
                        }
                    });
        } else{
            // With no stored profile, failure is reported synchronously and nothing is sent.
            try {
                ConsumerResponse response = new ConsumerResponse();
                response.setM_response("RESPONSE_FAILURE");
                consumer.accept(response);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Sends the local user's choice about the partner in one round. On success it marks that side
     * of the round as sent in the in-memory Realm. The reply's "data" is never read: a true
     * success alone starts the transaction.
     */
    public static void sendResult(int event_round_id, int eventId, int match_user_id, String match_type, Consumer<ConsumerResponse> consumer ) {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10000, TimeUnit.SECONDS)
                .readTimeout(10000,TimeUnit.SECONDS)
                .writeTimeout(10000, TimeUnit.SECONDS)
                .build();

        final RLMProfile userProfile =  RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (userProfile != null) {
            // The user's id is copied out as a primitive while still on the caller's thread. The
            // transaction runs on another thread and cannot use the managed profile object.
            final int user_id = userProfile.getM_id();
            // match_type is passed through as given. The four values go as form parameters, with
            // the ints converted to decimal strings.
            AndroidNetworking.post(Constants.API_CHECK_IN_SEND_MATCH_RESULT)
                    .addBodyParameter("event_id", Integer.toString(eventId))
                    .addBodyParameter("event_round_id", Integer.toString(event_round_id))
                    .addBodyParameter("match_user_id", Integer.toString(match_user_id))
                    .addBodyParameter("match_type", match_type)
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", userProfile.getM_token())
                    .setTag("requestCheckIn")
                    .setPriority(Priority.IMMEDIATE)
                    .setOkHttpClient(client)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Log.d("requestNewSubject", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("requestNewSubject", " bytesSent : " + bytesSent);
                            Log.d("requestNewSubject", " bytesReceived : " + bytesReceived);
                            Log.d("requestNewSubject", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // No preset code here. Every branch that reaches the shared report
                            // sets failure itself.
                            final ConsumerResponse consumerResponse = new ConsumerResponse();

                            boolean callConsumer = true;

                            if (!response.isNull("success")) {
                                try {
                                    if (response.getBoolean("success")) {
                                        // A true success always starts the transaction, so the
                                        // callbacks do the reporting.
                                        callConsumer = false;
                                        RealmUtils.sharedInstance().getInMemoryRealm().executeTransactionAsync(new Realm.Transaction() {
                                            @Override
                                            public void execute(@NonNull Realm realm) {
                                                // If the round is not stored in the in-memory Realm,
                                                // neither flag changes and the consumer still gets
                                                // RESPONSE_SUCCESS.
                                                RLMEventRound round = realm.where(RLMEventRound.class).equalTo("m_id", event_round_id).findFirst();
                                                if(round!=null){
                                                    // The side is chosen by comparing the round's first
                                                    // user id with the local user. For example, with
                                                    // m_first_user_id 12: user 12 sets the first flag,
                                                    // and user 30 sets the second. Any user who is not
                                                    // the first user counts as the second.
                                                    if(round.getM_first_user_id()==user_id){
                                                        round.setM_is_first_user_result_sent(true);
                                                    }else{
                                                        round.setM_is_second_user_result_sent(true);
                                                    }
                                                }
                                            }
                                        }, new Realm.Transaction.OnSuccess() {
                                            @Override
                                            public void onSuccess() {
                                                ConsumerResponse response = new ConsumerResponse();
                                                // Success carries no data. The caller can read the
                                                // round again to check both flags.
                                                response.setM_response("RESPONSE_SUCCESS");
                                                try {
                                                    consumer.accept(response);
                                                } catch (Exception exception) {
                                                    exception.printStackTrace();
                                                }
                                            }
                                        }, new Realm.Transaction.OnError() {
                                            @Override
                                            public void onError(Throwable throwable) {
                                                ConsumerResponse response = new ConsumerResponse();
                                                response.setM_response("RESPONSE_FAILURE");
                                                callError(consumer, response);
                                            }
                                        });
                                    } else{
                                        // A false success copies the server's error text when
                                        // present and reports failure.
                                        if (!response.isNull("error")) {
                                            consumerResponse.setM_error(response.getString("error"));
                                        }
                                        consumerResponse.setM_response("RESPONSE_FAILURE");
                                    }
                                } catch (JSONException exception) {
                                    exception.printStackTrace();
                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                }
                            } else {
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                            }

                            // This is the shared report for failure replies and a missing
                            // "success".
                            if (callConsumer) {
                                try {
                                    consumer.accept(consumerResponse);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // Request-level failures give the consumer a bare failure through
                            // callError.
                            Log.d("Login", "" + error);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consumer, consumerResponse);
                        }
                    });
        } else{
            // With no stored profile, failure is reported synchronously and nothing is sent.
            try {
                ConsumerResponse response = new ConsumerResponse();
                response.setM_response("RESPONSE_FAILURE");
                consumer.accept(response);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Reloads the event, the user's event entry and the event's rounds into the in-memory Realm,
     * replacing all stored event users and rounds. It reports RESPONSE_SUCCESS with no data. It
     * shares its write logic with the event-found branch of requestCheckIn but reads "event_user"
     * from the object in "data".
     */
    public static void getEventRounds(int event_id, final Consumer<ConsumerResponse> consumer){
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10000, TimeUnit.SECONDS)
                .readTimeout(10000,TimeUnit.SECONDS)
                .writeTimeout(10000, TimeUnit.SECONDS)
                .build();

        final RLMProfile userProfile =  RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (userProfile != null) {
            // The event id is sent as a decimal string form parameter.
            AndroidNetworking.post(Constants.API_CHECK_IN_GET_EVENT_ROUNDS)
                    .addBodyParameter("event_id", Integer.toString(event_id))
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", userProfile.getM_token())
                    .setTag("getEventRounds")
                    .setPriority(Priority.IMMEDIATE)
                    .setOkHttpClient(client)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Log.d("getEventRounds", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("getEventRounds", " bytesSent : " + bytesSent);
                            Log.d("getEventRounds", " bytesReceived : " + bytesReceived);
                            Log.d("getEventRounds", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            final ConsumerResponse consumerResponse = new ConsumerResponse();
                            // The response starts as failure, which covers a success with no
                            // usable data.
                            consumerResponse.setM_response("RESPONSE_FAILURE");

                            boolean callConsumer = true;

                            if (!response.isNull("success")) {
                                try {
                                    if (response.getBoolean("success")) {
                                        // callConsumer is cleared only when the transaction is
                                        // about to start. A success without "data", or with
                                        // non-object data, reports the preset failure.
                                        if (!response.isNull("data")) {
                                            final JSONObject data = response.optJSONObject("data");
                                            if(data!=null) {
                                                // A missing "event_user" or nested "event" throws
                                                // here, before the transaction starts, and is
                                                // reported as failure below.
                                                final JSONObject eventUserJson = data.getJSONObject("event_user");
                                                final JSONObject eventJson = eventUserJson.getJSONObject("event");
                                                // The flag is cleared only after both required
                                                // objects have been read, so a throw above still
                                                // ends in the shared failure report.
                                                callConsumer = false;
                                                // The round list is optional. If it is missing, the
                                                // old rounds are cleared and none are stored.
                                                final JSONArray eventRoundListJson = data.optJSONArray("event_round_list");
                                                RealmUtils.sharedInstance().getInMemoryRealm().executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(@NonNull Realm realm) {
                                                        // All event users and all rounds are deleted first,
                                                        // so only the rows from this reply remain.
                                                        RealmResults<RLMEventUser> results = realm.where(RLMEventUser.class).findAll();
                                                        if (results.size() > 0) {
                                                            results.deleteAllFromRealm();
                                                        }

                                                        RealmResults<RLMEventRound> rounds = realm.where(RLMEventRound.class).findAll();
                                                        if (rounds.size() > 0) {
                                                            rounds.deleteAllFromRealm();
                                                        }

                                                        // The event is stored before the event user. An
                                                        // exception in execute cancels the whole
                                                        // transaction, keeping the old rows, and OnError
                                                        // reports failure.
                                                        EventApi.parseEvent(realm, eventJson, null);
                                                        RLMEventUser.createFromJson(eventUserJson, realm);

                                                        if (eventRoundListJson != null) {
                                                            for (int i = 0; i < eventRoundListJson.length(); i+=1) {
                                                                JSONObject roundJson = eventRoundListJson.optJSONObject(i);
                                                                if (roundJson != null) {
                                                                    RLMEventRound.createFromJson(roundJson, realm);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        ConsumerResponse response = new ConsumerResponse();
                                                        // Success carries no event id, unlike
                                                        // requestCheckIn's found-event code. The caller
                                                        // already passed the id in.
                                                        response.setM_response("RESPONSE_SUCCESS");
                                                        try {
                                                            consumer.accept(response);
                                                        } catch (Exception exception) {
                                                            exception.printStackTrace();
                                                        }
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable throwable) {
                                                        ConsumerResponse response = new ConsumerResponse();
                                                        response.setM_response("RESPONSE_FAILURE");
                                                        callError(consumer, response);
                                                    }
                                                });
                                            }
                                        }
                                    } else{
                                        // A false success copies the server's error text when
                                        // present and reports failure.
                                        if (!response.isNull("error")) {
                                            consumerResponse.setM_error(response.getString("error"));
                                        }
                                        consumerResponse.setM_response("RESPONSE_FAILURE");
                                    }
                                } catch (JSONException exception) {
                                    exception.printStackTrace();
                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                }
                            } else {
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                            }

                            // This is the shared report for every path that started no
                            // transaction.
                            if (callConsumer) {
                                try {
                                    consumer.accept(consumerResponse);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // Request-level failures give the consumer a bare failure through
                            // callError.
                            Log.d("Login", "" + error);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consumer, consumerResponse);
                        }
                    });
        } else{
            // With no stored profile, failure is reported synchronously and nothing is sent.
            try {
                ConsumerResponse response = new ConsumerResponse();
                response.setM_response("RESPONSE_FAILURE");
                consumer.accept(response);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Fetches the match results for an event. It replaces all stored event users and matches in
     * the in-memory Realm with the matches in the "data" array, built for the current user, and
     * reports RESPONSE_SUCCESS. The replacement is the same one requestCheckIn's last-round branch
     * makes for matches.
     */
    public static void getResults(int event_id, final Consumer<ConsumerResponse> consumer){
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10000, TimeUnit.SECONDS)
                .readTimeout(10000,TimeUnit.SECONDS)
                .writeTimeout(10000, TimeUnit.SECONDS)
                .build();

        final RLMProfile userProfile =  RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (userProfile != null) {
            // The event id is sent as a decimal string form parameter.
            AndroidNetworking.post(Constants.API_CHECK_IN_GET_EVENT_RESULTS)
                    .addBodyParameter("event_id", Integer.toString(event_id))
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", userProfile.getM_token())
                    .setTag("getResults")
                    .setPriority(Priority.IMMEDIATE)
                    .setOkHttpClient(client)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Log.d("getResults", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("getResults", " bytesSent : " + bytesSent);
                            Log.d("getResults", " bytesReceived : " + bytesReceived);
                            Log.d("getResults", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            final ConsumerResponse consumerResponse = new ConsumerResponse();
                            // The response starts as failure, covering a missing "data", non-array
                            // data and a missing profile.
                            consumerResponse.setM_response("RESPONSE_FAILURE");

                            boolean callConsumer = true;

                            if (!response.isNull("success")) {
                                try {
                                    if (response.getBoolean("success")) {
                                        if (!response.isNull("data")) {
                                            // A non-array "data" leaves dataArray null, and the
                                            // preset failure is reported below.
                                            final JSONArray dataArray = response.optJSONArray("data");
                                            if(dataArray!=null) {
                                                // The profile is re-read when the response arrives.
                                                // If it is gone by then, no transaction runs and the
                                                // preset failure is reported.
                                                RLMProfile userProfile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
                                                if (userProfile != null) {
                                                    // Reporting passes to the transaction callbacks only
                                                    // after both the array and the profile are known.
                                                    callConsumer = false;
                                                    // Only the primitive id goes into the background
                                                    // transaction, since the managed profile belongs to
                                                    // this thread.
                                                    final int user_id = userProfile.getM_id();
                                                    RealmUtils.sharedInstance().getInMemoryRealm().executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(@NonNull Realm realm) {
                                                            // Event users are cleared as well as matches, but no
                                                            // event users are written back by this method.
                                                            RealmResults<RLMEventUser> results = realm.where(RLMEventUser.class).findAll();
                                                            if (results.size() > 0) {
                                                                results.deleteAllFromRealm();
                                                            }

                                                            // All matches are deleted before the new ones are
                                                            // added. An empty "data" array therefore leaves no
                                                            // matches.
                                                            RealmResults<RLMEventMatch> matches = realm.where(RLMEventMatch.class).findAll();
                                                            if (matches.size() > 0) {
                                                                matches.deleteAllFromRealm();
                                                            }

                                                            // Each object in the array becomes a match for the
                                                            // current user, and non-object entries are skipped.
                                                            // For example, three objects and one number give
                                                            // three matches.
                                                            for (int i = 0; i < dataArray.length(); i+=1) {
                                                                JSONObject matchJson = dataArray.optJSONObject(i);
                                                                if (matchJson != null) {
                                                                    RLMEventMatch.createFromJson(matchJson, user_id, realm);
                                                                }
                                                            }
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            ConsumerResponse response = new ConsumerResponse();
                                                            // Success carries no data. The caller reads the
                                                            // matches from the in-memory Realm.
                                                            response.setM_response("RESPONSE_SUCCESS");
                                                            try {
                                                                consumer.accept(response);
                                                            } catch (Exception exception) {
                                                                exception.printStackTrace();
                                                            }
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable throwable) {
                                                            ConsumerResponse response = new ConsumerResponse();
                                                            response.setM_response("RESPONSE_FAILURE");
                                                            callError(consumer, response);
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    } else{
                                        // A false success copies the server's error text when
                                        // present and reports failure.
                                        if (!response.isNull("error")) {
                                            consumerResponse.setM_error(response.getString("error"));
                                        }
                                        consumerResponse.setM_response("RESPONSE_FAILURE");
                                    }
                                } catch (JSONException exception) {
                                    exception.printStackTrace();
                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                }
                            } else {
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                            }

                            // This is the shared report for every path that started no
                            // transaction.
                            if (callConsumer) {
                                try {
                                    consumer.accept(consumerResponse);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // Request-level failures give the consumer a bare failure through
                            // callError.
                            Log.d("Login", "" + error);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consumer, consumerResponse);
                        }
                    });
        } else{
            // With no stored profile, failure is reported synchronously and nothing is sent.
            try {
                ConsumerResponse response = new ConsumerResponse();
                response.setM_response("RESPONSE_FAILURE");
                consumer.accept(response);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Fetches one round's current state and stores it with RLMEventRound.createFromJson in the
     * in-memory Realm, then reports RESPONSE_SUCCESS. Unlike the other methods, a false success
     * passes on no error text: it only leaves the preset failure.
     */
    public static void getRoundStatus(int round_id, final Consumer<ConsumerResponse> consumer){
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10000, TimeUnit.SECONDS)
                .readTimeout(10000,TimeUnit.SECONDS)
                .writeTimeout(10000, TimeUnit.SECONDS)
                .build();

        final RLMProfile userProfile =  RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (userProfile != null) {
            // The round id goes as the "event_round_id" form parameter, as a decimal string.
            AndroidNetworking.post(Constants.API_CHECK_IN_GET_ROUND_STATUS)
                    .addBodyParameter("event_round_id", Integer.toString(round_id))
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", userProfile.getM_token())
                    .setTag("getRoundStatus")
                    .setPriority(Priority.IMMEDIATE)
                    .setOkHttpClient(client)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Log.d("getRoundStatus", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("getRoundStatus", " bytesSent : " + bytesSent);
                            Log.d("getRoundStatus", " bytesReceived : " + bytesReceived);
                            Log.d("getRoundStatus", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            // The preset failure is what the consumer gets for a false success, a
                            // success without data, or a missing "success".
                            consumerResponse.setM_response("RESPONSE_FAILURE");

                            boolean callConsumer = true;

                            if (!response.isNull("success")) {
                                try {
                                    // Both conditions together start the transaction. A false
                                    // success skips straight to the shared report, with no else
                                    // branch to copy "error".
                                    if (response.getBoolean("success") && !response.isNull("data")) {
                                        // optJSONObject returns null when "data" is present but
                                        // not an object. That null is what gets passed to
                                        // createFromJson.
                                        final JSONObject dataJson = response.optJSONObject("data");
                                        // Unlike the other methods, the flag is cleared without
                                        // checking the data object first.
                                        callConsumer = false;
                                        RealmUtils.sharedInstance().getInMemoryRealm().executeTransactionAsync(new Realm.Transaction() {
                                            @Override
                                            public void execute(@NonNull Realm realm) {
                                                // Only this one round is written. No other rows are
                                                // deleted.
                                                RLMEventRound.createFromJson(dataJson, realm);
                                            }
                                        }, new Realm.Transaction.OnSuccess() {
                                            @Override
                                            public void onSuccess() {
                                                ConsumerResponse response = new ConsumerResponse();
                                                // Success carries no data. The caller reads the
                                                // round again from the in-memory Realm.
                                                response.setM_response("RESPONSE_SUCCESS");
                                                try {
                                                    consumer.accept(response);
                                                } catch (Exception exception) {
                                                    exception.printStackTrace();
                                                }
                                            }
                                        }, new Realm.Transaction.OnError() {
                                            @Override
                                            public void onError(Throwable throwable) {
                                                ConsumerResponse response = new ConsumerResponse();
                                                response.setM_response("RESPONSE_FAILURE");
                                                callError(consumer, response);
                                            }
                                        });
                                    }
                                } catch (JSONException exception) {
                                    // Only getBoolean can throw in this try. The preset failure is
                                    // already set, so the assignment keeps it unchanged.
                                    exception.printStackTrace();
                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                }
                            }

                            // Only this method checks the consumer for null before the shared
                            // report. Its other reports have no such check.
                            if (callConsumer && consumer != null) {
                                try {
                                    consumer.accept(consumerResponse);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // Request-level failures give the consumer a bare failure through
                            // callError.
                            Log.d("Login", "" + error);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consumer, consumerResponse);
                        }
                    });
        } else{
            // With no stored profile, failure is reported synchronously and nothing is sent.
            try {
                ConsumerResponse response = new ConsumerResponse();
                response.setM_response("RESPONSE_FAILURE");
                consumer.accept(response);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Posts one event review with no callback. On a true success it deletes the stored RLMReview
     * for that event from the persistent Realm, so sendAllUnsentReviews will not send it again.
     * Every outcome goes only to the log, and a failed send leaves the stored review in place.
     */
    public static void sendReview(int host_score, int venue_score, int ambience_score, String comment, final int event_id) {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10000, TimeUnit.SECONDS)
                .readTimeout(10000,TimeUnit.SECONDS)
                .writeTimeout(10000, TimeUnit.SECONDS)
                .build();

        final RLMProfile userProfile =  RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        // Without a stored profile the method returns without sending or logging anything.
        if (userProfile != null) {
            // The ambience score is sent under the key "event_score". The scores and event id go
            // as decimal strings, and the comment as given.
            AndroidNetworking.post(Constants.API_SEND_REVIEW)
                    .addBodyParameter("host_score", Integer.toString(host_score))
                    .addBodyParameter("venue_score", Integer.toString(venue_score))
                    .addBodyParameter("event_score", Integer.toString(ambience_score))
                    .addBodyParameter("comment", comment)
                    .addBodyParameter("event_id", Integer.toString(event_id))
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", userProfile.getM_token())
                    .setTag("sendReview")
                    .setPriority(Priority.IMMEDIATE)
                    .setOkHttpClient(client)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Log.d("sendReview", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("sendReview", " bytesSent : " + bytesSent);
                            Log.d("sendReview", " bytesReceived : " + bytesReceived);
                            Log.d("sendReview", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // A missing "success", a false success or a JSONException all leave
                            // the stored review in place for a later retry.
                            if (!response.isNull("success")) {
                                try {
                                    if (response.getBoolean("success")) {
                                        // The deletion uses the persistent Realm, where reviews
                                        // are kept across launches, not the in-memory Realm used
                                        // by the check-in methods.
                                        RealmUtils.sharedInstance().getRealmPersistent().executeTransactionAsync(new Realm.Transaction() {
                                            @Override
                                            public void execute(@NonNull Realm realm) {
                                                // Only the first review with this event id is
                                                // deleted. If none is stored, the transaction
                                                // commits with no change.
                                                RLMReview review = realm.where(RLMReview.class).equalTo("m_event_id", event_id).findFirst();
                                                if (review != null) {
                                                    review.deleteFromRealm();
                                                }
                                            }
                                        }, new Realm.Transaction.OnSuccess() {
                                            @Override
                                            public void onSuccess() {
                                                // Logged when the deletion transaction commits,
                                                // whether or not a review was found.
                                                Log.d("Send Review", "Successfully sent review");
                                            }
                                        }, new Realm.Transaction.OnError() {
                                            @Override
                                            public void onError(Throwable throwable) {
                                                // A failed delete is only logged, and the review
                                                // stays stored.
                                                Log.d("Send Review", "Failure sent review");
                                            }
                                        });
                                    }
                                } catch (JSONException exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // A failed request keeps the stored review, so sendAllUnsentReviews
                            // can send it later.
                            Log.d("Send Review", "Failure sent review");
                        }
                    });
        }
    }

    /**
     * Tells the server the user declined to review an event, with no callback. On a true success
     * it deletes that event's stored RLMReview from the persistent Realm. Outcomes are only
     * logged, and a failure keeps the stored row for sendAllUnsentReviews.
     */
    public static void sendNoReview(final int event_id) {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10000, TimeUnit.SECONDS)
                .readTimeout(10000,TimeUnit.SECONDS)
                .writeTimeout(10000, TimeUnit.SECONDS)
                .build();

        final RLMProfile userProfile =  RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (userProfile != null) {
            // Only the event id is sent, as a decimal string form parameter.
            AndroidNetworking.post(Constants.API_SEND_NO_REVIEW)
                    .addBodyParameter("event_id", Integer.toString(event_id))
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", userProfile.getM_token())
                    .setTag("sendReview")
                    .setPriority(Priority.IMMEDIATE)
                    .setOkHttpClient(client)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Log.d("sendReview", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("sendReview", " bytesSent : " + bytesSent);
                            Log.d("sendReview", " bytesReceived : " + bytesReceived);
                            Log.d("sendReview", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (!response.isNull("success")) {
                                try {
                                    if (response.getBoolean("success")) {
                                        // Same cleanup as sendReview: the stored review for this
                                        // event is removed once the server accepts it.
                                        RealmUtils.sharedInstance().getRealmPersistent().executeTransactionAsync(new Realm.Transaction() {
                                            @Override
                                            public void execute(@NonNull Realm realm) {
                                                // If no review is stored for the event, the
                                                // transaction commits with no change.
                                                RLMReview review = realm.where(RLMReview.class).equalTo("m_event_id", event_id).findFirst();
                                                if (review != null) {
                                                    review.deleteFromRealm();
                                                }
                                            }
                                        }, new Realm.Transaction.OnSuccess() {
                                            @Override
                                            public void onSuccess() {
                                                Log.d("Send Review", "Successfully sent review");
                                            }
                                        }, new Realm.Transaction.OnError() {
                                            @Override
                                            public void onError(Throwable throwable) {
                                                Log.d("Send Review", "Failure sent review");
                                            }
                                        });
                                    }
                                } catch (JSONException exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // A failed request keeps the stored review for the batch retry.
                            Log.d("Send Review", "Failure sent review");
                        }
                    });
        }
    }

    /**
     * Sends every review kept in the persistent Realm as one JSON array. Once the server replies,
     * it deletes only the reviews whose event ids come back in "data". Reviews that are not listed
     * stay stored for the next call. Nothing is reported to a caller.
     */
    public static void sendAllUnsentReviews(){
        // The reviews are read on the caller's thread, so this must run where the persistent Realm
        // may be used.
        RealmResults<RLMReview> reviews = RealmUtils.sharedInstance().getRealmPersistent().where(RLMReview.class).findAll();
        JSONArray reviewsJson = new JSONArray();
        // Each stored review becomes one array entry, in query order.
        for(RLMReview review :reviews){
            try {
                JSONObject review_json = new JSONObject();
                // A no-review entry carries only its event id. A full review adds the three scores
                // as decimal strings, with the ambience score under "event_score", and the
                // comment.
                if(!review.isM_is_no_review()) {
                    review_json.put("host_score", Integer.toString(review.getM_host_score()));
                    review_json.put("venue_score", Integer.toString(review.getM_venue_score()));
                    review_json.put("event_score", Integer.toString(review.getM_ambience_score()));
                    review_json.put("comment", review.getM_comment());
                }
                // Every entry carries the event id, which is the key the server's reply is matched
                // against.
                review_json.put("event_id", Integer.toString(review.getM_event_id()));
                reviewsJson.put(review_json);
            }catch (JSONException exception){
                // If building an entry fails, that review is left out of this batch but stays
                // stored.
                exception.printStackTrace();
            }
        }

        // With no stored reviews the array is empty, and no request is made at all.
        if(reviewsJson.length()>0) {
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(10000, TimeUnit.SECONDS)
                    .readTimeout(10000, TimeUnit.SECONDS)
                    .writeTimeout(10000, TimeUnit.SECONDS)
                    .build();

            // The profile is checked only after the array is built. Without one, nothing is sent
            // and all reviews stay stored.
            final RLMProfile userProfile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
            if (userProfile != null) {
                // The whole array is the JSON request body, unlike the form parameters used by the
                // single-review methods.
                AndroidNetworking.post(Constants.API_SEND_ALL_REVIEW)
                        .addJSONArrayBody(reviewsJson)
                        .addHeaders("Content-type", "application/json")
                        .addHeaders("Authorization", userProfile.getM_token())
                        .setTag("sendReview")
                        .setPriority(Priority.IMMEDIATE)
                        .setOkHttpClient(client)
                        .build()
                        .setAnalyticsListener(new AnalyticsListener() {
                            @Override
                            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                                Log.d("sendReview", " timeTakenInMillis : " + timeTakenInMillis);
                                Log.d("sendReview", " bytesSent : " + bytesSent);
                                Log.d("sendReview", " bytesReceived : " + bytesReceived);
                                Log.d("sendReview", " isFromCache : " + isFromCache);
                            }
                        })
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (!response.isNull("success")) {
                                    try {
                                        if (response.getBoolean("success")) {
                                            // The server's "data" is read as a list of event ids.
                                            // A missing or non-array value deletes nothing.
                                            JSONArray eventIdsArray = response.optJSONArray("data");
                                            if (eventIdsArray != null) {
                                                // The deletion runs on the persistent Realm. Only
                                                // ids the server returned are removed.
                                                RealmUtils.sharedInstance().getRealmPersistent().executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(@NonNull Realm realm) {
                                                        try {
                                                            // The ids are copied into an Integer array for the
                                                            // query's in clause. For example, with stored
                                                            // reviews for events 4, 7 and 9 and a reply of [4,
                                                            // 9], only the review for event 7 remains.
                                                            Integer[] eventIds = new Integer[eventIdsArray.length()];
                                                            for (int i = 0; i < eventIds.length; i++) {
                                                                eventIds[i] = eventIdsArray.getInt(i);
                                                            }
                                                            // The query matches every stored review whose event
                                                            // id appears in the list, including more than one
                                                            // review for the same event.
                                                            RealmResults<RLMReview> reviews = realm.where(RLMReview.class).in("m_event_id", eventIds).findAll();
                                                            reviews.deleteAllFromRealm();
                                                        } catch (JSONException exception) {
                                                            // A non-integer id makes getInt throw before the
                                                            // delete. Nothing is removed, yet the transaction
                                                            // commits and the success log line is still written.
                                                            exception.printStackTrace();
                                                        }
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        // Logged when the deletion transaction commits, even
                                                        // if no rows matched.
                                                        Log.d("Send Review", "Successfully sent review");
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(@NonNull Throwable throwable) {
                                                        Log.d("Send Review", "Failure sent review");
                                                    }
                                                });
                                            }
                                        }
                                    } catch (JSONException exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // A failed request deletes nothing, so every review stays stored
                                // for the next call.
                                Log.d("Send Review", "Failure sent review");
                            }
                        });
            }
        }
    }
}
