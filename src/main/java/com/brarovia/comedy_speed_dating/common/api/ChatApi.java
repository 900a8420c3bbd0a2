/*
 * Keeps the local Realm chat store in step with the chat server. Each public method reads the
 * token from the first stored RLMProfile and sends one AndroidNetworking request with it;
 * sentAllUnsent and fetchAllUnreadChat start one request per chat or channel. Each method then
 * checks the JSON reply's success flag and, when it carries data, writes it inside an asynchronous
 * Realm transaction. The outcome goes to a Consumer<ConsumerResponse> as RESPONSE_SUCCESS or
 * RESPONSE_FAILURE, or as a local broadcast. The private helpers parseServerData, parseChannel,
 * parseChannelUser and parseChannelBlocked turn reply objects into channel, user, chat and block
 * rows, and they always run inside the caller's transaction.
 */
package com.brarovia.comedy_speed_dating.common.api;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.brarovia.comedy_speed_dating.common.Constants;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.model.RLMBlockedUser;
import com.brarovia.comedy_speed_dating.common.model.RLMChannel;
import com.brarovia.comedy_speed_dating.common.model.RLMChannelBlocked;
import com.brarovia.comedy_speed_dating.common.model.RLMChat;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.model.RLMUser;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods, so it keeps no state of its own. The shared state is the Realm store
 * reached through RealmUtils. Most request methods follow one pattern: a local result starts
 * empty, and isAllGood records whether an asynchronous transaction was started. When it was, that
 * transaction's OnSuccess or OnError gives the reply, and the code after the JSON checks gives no
 * second one. When it was not, that code sends the result built so far.
 */
public class ChatApi extends BaseApi {

    /**
     * Replaces the stored list of blocked users with the list in the server reply. The consumer
     * gets RESPONSE_SUCCESS only after the background transaction that inserts the entries has
     * committed. It gets RESPONSE_FAILURE when there is no profile, on a network error, when
     * success is false or missing, or when the transaction fails. The request and the parsing
     * start from the caller's thread, so call it from a thread with a Looper. The Realm callbacks
     * are delivered back on that thread.
     */
    public static void fetchBlockedUsers(Consumer<ConsumerResponse> consumer) {
        // The first RLMProfile row supplies the Authorization token. When no profile is stored, no
        // request is sent, and the else branch at the end answers RESPONSE_FAILURE straight away.
        RLMProfile rlmProfile = RealmUtils.sharedInstance().getRealmPersistent()
                .where(RLMProfile.class)
                .findFirst();

        if( rlmProfile != null ) {

            // A GET request with IMMEDIATE priority and no body, so the token header is the only
            // thing that identifies the user.
            AndroidNetworking.get(Constants.API_FETCH_BLOCKED_USERS)
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", rlmProfile.getM_token())
                    .setTag("fetch blocked users")
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        // Logs the time taken and the byte counts under the fetchEvents tag only.
                        // It has no effect on what the consumer receives.
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent,
                                               long bytesReceived, boolean isFromCache) {
                            Log.d("fetchEvents", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("fetchEvents", " bytesSent : " + bytesSent);
                            Log.d("fetchEvents", " bytesReceived : " + bytesReceived);
                            Log.d("fetchEvents", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject json) {

                            // result is the reply used when no transaction is started. isAllGood
                            // becomes true once the transaction's callbacks are responsible for
                            // replying.
                            ConsumerResponse result = new ConsumerResponse();
                            boolean isAllGood = false;

                            // isNull is true both for a missing key and for a JSON null, so a
                            // reply without a success flag goes to the failure branch.
                            if (json.isNull("success") == false) {
                                try {
                                    boolean success = json.getBoolean("success");
                                    if (success) {
                                        if (json.isNull("data") == false) {

                                            // optJSONArray gives null when data is not an array.
                                            // Then nothing is cleared, isAllGood stays false, and
                                            // the fallback at the end sends the result object.
                                            final JSONArray blockedUsersList = json.optJSONArray("data");
                                            if( blockedUsersList != null ) {
                                                // The old rows are deleted and committed
                                                // synchronously, on the calling thread, before the
                                                // asynchronous insert begins. Until the background
                                                // transaction commits, readers of this Realm see no
                                                // blocked users. The delete stands even if no entry
                                                // in the reply turns out to be usable.
                                                Realm realm = RealmUtils.sharedInstance().getInMemoryRealm();
                                                realm.beginTransaction();
                                                realm.delete(RLMBlockedUser.class);
                                                realm.commitTransaction();

                                                // The transaction body runs on a background thread
                                                // with its own Realm instance, which is the realm
                                                // parameter. Realm objects are tied to the thread
                                                // that loaded them. For that reason the body queries
                                                // the profile again through the background accessor
                                                // and does not use the rlmProfile loaded on the
                                                // calling thread.
                                                realm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(@NonNull Realm realm) {
                                                        try {

                                                            RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistentOnBackground()
                                                                    .where(RLMProfile.class)
                                                                    .findFirst();
                                                            // Without a profile the loop is skipped and the
                                                            // transaction commits with no rows. OnSuccess still
                                                            // reports RESPONSE_SUCCESS, which leaves the list
                                                            // empty.
                                                            if( profile != null ) {
                                                                // The trailing 'Z' is a literal, and the text is
                                                                // read in UTC. For example,
                                                                // "2020-01-02T10:00:00.000Z" becomes 11:00 local
                                                                // time in UTC+1.
                                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                                                                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                                                                for (int index = 0; index < blockedUsersList.length(); index++) {
                                                                    JSONObject jBlockedUser = blockedUsersList.getJSONObject(index);

                                                                    // optInt gives 0 when the entry has no id, and
                                                                    // optString gives an empty string when it has no
                                                                    // date. An empty date fails to parse below, which
                                                                    // drops the entry.
                                                                    int id = jBlockedUser.optInt("id");
                                                                    String strDate = jBlockedUser.optString("date");
                                                                    JSONObject jUser = null;

                                                                    // Pick the channel user that is not the current profile
                                                                    if (jBlockedUser.isNull("channel") == false) {
                                                                        JSONObject jChannel = jBlockedUser.optJSONObject("channel");

                                                                        // Example with profile id 7: first_user id 7 and
                                                                        // second_user id 9 select second_user. A first_user
                                                                        // with id 9 is kept as it is. A first_user with no
                                                                        // id reads as 0 and is kept, because the id test
                                                                        // requires a non-zero id.
                                                                        if (jChannel.isNull("first_user") == false) {
                                                                            jUser = jChannel.optJSONObject("first_user");
                                                                            int userID = jUser.optInt("id");
                                                                            if (userID != 0 && userID == profile.getM_id()) {
                                                                                jUser = jChannel.optJSONObject("second_user");
                                                                            }

                                                                        } else if (jChannel.isNull("second_user") == false) {
                                                                            // This branch is reached only when first_user is
                                                                            // missing or null. Here second_user is used unless
                                                                            // it is the profile. In that case the code falls
                                                                            // back to first_user, which optJSONObject gives as
                                                                            // null here, so the entry is skipped.
                                                                            jUser = jChannel.optJSONObject("second_user");
                                                                            int userID = jUser.optInt("id");
                                                                            if (userID != 0 && userID == profile.getM_id()) {
                                                                                jUser = jChannel.optJSONObject("first_user");
                                                                            }
                                                                        }
                                                                    }

                                                                    // An entry counts only when it yields both a user
                                                                    // object and a date that parses. Any other entry is
                                                                    // passed over without notice.
                                                                    if (jUser != null) {
                                                                        RLMUser rlmUser = RLMUser.createFromJson(jUser);
                                                                        Date date = null;
                                                                        try {
                                                                            // A date that does not match the UTC pattern throws
                                                                            // ParseException. The exception is printed and
                                                                            // leaves date null, which skips this entry but not
                                                                            // the others.
                                                                            date = simpleDateFormat.parse(strDate);
                                                                        } catch (ParseException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        if (rlmUser != null && date != null) {
                                                                            // The block row keeps the server's entry id and
                                                                            // refers to the user only by id. The user row itself
                                                                            // is written separately, just before it, in the same
                                                                            // transaction.
                                                                            RLMBlockedUser rlmBlockedUser = new RLMBlockedUser();
                                                                            rlmBlockedUser.setM_id(id);
                                                                            rlmBlockedUser.setM_user_id(rlmUser.getM_id());
                                                                            rlmBlockedUser.setM_date(date);

                                                                            realm.insertOrUpdate(rlmUser);
                                                                            realm.insertOrUpdate(rlmBlockedUser);
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                        } catch (JSONException e) {
                                                            // A JSONException from getJSONObject stops the loop
                                                            // at that index. Rows already inserted remain in the
                                                            // transaction, and it still commits, so the consumer
                                                            // is told RESPONSE_SUCCESS for a partial list.
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    // Realm delivers OnSuccess and OnError on the thread
                                                    // that started the transaction. The consumer
                                                    // therefore runs there, not on the background
                                                    // thread.
                                                    @Override
                                                    public void onSuccess() {
                                                        ConsumerResponse consumerResponse = new ConsumerResponse();
                                                        consumerResponse.setM_response("RESPONSE_SUCCESS");
                                                        try {
                                                            consumer.accept(consumerResponse);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        ConsumerResponse consumerResponse = new ConsumerResponse();
                                                        consumerResponse.setM_response("RESPONSE_FAILURE");
                                                        callError(consumer, consumerResponse);
                                                    }
                                                });

                                                // Marks that the transaction callbacks now own the
                                                // reply. Without this flag the fallback below would
                                                // also call the consumer, giving a second and
                                                // contradictory answer.
                                                isAllGood = true;
                                            }

                                        }
                                    } else {
                                        // The server's error text is copied only when the key is
                                        // present and not null. Either way the response is
                                        // RESPONSE_FAILURE.
                                        if (json.isNull("error") == false) {
                                            String error = json.getString("error");
                                            result.setM_error(error);
                                        }
                                        result.setM_response("RESPONSE_FAILURE");
                                    }
                                } catch (JSONException e) {
                                    // This is reached when success or error is present but not of
                                    // the expected type. getBoolean accepts true or false,
                                    // including as strings, and throws for anything else.
                                    e.printStackTrace();
                                    result.setM_response("RESPONSE_FAILURE");
                                }
                            } else {
                                result.setM_response("RESPONSE_FAILURE");
                            }

                            // This is the single reply for every path that started no transaction:
                            // server failure, a JSON problem, a missing data key, or data that is
                            // not an array.
                            if (isAllGood == false) {
                                try {
                                    consumer.accept(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Called for connection failures and for error responses that
                        // AndroidNetworking reports as ANError. No Realm data is touched, and the
                        // log tag reads Login whichever method is running.
                        @Override
                        public void onError(ANError anError) {
                            Log.d("Login", "" + anError);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consumer, consumerResponse);
                        }
                    });
        }else{
            // No profile means no token, so no request is made and failure is reported at once on
            // the calling thread.
            try {
                ConsumerResponse consumerResponse = new ConsumerResponse();
                consumerResponse.setM_response("RESPONSE_FAILURE");
                consumer.accept(consumerResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads every channel, chat and channel block from the server into the persistent Realm
     * through parseServerData. consumer may be null. On success the code then either answers the
     * consumer or, when there is none, broadcasts INTENT_ACTION_UPDATE_NUM_MESSAGE_UNREAD. The
     * broadcast needs the context held by referenceContext to still be alive. The WeakReference
     * keeps this request from holding the context alive.
     */
    public static void fetchAllChat(final WeakReference<Context> referenceContext,
                                    final Consumer<ConsumerResponse> consumer){

        RLMProfile rlmProfile = RealmUtils.sharedInstance().getRealmPersistent()
                .where(RLMProfile.class)
                .findFirst();

        if( rlmProfile != null ) {

            // A GET with HIGH priority. The reply's data object may hold channels, chats and
            // channels_blocked arrays, and parseServerData reads each of them.
            AndroidNetworking.get(Constants.API_CHAT_LOAD_ALL)
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", rlmProfile.getM_token())
                    .setTag("fetch all chat")
                    .setPriority(Priority.HIGH)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        // Logs timing and size under the fetchAllChat tag only.
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent,
                                               long bytesReceived, boolean isFromCache) {
                            Log.d("fetchAllChat", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("fetchAllChat", " bytesSent : " + bytesSent);
                            Log.d("fetchAllChat", " bytesReceived : " + bytesReceived);
                            Log.d("fetchAllChat", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject json) {

                            ConsumerResponse result = new ConsumerResponse();

                            boolean isAllGood = false;

                            if (json.isNull("success") == false) {
                                try {
                                    boolean success = json.getBoolean("success");
                                    if (success) {
                                        if (json.isNull("data") == false) {

                                            try {
                                                // Declared final so that the background transaction
                                                // can capture the parsed object. The body reads it
                                                // on another thread after this callback has
                                                // returned.
                                                final JSONObject jData = json.getJSONObject("data");
                                                RealmUtils.sharedInstance().getRealmPersistent()
                                                        .executeTransactionAsync(new Realm.Transaction() {
                                                            @Override
                                                            public void execute(@NonNull Realm realm) {
                                                                // The whole reply is written in one transaction.
                                                                // Readers see either none of the new channels and
                                                                // chats or all of them, and never a partial update.
                                                                parseServerData( jData, realm );
                                                            }
                                                        }, new Realm.Transaction.OnSuccess() {
                                                            @Override
                                                            public void onSuccess() {
                                                                // The consumer and the broadcast exclude each other:
                                                                // a caller that passes a consumer never triggers the
                                                                // unread-count broadcast from this method.
                                                                if( consumer != null ) {
                                                                    ConsumerResponse consumerResponse = new ConsumerResponse();
                                                                    consumerResponse.setM_response("RESPONSE_SUCCESS");
                                                                    try {
                                                                        consumer.accept(consumerResponse);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }else{
                                                                    // Either the reference or its target may be gone,
                                                                    // for example once the activity that started the
                                                                    // request has been collected. In that case the
                                                                    // success goes unannounced.
                                                                    if( referenceContext != null ) {
                                                                        Context context = referenceContext.get();
                                                                        if( context != null ) {
                                                                            Intent intent  = new Intent("INTENT_ACTION_UPDATE_NUM_MESSAGE_UNREAD");
                                                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }, new Realm.Transaction.OnError() {
                                                            @Override
                                                            public void onError(Throwable error) {
                                                                // With a null consumer, a failed transaction is
                                                                // dropped without any log or broadcast.
                                                                if( consumer != null ) {
                                                                    ConsumerResponse consumerResponse = new ConsumerResponse();
                                                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                                                    callError(consumer, consumerResponse);
                                                                }
                                                            }
                                                        });
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            // Set after the transaction has been started, so the
                                            // fallback below stays silent and the transaction
                                            // callbacks give the only answer.
                                            isAllGood = true;
                                        }
                                    } else {
                                        if (json.isNull("error") == false) {
                                            String error = json.getString("error");
                                            result.setM_error(error);
                                        }
                                        result.setM_response("RESPONSE_FAILURE");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    result.setM_response("RESPONSE_FAILURE");
                                }
                            } else {
                                result.setM_response("RESPONSE_FAILURE");
                            }

                            // A null consumer is allowed here, unlike in fetchBlockedUsers, so
                            // failures without a listener are simply dropped.
                            if (isAllGood == false && consumer != null) {
                                try {
                                    consumer.accept(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Login", "" + anError);

                            if( consumer != null ) {
                                ConsumerResponse consumerResponse = new ConsumerResponse();
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                                callError(consumer, consumerResponse);
                            }
                        }
                    });

        }else{
            // No profile was found, so no request was sent, and failure is reported immediately.
            try {
                ConsumerResponse consumerResponse = new ConsumerResponse();
                consumerResponse.setM_response("RESPONSE_FAILURE");
                consumer.accept(consumerResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the ids of every channel already stored and writes whatever the reply's data holds
     * through parseServerData. The reply is handled the same way as in fetchAllChat, except that
     * it never broadcasts. consumer may be null in the success and transaction paths.
     */
    public static void fetchAllNewChannels(final Consumer<ConsumerResponse> consumer){

        // Comma separated list of the known channel ids
        String strData = "";
        RealmResults<RLMChannel> rlmChannels = RealmUtils.sharedInstance().getRealmPersistent()
                .where(RLMChannel.class)
                .findAll();

        // Builds the list in Realm's result order. With channels 3, 8 and 12 it gives "3,8,12":
        // the first id goes in without a leading comma while the string is still empty. With no
        // channels an empty list is posted.
        for(int index = 0; index < rlmChannels.size(); index++){
            RLMChannel rlmChannel = rlmChannels.get(index);
            if( rlmChannel != null ){
                String strChannelID = Integer.toString(rlmChannel.getM_id());
                if( strData.equalsIgnoreCase("") ){
                    strData += strChannelID;
                }else{
                    strData += "," + strChannelID;
                }
            }
        }


        // The profile is looked up after the channel list has been built. With no profile, that
        // list is discarded and no request goes out.
        RLMProfile rlmProfile = RealmUtils.sharedInstance().getRealmPersistent()
                .where(RLMProfile.class)
                .findFirst();

        if( rlmProfile != null ) {

            // A POST whose channel_list travels as a form body parameter, next to the token
            // header.
            AndroidNetworking.post(Constants.API_CHAT_LOAD_NEW_CHANNELS)
                    .addBodyParameter("channel_list", strData)
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", rlmProfile.getM_token())
                    .setTag("fetch blocked users")
                    .setPriority(Priority.HIGH)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        // Logs timing and size under the fetchAllNewChannels tag only.
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent,
                                               long bytesReceived, boolean isFromCache) {
                            Log.d("fetchAllNewChannels", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("fetchAllNewChannels", " bytesSent : " + bytesSent);
                            Log.d("fetchAllNewChannels", " bytesReceived : " + bytesReceived);
                            Log.d("fetchAllNewChannels", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject json) {

                            ConsumerResponse result = new ConsumerResponse();
                            boolean isAllGood = false;

                            if (json.isNull("success") == false) {
                                try {
                                    boolean success = json.getBoolean("success");
                                    if (success) {
                                        if (json.isNull("data") == false) {

                                            try {
                                                final JSONObject jData = json.getJSONObject("data");
                                                RealmUtils.sharedInstance().getRealmPersistent()
                                                        .executeTransactionAsync(new Realm.Transaction() {
                                                            @Override
                                                            public void execute(@NonNull Realm realm) {
                                                                // The same parser as fetchAllChat, so the reply may
                                                                // contain channels, chats and channels_blocked in
                                                                // the same array forms.
                                                                parseServerData( jData, realm );
                                                            }
                                                        }, new Realm.Transaction.OnSuccess() {
                                                            @Override
                                                            public void onSuccess() {
                                                                if( consumer != null ) {
                                                                    ConsumerResponse consumerResponse = new ConsumerResponse();
                                                                    consumerResponse.setM_response("RESPONSE_SUCCESS");
                                                                    try {
                                                                        consumer.accept(consumerResponse);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        }, new Realm.Transaction.OnError() {
                                                            @Override
                                                            public void onError(Throwable error) {
                                                                if( consumer != null ) {
                                                                    ConsumerResponse consumerResponse = new ConsumerResponse();
                                                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                                                    callError(consumer, consumerResponse);
                                                                }
                                                            }
                                                        });
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            // From here on only the transaction's OnSuccess or
                                            // OnError answers the consumer.
                                            isAllGood = true;
                                        }
                                    } else {
                                        if (json.isNull("error") == false) {
                                            String error = json.getString("error");
                                            result.setM_error(error);
                                        }
                                        result.setM_response("RESPONSE_FAILURE");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    result.setM_response("RESPONSE_FAILURE");
                                }
                            } else {
                                result.setM_response("RESPONSE_FAILURE");
                            }

                            // Used when the server refused the request or the reply could not be
                            // read, and only if a consumer was given.
                            if (isAllGood == false && consumer != null) {
                                try {
                                    consumer.accept(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Login", "" + anError);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consumer, consumerResponse);
                        }
                    });
        }else{
            try {
                ConsumerResponse consumerResponse = new ConsumerResponse();
                consumerResponse.setM_response("RESPONSE_FAILURE");
                consumer.accept(consumerResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for messages newer than the latest one held locally, with one request per stored
     * channel. Each channel that finishes successfully sends an
     * INTENT_ACTION_UPDATE_NUM_MESSAGE_UNREAD broadcast and calls the consumer. A consumer
     * therefore hears once per channel, in whatever order the replies arrive. With no stored
     * channels it gets one RESPONSE_FAILURE. With no profile it is never called.
     */
    public static void fetchAllUnreadChat(final WeakReference<Context> referenceContext,
                                          final Consumer<ConsumerResponse> consumer){

        RLMProfile rlmProfile = RealmUtils.sharedInstance().getRealmPersistent()
                .where(RLMProfile.class)
                .findFirst();

        if( rlmProfile != null ) {


            // Loaded on the calling thread. The loop below reads each channel's chats
            // synchronously to find the newest id, before any request is made.
            RealmResults<RLMChannel> rlmChannels = RealmUtils.sharedInstance().getRealmPersistent()
                    .where(RLMChannel.class)
                    .findAll();

            if(rlmChannels.size() > 0){

                for(RLMChannel rlmChannel : rlmChannels){

                    // Newest chat of the channel first
                    RealmResults<RLMChat> rlmChats = rlmChannel.getM_chats().where().findAllSorted("m_id", Sort.DESCENDING);
                    // The query is sorted newest first, so first() is the highest m_id. For chats
                    // 40, 41 and 45 the request carries chat_id 45.
                    if( rlmChats.size() > 0 ){
                        RLMChat rlmChat = rlmChats.first();
                        if( rlmChat != null ) {
                            fetchAllUnreadForChannel(referenceContext,
                                    rlmProfile.getM_token(),
                                    rlmChannel.getM_id(),
                                    rlmChat.getM_id(),
                                    consumer);
                        }else{
                            // Both fallbacks send chat_id 0 for a channel without a usable chat,
                            // so every stored channel gets a request.
                            fetchAllUnreadForChannel(referenceContext,
                                    rlmProfile.getM_token(),
                                    rlmChannel.getM_id(),
                                    0,
                                    consumer);
                        }
                    }else{
                        fetchAllUnreadForChannel(referenceContext,
                                rlmProfile.getM_token(),
                                rlmChannel.getM_id(),
                                0,
                                consumer);
                    }
                }

            }else {
                if (consumer != null) {
                    try {
                        ConsumerResponse consumerResponse = new ConsumerResponse();
                        consumerResponse.setM_response("RESPONSE_FAILURE");
                        consumer.accept(consumerResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Posts channel_id and chat_id for one channel and stores the reply. The token is passed in by
     * fetchAllUnreadChat, which has already read the profile. On success the unread-count
     * broadcast goes out first, then RESPONSE_SUCCESS to the consumer when one was given.
     */
    private static void fetchAllUnreadForChannel(final WeakReference<Context> referenceContext,
                                                 String authToken,
                                                 final int channelId,
                                                 int chatId,
                                                 final Consumer<ConsumerResponse> consumer){

        // A POST with HIGH priority. Both ids are sent as decimal strings in the form body.
        AndroidNetworking.post(Constants.API_CHAT_LOAD_LATEST_FOR_CHANNEL)
                .addBodyParameter("channel_id", Integer.toString(channelId))
                .addBodyParameter("chat_id", Integer.toString(chatId))
                .addHeaders("Content-type", "application/json")
                .addHeaders("Authorization", authToken)
                .setTag("fetchAllUnreadForChannel")
                .setPriority(Priority.HIGH)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    // Logs timing and size under a shortened method tag only.
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent,
                                           long bytesReceived, boolean isFromCache) {
                        Log.d("fetchAllUnreadForChan", " timeTakenInMillis : " + timeTakenInMillis);
                        Log.d("fetchAllUnreadForChan", " bytesSent : " + bytesSent);
                        Log.d("fetchAllUnreadForChan", " bytesReceived : " + bytesReceived);
                        Log.d("fetchAllUnreadForChan", " isFromCache : " + isFromCache);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject json) {

                        ConsumerResponse result = new ConsumerResponse();

                        boolean isAllGood = false;

                        if (json.isNull("success") == false) {
                            try {
                                boolean success = json.getBoolean("success");
                                if (success) {
                                    if (json.isNull("data") == false) {

                                        try {
                                            // This instance, on the calling thread, only starts
                                            // the transaction. The body works with its own realm
                                            // parameter, which shadows this variable.
                                            Realm realm = RealmUtils.sharedInstance().getRealmPersistent();

                                            final JSONObject jData = json.getJSONObject("data");
                                            realm.executeTransactionAsync(new Realm.Transaction() {
                                                @Override
                                                public void execute(@NonNull Realm realm) {

                                                    // The channel's existing block row is removed before
                                                    // the reply is parsed. A channel that the reply no
                                                    // longer marks as blocked therefore ends up
                                                    // unblocked. One that is still marked is written
                                                    // again by the parsing that follows. Both steps
                                                    // happen in the same transaction, so no reader sees
                                                    // the moment in between.
                                                    RLMChannelBlocked rlmChannelBlocked = realm.where(RLMChannelBlocked.class)
                                                            .equalTo("m_channel_id", channelId)
                                                            .findFirst();
                                                    if( rlmChannelBlocked != null ){
                                                        rlmChannelBlocked.deleteFromRealm();
                                                    }

                                                    // Parses the channels, chats and any
                                                    // channels_blocked array in the reply.
                                                    parseServerData( jData, realm );

                                                    // parseServerData handles channels_blocked only when
                                                    // it is an array, and optJSONObject here handles it
                                                    // only when it is a single object. For any one reply
                                                    // at most one of the two paths writes a block row.
                                                    JSONObject jChannelsBlocked = jData.optJSONObject("channels_blocked");
                                                    if( jChannelsBlocked != null ) {
                                                        parseChannelBlocked( jChannelsBlocked, realm );
                                                    }
                                                }
                                            }, new Realm.Transaction.OnSuccess() {
                                                @Override
                                                public void onSuccess() {

                                                    // The broadcast goes out even when the caller passed
                                                    // no consumer, so listeners can refresh unread
                                                    // counts in either case.
                                                    if( referenceContext != null ) {
                                                        Context context = referenceContext.get();
                                                        if( context != null ) {
                                                            Intent intent  = new Intent("INTENT_ACTION_UPDATE_NUM_MESSAGE_UNREAD");
                                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                        }
                                                    }

                                                    if(consumer != null) {
                                                        ConsumerResponse consumerResponse = new ConsumerResponse();
                                                        consumerResponse.setM_response("RESPONSE_SUCCESS");
                                                        try {
                                                            consumer.accept(consumerResponse);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }, new Realm.Transaction.OnError() {
                                                @Override
                                                public void onError(Throwable error) {
                                                    if( consumer != null ) {
                                                        ConsumerResponse consumerResponse = new ConsumerResponse();
                                                        consumerResponse.setM_response("RESPONSE_FAILURE");
                                                        callError(consumer, consumerResponse);
                                                    }
                                                }
                                            });
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // Once the transaction has been started, its callbacks
                                        // alone report the result for this channel.
                                        isAllGood = true;
                                    }
                                } else {
                                    if (json.isNull("error") == false) {
                                        String error = json.getString("error");
                                        result.setM_error(error);
                                    }
                                    result.setM_response("RESPONSE_FAILURE");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                result.setM_response("RESPONSE_FAILURE");
                            }
                        } else {
                            result.setM_response("RESPONSE_FAILURE");
                        }

                        // A failed request for one channel sends one RESPONSE_FAILURE. The other
                        // channels' requests go on independently.
                        if (isAllGood == false && consumer != null) {
                            try {
                                consumer.accept(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.d("Login", "" + anError);
                        if( consumer != null ) {
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consumer, consumerResponse);
                        }
                    }
                });
    }

    /**
     * Runs inside the caller's transaction and writes in a fixed order: channels, then chats, then
     * channel blocks. A missing or empty array skips its section. A JSONException from
     * getJSONObject ends parsing of all later entries and sections. Rows already written stay in
     * the transaction and are committed with it.
     */
    private static void parseServerData(JSONObject jData, Realm realm){

        try {
            JSONArray jChannels = jData.optJSONArray("channels");

            if (jChannels != null && jChannels.length() > 0) {

                // Read once, from the transaction's own realm, and handed to every parseChannel
                // call so each channel can find its other participant.
                RLMProfile rlmProfile = realm.where(RLMProfile.class).findFirst();

                for (int index = 0; index < jChannels.length(); index++) {
                    JSONObject jChannel = jChannels.getJSONObject(index);
                    parseChannel(jChannel, rlmProfile, realm);
                }
            }

            JSONArray jChats = jData.optJSONArray("chats");

            if (jChats != null && jChats.length() > 0) {
                for (int index = 0; index < jChats.length(); index++) {
                    JSONObject jChat = jChats.getJSONObject(index);
                    // Each chat object is passed, together with the transaction's realm, to
                    // RLMChat.createFromJson.
                    RLMChat.createFromJson(jChat, realm);
                }
            }

            JSONArray jChannelBlockedList = jData.optJSONArray("channels_blocked");

            if( jChannelBlockedList != null && jChannelBlockedList.length() > 0 ){
                for (int index = 0; index < jChannelBlockedList.length(); index++){
                    JSONObject jChannelBlocked = jChannelBlockedList.getJSONObject(index);
                    // Each entry is stored on its own. A bad block entry does not stop the others,
                    // because parseChannelBlocked catches its own exceptions.
                    parseChannelBlocked( jChannelBlocked, realm);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a channel row from a reply object and writes it with insertOrUpdate. id and type are
     * required: if either is missing, getInt or getString throws and the channel is not written.
     * The other user is parsed and stored before type is read. A channel without a type can
     * therefore still leave its user row behind.
     */
    private static void parseChannel(JSONObject jChannel,
                                     RLMProfile rlmProfile,
                                     Realm realm){

        try {
            RLMChannel rlmChannel = new RLMChannel();
            rlmChannel.setM_id(jChannel.getInt("id"));

            // When no other user is found the result is -1. The new object's user id is then left
            // unset rather than set to -1.
            int parsedUserId = parseChannelUser( jChannel, rlmProfile.getM_id(), realm);
            if( parsedUserId != -1 ){
                rlmChannel.setM_user_id( parsedUserId );
            }

            rlmChannel.setM_type(jChannel.getString("type"));
            realm.insertOrUpdate(rlmChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Stores the channel user that is not the given profile and returns its id, or -1 if there is none
    private static int parseChannelUser(JSONObject jChannel,
                                         int profileID,
                                         Realm realm){

        // Example with profile id 5: first_user 5 and second_user 9 store user 9 and return 9.
        // first_user 9 and second_user 5 return 9 from the first check. When both are 5 the result
        // is -1. A user object without an id reads as 0 and is chosen unless the profile id is
        // also 0.
        RLMUser rlmUser = null;
        if( jChannel.has("first_user") ){
            JSONObject jUser = jChannel.optJSONObject("first_user");
            if( jUser != null ){
                int userId = jUser.optInt("id");
                if( userId != profileID ){
                    rlmUser = RLMUser.createFromJson( jUser );
                }
            }
        }

        // The second user is examined only when the first one was missing, null, the profile
        // itself, or gave no RLMUser.
        if( rlmUser == null && jChannel.has("second_user") ){
            JSONObject jUser = jChannel.optJSONObject("second_user");
            if( jUser != null ){
                int userId = jUser.optInt("id");
                if( userId != profileID ){
                    rlmUser = RLMUser.createFromJson( jUser );
                }
            }
        }

        // The user row is written here, in the caller's transaction, so the returned id refers to
        // a stored row.
        if( rlmUser != null ){
            realm.insertOrUpdate(rlmUser);
            return rlmUser.getM_id();
        }
        return -1;
    }

    /**
     * Writes one block row from a reply object. id, channel_id and from_user_id are required. An
     * object whose id is missing or null writes nothing and leaves no log. Any exception while
     * building the row is printed and drops just this row, and the caller's transaction continues.
     */
    private static void parseChannelBlocked(JSONObject jChannelBlocked,
                                            Realm realm){

        if( jChannelBlocked.isNull("id") == false ) {
            RLMChannelBlocked rlmChannelBlocked = null;
            try {
                rlmChannelBlocked = new RLMChannelBlocked();
                rlmChannelBlocked.setM_id(jChannelBlocked.getInt("id"));
                rlmChannelBlocked.setM_channel_id(jChannelBlocked.getInt("channel_id"));
                rlmChannelBlocked.setM_from_user_id(jChannelBlocked.getInt("from_user_id"));
                // optString gives an empty string when there is no date. Parsing that throws
                // ParseException, which the catch below handles, so a block without a parsable
                // date is not stored.
                String strDate = jChannelBlocked.optString("date");
                if( strDate != null ){
                    // Parsed as UTC with a literal trailing Z. A value at 10:00 UTC is stored as
                    // that instant, so it shows as 11:00 on a UTC+1 device.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = simpleDateFormat.parse(strDate);
                    rlmChannelBlocked.setM_date(date);
                }

                realm.insertOrUpdate(rlmChannelBlocked);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server to block the other user of a channel. The server's reply data is the single
     * block record, which is stored through parseChannelBlocked. The consumer is required and is
     * called on every path: immediately when there is no profile, otherwise after the request and
     * any transaction.
     */
    public static void blockUser( final int channelId,
                                  @NonNull final Consumer<ConsumerResponse> consumer){

        // The current time is sent with the request as the date field.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        String strDate = simpleDateFormat.format(new Date());

        RLMProfile rlmProfile = RealmUtils.sharedInstance().getRealmPersistent()
                .where(RLMProfile.class)
                .findFirst();

        if( rlmProfile != null ) {

            // A POST with IMMEDIATE priority, carrying the channel id and the formatted time as
            // form fields.
            AndroidNetworking.post(Constants.API_CHAT_BLOCK_USER)
                    .addBodyParameter("channel_id", Integer.toString(channelId))
                    .addBodyParameter("date", strDate)
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", rlmProfile.getM_token())
                    .setTag("block chat")
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        // Logs timing and size under the blockUser tag only.
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent,
                                               long bytesReceived, boolean isFromCache) {
                            Log.d("blockUser", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("blockUser", " bytesSent : " + bytesSent);
                            Log.d("blockUser", " bytesReceived : " + bytesReceived);
                            Log.d("blockUser", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject json) {

                            ConsumerResponse result = new ConsumerResponse();
                            boolean isAllGood = false;

                            if (json.isNull("success") == false) {
                                try {
                                    boolean success = json.getBoolean("success");
                                    if (success) {
                                        if (json.isNull("data") == false) {

                                            try {
                                                final JSONObject jData = json.getJSONObject("data");
                                                RealmUtils.sharedInstance().getRealmPersistent()
                                                        .executeTransactionAsync(new Realm.Transaction() {
                                                            @Override
                                                            public void execute(Realm realm) {
                                                                // jData is treated as one block object. When it has
                                                                // no id, nothing is written, yet OnSuccess still
                                                                // reports RESPONSE_SUCCESS.
                                                                parseChannelBlocked( jData, realm );
                                                            }
                                                        }, new Realm.Transaction.OnSuccess() {
                                                            @Override
                                                            public void onSuccess() {
                                                                ConsumerResponse consumerResponse = new ConsumerResponse();
                                                                consumerResponse.setM_response("RESPONSE_SUCCESS");
                                                                try {
                                                                    consumer.accept(consumerResponse);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }, new Realm.Transaction.OnError() {
                                                            @Override
                                                            public void onError(Throwable error) {
                                                                ConsumerResponse consumerResponse = new ConsumerResponse();
                                                                consumerResponse.setM_response("RESPONSE_FAILURE");
                                                                callError(consumer, consumerResponse);
                                                            }
                                                        });
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // From here the transaction's callbacks give the only
                                            // reply.
                                            isAllGood = true;
                                        }
                                    } else {
                                        if (json.isNull("error") == false) {
                                            String error = json.getString("error");
                                            result.setM_error(error);
                                        }
                                        result.setM_response("RESPONSE_FAILURE");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    result.setM_response("RESPONSE_FAILURE");
                                }
                            } else {
                                result.setM_response("RESPONSE_FAILURE");
                            }

                            // Used when the server refused the block or the reply could not be
                            // read. For a missing data key, result has no response value set.
                            if (isAllGood == false) {
                                try {
                                    consumer.accept(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Login", "" + anError);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consumer, consumerResponse);
                        }
                    });

        }else{
            try {
                ConsumerResponse consumerResponse = new ConsumerResponse();
                consumerResponse.setM_response("RESPONSE_FAILURE");
                consumer.accept(consumerResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server to lift a channel block. On success the code removes the stored block row
     * for that channel, whatever the reply's data holds. The consumer is required and receives
     * exactly one of the immediate failure, the fallback result or a transaction callback.
     */
    public static void unblockUser(final int channelId,
                                   @NonNull final Consumer<ConsumerResponse> consumer){

        // Formats the current time for the date field, in the same way as blockUser.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        String strDate = simpleDateFormat.format(new Date());

        RLMProfile rlmProfile = RealmUtils.sharedInstance().getRealmPersistent()
                .where(RLMProfile.class)
                .findFirst();

        if( rlmProfile != null ) {

            AndroidNetworking.post(Constants.API_CHAT_UNBLOCK_USER)
                    .addBodyParameter("channel_id", Integer.toString(channelId))
                    .addBodyParameter("date", strDate)
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", rlmProfile.getM_token())
                    .setTag("unblock chat")
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        // Logs timing and size under the unblockUser tag only.
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent,
                                               long bytesReceived, boolean isFromCache) {
                            Log.d("unblockUser", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("unblockUser", " bytesSent : " + bytesSent);
                            Log.d("unblockUser", " bytesReceived : " + bytesReceived);
                            Log.d("unblockUser", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject json) {

                            ConsumerResponse result = new ConsumerResponse();
                            // Preset to failure, so every path that starts no transaction reports
                            // RESPONSE_FAILURE. That covers a missing success flag and a
                            // JSONException as well as success false.
                            result.setM_response("RESPONSE_FAILURE");
                            boolean isAllGood = false;

                            if (json.isNull("success") == false) {
                                try {
                                    boolean success = json.getBoolean("success");
                                    if (success) {
                                        // Set before the transaction starts, so the fallback below
                                        // cannot answer as well as the callbacks.
                                        isAllGood = true;
                                        RealmUtils.sharedInstance().getRealmPersistent()
                                                .executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {

                                                        // Looks up the block row by channel id inside the
                                                        // background transaction. When there is none, the
                                                        // transaction still commits and the consumer hears
                                                        // RESPONSE_SUCCESS.
                                                        RLMChannelBlocked rlmChannelBlocked = realm
                                                                .where(RLMChannelBlocked.class)
                                                                .equalTo("m_channel_id", channelId)
                                                                .findFirst();
                                                        if( rlmChannelBlocked != null ){
                                                            rlmChannelBlocked.deleteFromRealm();
                                                        }
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        ConsumerResponse consumerResponse = new ConsumerResponse();
                                                        consumerResponse.setM_response("RESPONSE_SUCCESS");
                                                        try {
                                                            consumer.accept(consumerResponse);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        ConsumerResponse consumerResponse = new ConsumerResponse();
                                                        consumerResponse.setM_response("RESPONSE_FAILURE");
                                                        callError(consumer, consumerResponse);
                                                    }
                                                });
                                    } else {
                                        // Only the server's error text is copied here. The
                                        // response value stays at the preset RESPONSE_FAILURE.
                                        if (json.isNull("error") == false) {
                                            String error = json.getString("error");
                                            result.setM_error(error);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (isAllGood == false) {
                                try {
                                    consumer.accept(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Login", "" + anError);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consumer, consumerResponse);
                        }
                    });
        }else{
            try {
                ConsumerResponse consumerResponse = new ConsumerResponse();
                consumerResponse.setM_response("RESPONSE_FAILURE");
                consumer.accept(consumerResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts one chat message and stores the server's copy of it. The outcomes are these. Success
     * with data stores the chat and reports RESPONSE_SUCCESS. Success without data reports the
     * preset failure. A refusal whose data holds channel_blocked stores that block row and then
     * reports failure with the server's error text. Any other refusal reports failure without the
     * text. consumer may be null, as it is when sentAllUnsent calls this.
     */
    public static void sendChat(int channelID,
                                @NonNull String onDeviceId,
                                int userId,
                                @NonNull String message,
                                @NonNull String date,
                                int userTargetId,
                                final Consumer<ConsumerResponse> consumer){

        // Read on the calling thread for the token only. The message fields come from the
        // parameters.
        RLMProfile rlmProfile = RealmUtils.sharedInstance().getRealmPersistent()
                .where(RLMProfile.class)
                .findFirst();

        if( rlmProfile != null ) {

            // Every field is sent as a form body parameter, with the integer ids turned into
            // decimal strings. date is passed through unchanged, in whatever format the caller
            // produced.
            AndroidNetworking.post(Constants.API_CHAT_SEND_MESSAGE)
                    .addBodyParameter("channel_id", Integer.toString(channelID))
                    .addBodyParameter("on_device_id", onDeviceId)
                    .addBodyParameter("user_id", Integer.toString(userId))
                    .addBodyParameter("message", message)
                    .addBodyParameter("user_target_id", Integer.toString(userTargetId))
                    .addBodyParameter("date", date)
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", rlmProfile.getM_token())
                    .setTag("send chat")
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        // Logs timing and size under the sendChat tag only.
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent,
                                               long bytesReceived, boolean isFromCache) {
                            Log.d("sendChat", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("sendChat", " bytesSent : " + bytesSent);
                            Log.d("sendChat", " bytesReceived : " + bytesReceived);
                            Log.d("sendChat", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject json) {

                            ConsumerResponse result = new ConsumerResponse();
                            // The preset failure covers a missing success flag, a JSONException,
                            // and each branch below that starts no transaction.
                            result.setM_response("RESPONSE_FAILURE");
                            boolean isAllGood = false;

                            if (json.isNull("success") == false) {
                                try {
                                    boolean success = json.getBoolean("success");
                                    if (success) {
                                        // Success without "data" stores no server copy, so the
                                        // preset failure is reported below.
                                        if(json.isNull("data") == false){
                                            // The reply's chat object is written through
                                            // RLMChat.createFromJson in the background
                                            // transaction. Only after that commits does the
                                            // consumer hear RESPONSE_SUCCESS.
                                            final JSONObject jChatServer = json.getJSONObject("data");
                                            isAllGood = true;

                                            RealmUtils.sharedInstance().getRealmPersistent()
                                                    .executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(@NonNull Realm realm) {
                                                            RLMChat.createFromJson(jChatServer, realm);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            if( consumer != null ) {
                                                                ConsumerResponse consumerResponse = new ConsumerResponse();
                                                                consumerResponse.setM_response("RESPONSE_SUCCESS");
                                                                try {
                                                                    consumer.accept(consumerResponse);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            if( consumer != null ) {
                                                                ConsumerResponse consumerResponse = new ConsumerResponse();
                                                                consumerResponse.setM_response("RESPONSE_FAILURE");
                                                                callError(consumer, consumerResponse);
                                                            }
                                                        }
                                                    });
                                        }
                                    } else {
                                        // Read first so that it can go with the failure reported
                                        // after the block is stored. optString gives an empty
                                        // string when the reply has no error.
                                        String strError = json.optString("error");


                                        if(json.isNull("data") == false) {
                                            JSONObject jData = json.getJSONObject("data");

                                            // has() is true even when the value is JSON null.
                                            // getJSONObject then throws JSONException, the catch
                                            // below prints it, and the preset failure is reported.
                                            if (jData.has("channel_blocked")) {
                                                final JSONObject jChannelBlocked = jData.getJSONObject("channel_blocked");
                                                if (jChannelBlocked != null) {
                                                    // The transaction's callbacks give the one
                                                    // reply.
                                                    isAllGood = true;
                                                    RealmUtils.sharedInstance().getRealmPersistent()
                                                            .executeTransactionAsync(new Realm.Transaction() {
                                                                @Override
                                                                public void execute(@NonNull Realm realm) {
                                                                    // The block record arrives with the refusal, so the
                                                                    // local state shows the channel as blocked without a
                                                                    // separate fetch.
                                                                    parseChannelBlocked(jChannelBlocked, realm);
                                                                }
                                                            }, new Realm.Transaction.OnSuccess() {
                                                                @Override
                                                                public void onSuccess() {
                                                                    if (consumer != null) {
                                                                        ConsumerResponse consumerResponse = new ConsumerResponse();
                                                                        // Failure is reported even though the block row was
                                                                        // written, because the message itself was refused.
                                                                        // The error text lets the caller tell this case
                                                                        // apart.
                                                                        consumerResponse.setM_response("RESPONSE_FAILURE");
                                                                        consumerResponse.setM_error(strError);
                                                                        try {
                                                                            consumer.accept(consumerResponse);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }
                                                            }, new Realm.Transaction.OnError() {
                                                                @Override
                                                                public void onError(Throwable error) {
                                                                    if (consumer != null) {
                                                                        ConsumerResponse consumerResponse = new ConsumerResponse();
                                                                        consumerResponse.setM_response("RESPONSE_FAILURE");
                                                                        consumerResponse.setM_error(strError);
                                                                        callError(consumer, consumerResponse);
                                                                    }
                                                                }
                                                            });
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Reached for every path without a transaction. The consumer check
                            // allows calls that pass no listener.
                            if (isAllGood == false && consumer != null) {
                                try {
                                    consumer.accept(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Login", "" + anError);
                            if( consumer != null ) {
                                ConsumerResponse consumerResponse = new ConsumerResponse();
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                                callError(consumer, consumerResponse);
                            }
                        }
                    });
        }else{
            // With no profile nothing is sent. A caller that gave a consumer hears failure at
            // once.
            if( consumer != null ) {
                try {
                    ConsumerResponse consumerResponse = new ConsumerResponse();
                    consumerResponse.setM_response("RESPONSE_FAILURE");
                    consumer.accept(consumerResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Tells the server that one chat has been read. Only chat_id is posted. channelId serves
     * solely to find the chat locally, where it is then flagged as read. On success the consumer
     * receives RESPONSE_SUCCESS, with data holding both ids.
     */
    public static void sentAsRead(final int chatId,
                                  final int channelId,
                                  @NonNull final Context context,
                                  final Consumer<ConsumerResponse> consumer ){

        RLMProfile rlmProfile = RealmUtils.sharedInstance().getRealmPersistent()
                .where(RLMProfile.class)
                .findFirst();

        if( rlmProfile != null ) {

            // A POST with HIGH priority and chat_id as the only body field.
            AndroidNetworking.post(Constants.API_CHAT_SET_READ)
                    .addBodyParameter("chat_id", Integer.toString(chatId))
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", rlmProfile.getM_token())
                    .setTag("sentAsRead")
                    .setPriority(Priority.HIGH)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        // Logs timing and size under the sentAsRead tag only.
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent,
                                               long bytesReceived, boolean isFromCache) {
                            Log.d("sentAsRead", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("sentAsRead", " bytesSent : " + bytesSent);
                            Log.d("sentAsRead", " bytesReceived : " + bytesReceived);
                            Log.d("sentAsRead", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject json) {

                            ConsumerResponse result = new ConsumerResponse();
                            // Preset to failure. A refusal's error text is not copied, so every
                            // failure reaches the caller without an error message.
                            result.setM_response("RESPONSE_FAILURE");

                            boolean isAllGood = false;

                            if (json.isNull("success") == false) {
                                try {
                                    boolean success = json.getBoolean("success");
                                    if (success) {

                                        // Set before the transaction starts, so only its callbacks
                                        // answer a successful request.
                                        isAllGood = true;

                                        RealmUtils.sharedInstance().getRealmPersistent()
                                                .executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(@NonNull Realm realm) {

                                                        // Both lookups run on the transaction's own realm.
                                                        // The chat is searched only within that channel's
                                                        // list, so an id that belongs to another channel
                                                        // changes nothing.
                                                        RLMChannel channel = realm
                                                                .where(RLMChannel.class)
                                                                .equalTo("m_id", channelId)
                                                                .findFirst();

                                                        if (channel != null) {
                                                            RLMChat chat = channel.getM_chats().where()
                                                                    .equalTo("m_id", chatId)
                                                                    .findFirst();

                                                            if (chat != null) {
                                                                chat.setM_is_read(true);

                                                                // The broadcast is sent from inside the background
                                                                // transaction, before it commits. It is sent only
                                                                // when both the channel and the chat were found
                                                                // locally.
                                                                Intent intent = new Intent("INTENT_ACTION_SENT_MESSAGE_READ");
                                                                intent.putExtra("channel_id", channelId);
                                                                intent.putExtra("chat_id", chatId);
                                                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                            }
                                                        }
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {

                                                        if (consumer != null) {
                                                            ConsumerResponse consumerResponse = new ConsumerResponse();
                                                            consumerResponse.setM_response("RESPONSE_SUCCESS");
                                                            try {
                                                                // Example: channel 12 and chat 45 give data
                                                                // {"channel_id":12,"chat_id":45}, so the caller can
                                                                // tell which message a reply belongs to.
                                                                JSONObject jResponse = new JSONObject();
                                                                jResponse.put("channel_id", channelId);
                                                                jResponse.put("chat_id", chatId);
                                                                consumerResponse.setM_data(jResponse);

                                                                consumer.accept(consumerResponse);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    // No data is attached on failure, so the caller
                                                    // cannot tell from the reply which chat it was.
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        if (consumer != null) {
                                                            ConsumerResponse consumerResponse = new ConsumerResponse();
                                                            consumerResponse.setM_response("RESPONSE_FAILURE");
                                                            callError(consumer, consumerResponse);
                                                        }
                                                    }
                                                });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (isAllGood == false) {
                                try {
                                    consumer.accept(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Login", "" + anError);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consumer, consumerResponse);
                        }
                    });

        }else{
            // No profile means no request, and the consumer is told about the failure at once.
            if( consumer != null ) {
                try {
                    ConsumerResponse consumerResponse = new ConsumerResponse();
                    consumerResponse.setM_response("RESPONSE_FAILURE");
                    consumer.accept(consumerResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends again every chat of the user's own that is still flagged as not delivered, with one
     * sendChat call per chat and no consumer. Results only show in Realm, through the server
     * copies that sendChat stores. Nothing marks a chat as in flight while a request is pending.
     */
    public static void sentAllUnsent(){

        Realm realm = RealmUtils.sharedInstance().getRealmPersistent();

        // Loaded on the calling thread. Its id selects the user's own messages, and sendChat loads
        // the profile again for its token.
        final RLMProfile rlmProfile = realm.where(RLMProfile.class).findFirst();
        if( rlmProfile != null ){

            RealmResults<RLMChannel> rlmChannels = realm.where(RLMChannel.class).findAll();
            // Unlike the UTC pattern with a literal Z used elsewhere, this unquoted Z prints the
            // device's numeric offset, such as ...T11:00:00.000+0100. Locale.US keeps the digits
            // ASCII on every device.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

            for(final RLMChannel rlmChannel : rlmChannels){
                // Channels without chats are skipped before any query is built.
                if( rlmChannel.getM_chats().size() > 0 ){
                    // Own chats not yet delivered to the server
                    RealmResults<RLMChat> rlmChats = rlmChannel.getM_chats().where()
                            .equalTo("m_is_delivered", false)
                            .equalTo("m_user_id", rlmProfile.getM_id())
                            .findAll();

                    if( rlmChats.size() > 0 ){
                        for(RLMChat rlmChat : rlmChats){

                            final String strDateChat = sdf.format(rlmChat.getM_date());

                            // The channel's stored other user is sent as the target. A channel
                            // whose user id was never set sends whatever value the model holds by
                            // default.
                            sendChat( rlmChannel.getM_id(),
                                    rlmChat.getM_on_device_id(),
                                    rlmChat.getM_user_id(),
                                    rlmChat.getM_message(),
                                    strDateChat,
                                    rlmChannel.getM_user_id(),
                                    null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the server which of the user's own delivered messages, still shown as unread here, have
     * since been read, and marks those read. It reports to no one: results land only in Realm, and
     * errors are only logged. No request is sent when nothing qualifies.
     */
    public static void checkUnreadAreStillUnread(){

        Realm realm = RealmUtils.sharedInstance().getRealmPersistent();

        final RLMProfile rlmProfile = realm.where(RLMProfile.class).findFirst();
        if( rlmProfile != null ) {

            RealmResults<RLMChannel> rlmChannels = realm.where(RLMChannel.class).findAll();

            // Maps each channel id to the ids of its own delivered but unread chats
            JSONObject jPostData = new JSONObject();
            for(RLMChannel rlmChannel : rlmChannels) {
                // Channels without chats are skipped before the three-condition query.
                if( rlmChannel.getM_chats().size() > 0 ){
                    RealmResults<RLMChat> rlmChats = rlmChannel.getM_chats().where()
                            .equalTo("m_is_read", false)
                            .equalTo("m_is_delivered", true)
                            .equalTo("m_user_id", rlmProfile.getM_id())
                            .findAll();

                    if( rlmChats.size() > 0 ){
                        JSONArray jArray = new JSONArray();
                        for(RLMChat rlmChat : rlmChats){
                            jArray.put( rlmChat.getM_id() );
                        }
                        try {
                            // The map is keyed by channel id as a string, giving for example
                            // {"12":[101,102],"15":[200]}. A channel with no matching chats gets
                            // no key.
                            jPostData.put( Integer.toString(rlmChannel.getM_id()), jArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // An empty map means there is nothing to check, so no request is made.
            if( jPostData.length() > 0 ) {
                // The map goes out as a JSON body, unlike the form parameters the other requests
                // use.
                AndroidNetworking.post(Constants.API_CHAT_CHECK_UNREAD_STILL_UNREAD)
                        .addJSONObjectBody(jPostData)
                        .addHeaders("Content-type", "application/json")
                        .addHeaders("Authorization", rlmProfile.getM_token())
                        .setTag("checkUnreadAreS")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .setAnalyticsListener(new AnalyticsListener() {
                            @Override
                            public void onReceived(long timeTakenInMillis, long bytesSent,
                                                   long bytesReceived, boolean isFromCache) {
                                Log.d("checkUnreadAreS", " timeTakenInMillis : " + timeTakenInMillis);
                                Log.d("checkUnreadAreS", " bytesSent : " + bytesSent);
                                Log.d("checkUnreadAreS", " bytesReceived : " + bytesReceived);
                                Log.d("checkUnreadAreS", " isFromCache : " + isFromCache);
                            }
                        })
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject json) {

                                if (json.isNull("success") == false) {
                                    try {
                                        boolean success = json.getBoolean("success");
                                        if (success) {

                                            // The reply's data is expected to have the same shape
                                            // as the request: channel ids as keys mapping to the
                                            // chat ids that are now read.
                                            final JSONObject data = json.optJSONObject("data");
                                            if (data != null) {

                                                RealmUtils.sharedInstance().getRealmPersistent()
                                                        .executeTransactionAsync(new Realm.Transaction() {
                                                            @Override
                                                            public void execute(@NonNull Realm realm) {

                                                                Iterator<String> iterator = data.keys();

                                                                while (iterator.hasNext()) {
                                                                    String key = iterator.next();

                                                                    // A key that is not a decimal integer throws
                                                                    // NumberFormatException here, which nothing in the
                                                                    // body catches. Realm then cancels the whole
                                                                    // transaction, including updates to earlier
                                                                    // channels, and calls OnError.
                                                                    int channelId = Integer.parseInt(key);

                                                                    JSONArray jChannelChats = data.optJSONArray(key);
                                                                    if (jChannelChats != null) {

                                                                        RLMChannel rlmChannel
                                                                                = realm.where(RLMChannel.class)
                                                                                .equalTo("m_id", channelId)
                                                                                .findFirst();

                                                                        if (rlmChannel != null) {

                                                                            RealmQuery<RLMChat> rlmQuery = null;

                                                                            // Example: [101,102] builds beginGroup, m_id == 101,
                                                                            // or, m_id == 102, and endGroup closes it below. An
                                                                            // entry that is not an integer is printed and
                                                                            // skipped. If every entry fails, the query stays
                                                                            // null and the channel is left alone.
                                                                            for (int index = 0; index < jChannelChats.length(); index++){
                                                                                try {
                                                                                    final int chatID = jChannelChats.getInt(index);
                                                                                    if( rlmQuery == null ){
                                                                                        rlmQuery = rlmChannel
                                                                                                .getM_chats()
                                                                                                .where()
                                                                                                .beginGroup()
                                                                                                .equalTo("m_id", chatID);
                                                                                    }else{
                                                                                        rlmQuery = rlmQuery
                                                                                                .or()
                                                                                                .equalTo("m_id", chatID);
                                                                                    }
                                                                                } catch (JSONException error) {
                                                                                    error.printStackTrace();
                                                                                }
                                                                            }

                                                                            // endGroup is called only when beginGroup was, which
                                                                            // keeps the group balanced.
                                                                            if( rlmQuery != null ){
                                                                                RealmResults<RLMChat> changeUnreadToRead
                                                                                        = rlmQuery.endGroup().findAll();

                                                                                // Changes are made inside the transaction, and no
                                                                                // broadcast is sent here. Views learn of the change
                                                                                // only through Realm's own notifications.
                                                                                for(RLMChat rlmChat : changeUnreadToRead){
                                                                                    rlmChat.setM_is_read(true);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }

                                                            }
                                                        }, new Realm.Transaction.OnSuccess() {
                                                            @Override
                                                            public void onSuccess() {
                                                                // Both transaction callbacks only log. There is no
                                                                // consumer to inform.
                                                                Log.d("CheckUnreadSUn", "onSuccess");
                                                            }
                                                        }, new Realm.Transaction.OnError() {
                                                            @Override
                                                            public void onError(Throwable error) {
                                                                Log.d("CheckUnreadSUn", "" + error.toString());
                                                            }
                                                        });
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // A network failure leaves every local read flag as it was.
                                Log.d("CheckUnreadSUn", "" + anError);
                            }
                        });
            }
        }
    }
}
