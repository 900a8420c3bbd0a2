/*
 * Sends account requests to the server through AndroidNetworking: login, social login,
 * registration, password reset, logout and profile updates. Most of them report the outcome to an
 * RxJava Consumer as a ConsumerResponse whose status string is RESPONSE_SUCCESS or
 * RESPONSE_FAILURE when one is set. Answers that carry a user record go through parseProfile,
 * which writes the profile and its Stripe customers to Realm in an asynchronous transaction and
 * calls the consumer only after that transaction ends. Calls made for a signed-in user take the
 * auth token from the first stored RLMProfile and send nothing when no profile is stored.
 * Exceptions thrown by a consumer are printed and swallowed, either inline or through callError
 * from BaseApi.
 */
package com.brarovia.comedy_speed_dating.common.api;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.brarovia.comedy_speed_dating.common.Constants;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.model.RLMStripeCustomer;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and one shared executor; each public method returns before any answer
 * arrives, and results come later in the listener callbacks.
 */
public class AccountApi extends BaseApi {
    private static final String TAG = "AccountApi";

    /**
     * One thread for every logout call's answer, instead of a new one that is never shut down.
     */
    private static final Executor LOG_OUT_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Posts the email and password. A successful answer with a data object is stored through
     * parseProfile, marked with the fixed social media value "csd", and the consumer hears the
     * outcome from there; every other answer reaches the consumer at the end of onResponse or
     * through onError.
     */
    public static void login(String email, String password, final Consumer<ConsumerResponse> consumer) {
        // The tag "login" names this request, so AndroidNetworking can cancel it by tag, and
        // IMMEDIATE puts it ahead of lower-priority requests in the library's queue.
        AndroidNetworking.post(Constants.API_LOGIN)
                .addBodyParameter("email", email)
                .addBodyParameter("password", password)
                .addHeaders("Content-type", "application/json")
                .setTag("login")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    // Logs transfer figures only (time taken, bytes sent and received, cache use);
                    // it takes no part in the result and is the same in every request below.
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCacheForThisRequest) {
                        Log.d(TAG, " timeTakenInMillis : " + timeTakenInMillis);
                        Log.d(TAG, " bytesSent : " + bytesSent);
                        Log.d(TAG, " bytesReceived : " + bytesReceived);
                        Log.d(TAG, " isFromCache : " + isFromCacheForThisRequest);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A fresh response for each answer; the branches below set its status and,
                        // for a server-side failure, its error text.
                        ConsumerResponse consumerResponse = new ConsumerResponse();
                        // set once parseProfile has taken over reporting the result
                        boolean skipResult = false;
                        // isNull is true both for a missing key and for a JSON null, so either one
                        // counts as a failure.
                        if (!response.isNull("success")) {
                            try {
                                // getBoolean throws JSONException when the value is not a boolean,
                                // and the catch below turns that into a failure.
                                if (response.getBoolean("success")) {
                                    // With success true but data missing or null, no status is set
                                    // here, and the consumer still receives this response at the
                                    // end with m_response as ConsumerResponse initialises it.
                                    if (!response.isNull("data")) {
                                        // From here parseProfile answers the consumer from its
                                        // Realm callbacks; calling the consumer below as well
                                        // would deliver two results for one request.
                                        parseProfile(response.getJSONObject("data"), "csd", consumer);
                                        skipResult = true;
                                    }
                                } else {
                                    if (!response.isNull("error")) {
                                        // The server's error text is passed on next to the failure
                                        // status; without an error key, m_error is not touched.
                                        consumerResponse.setM_error(response.getString("error"));
                                    }
                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                            }
                        } else {
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                        }
                        // Reached on every path where parseProfile did not start, so the consumer
                        // gets exactly one answer per response.
                        if (!skipResult)
                            try {
                                consumer.accept(consumerResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // AndroidNetworking reports connection failures and error HTTP statuses
                        // here; only the failure status is passed on, not the server's error text
                        // or status code.
                        Log.d("Login", "" + anError);
                        ConsumerResponse consumerResponse = new ConsumerResponse();
                        consumerResponse.setM_response("RESPONSE_FAILURE");
                        callError(consumer, consumerResponse);
                    }
                });
    }

    /**
     * Same flow as login, with the provider token and user id in place of a password. socialMedia
     * is sent to the server and also stored on the profile by parseProfile, which is why it is
     * final for the anonymous listener.
     */
    public static void loginSocial(final String socialMedia, String social_token,
                                   String social_user_id, final Consumer<ConsumerResponse> consumer) {
        AndroidNetworking.post(Constants.API_LOGIN_SOCIAL)
                .addBodyParameter("social_media", socialMedia)
                .addBodyParameter("social_token", social_token)
                .addBodyParameter("social_user_id", social_user_id)
                .addHeaders("Content-type", "application/json")
                .setTag("loginSocial")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCacheForThisRequest) {
                        Log.d(TAG, " timeTakenInMillis : " + timeTakenInMillis);
                        Log.d(TAG, " bytesSent : " + bytesSent);
                        Log.d(TAG, " bytesReceived : " + bytesReceived);
                        Log.d(TAG, " isFromCache : " + isFromCacheForThisRequest);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ConsumerResponse consumerResponse = new ConsumerResponse();
                        boolean skipResult = false;
                        if (!response.isNull("success")) {
                            try {
                                if (response.getBoolean("success")) {
                                    if (!response.isNull("data")) {
                                        // Stores the provider name from the caller, where login
                                        // stores its fixed value.
                                        parseProfile(response.getJSONObject("data"), socialMedia, consumer);
                                        skipResult = true;
                                    }
                                } else {
                                    if (!response.isNull("error")) {
                                        consumerResponse.setM_error(response.getString("error"));
                                    }
                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                            }
                        } else {
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                        }
                        if (!skipResult) {
                            try {
                                consumer.accept(consumerResponse);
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
    }

    /**
     * Tells the server to drop this device's push token and, on success, deletes the Firebase
     * instance id. There is no consumer, so results show only in the log, and the stored profile
     * is left as it is.
     */
    public static void logOut() {
        // Reads the stored profile on the calling thread; its token and push token are read while
        // the request is built, before any thread switch.
        RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        // Without a stored profile or a push token there is nothing to unregister, so no request
        // is sent.
        if (profile != null && profile.getM_push_token() != null) {
            // setExecutor makes the listener run on LOG_OUT_EXECUTOR instead of the main thread,
            // which lets onResponse make the blocking deleteInstanceId call.
            AndroidNetworking.post(Constants.API_LOG_OUT)
                    .addBodyParameter("push_token", profile.getM_push_token())
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", profile.getM_token())
                    .setTag("logOut")
                    .setExecutor(LOG_OUT_EXECUTOR)
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCacheForThisRequest) {
                            Log.d(TAG, " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d(TAG, " bytesSent : " + bytesSent);
                            Log.d(TAG, " bytesReceived : " + bytesReceived);
                            Log.d(TAG, " isFromCache : " + isFromCacheForThisRequest);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Only a true success goes on to delete the instance id; every other
                            // answer is just logged, and nothing is retried.
                            if (!response.isNull("success")) {
                                try {
                                    if (response.getBoolean("success")) {
                                        Log.d(TAG, "Log Out Success");
                                        try {
                                            // Invalidates the Firebase instance id and the tokens
                                            // issued for it; the call blocks on the network, so it
                                            // must stay off the main thread.
                                            FirebaseInstanceId.getInstance().deleteInstanceId();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Log.d(TAG, "Log Out fail");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.d(TAG, "Log Out fail");
                                }
                            } else {
                                Log.d(TAG, "Log Out fail");
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Connection or HTTP errors are only logged, and the Firebase instance
                            // id is then kept.
                            Log.d("Login", "" + anError);
                            Log.d(TAG, "Log Out fail");
                        }
                    });
        }
    }

    /**
     * Posts the six fields as form body parameters, with dob passed on in whatever format the
     * caller gives. The answer is handled exactly like login's, including storing the fixed value
     * "csd" as the social media.
     */
    public static void register(String name, String gender, String dob, String email,
                                String phone, String password, final Consumer<ConsumerResponse> consumer) {
        AndroidNetworking.post(Constants.API_REGISTER)
                .addBodyParameter("name", name)
                .addBodyParameter("email", email)
                .addBodyParameter("password", password)
                .addBodyParameter("dob", dob)
                .addBodyParameter("gender", gender)
                .addBodyParameter("phone", phone)
                .addHeaders("Content-type", "application/json")
                .setTag("register")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCacheForThisRequest) {
                        Log.d(TAG, " timeTakenInMillis : " + timeTakenInMillis);
                        Log.d(TAG, " bytesSent : " + bytesSent);
                        Log.d(TAG, " bytesReceived : " + bytesReceived);
                        Log.d(TAG, " isFromCache : " + isFromCacheForThisRequest);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ConsumerResponse consumerResponse = new ConsumerResponse();
                        boolean skipResult = false;
                        if (!response.isNull("success")) {
                            try {
                                if (response.getBoolean("success")) {
                                    if (!response.isNull("data")) {
                                        parseProfile(response.getJSONObject("data"), "csd", consumer);
                                        skipResult = true;
                                    }
                                } else {
                                    if (!response.isNull("error")) {
                                        consumerResponse.setM_error(response.getString("error"));
                                    }
                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                            }
                        } else {
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                        }
                        if (!skipResult)
                            try {
                                consumer.accept(consumerResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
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
    }

    /**
     * Registers an account tied to a social provider: the provider name, token and user id replace
     * the password, and the answer is handled like loginSocial's, storing socialMedia on the
     * profile.
     */
    public static void registerSocial(String name, String gender, String dob,
                                      String email, String phone, String social_token,
                                      String social_user_id, final String socialMedia,
                                      final Consumer<ConsumerResponse> consumer) {
        AndroidNetworking.post(Constants.API_REGISTER_SOCIAL)
                .addBodyParameter("name", name)
                .addBodyParameter("email", email)
                .addBodyParameter("dob", dob)
                .addBodyParameter("gender", gender)
                .addBodyParameter("phone", phone)
                .addBodyParameter("social_media", socialMedia)
                .addBodyParameter("social_token", social_token)
                .addBodyParameter("social_user_id", social_user_id)
                .addHeaders("Content-type", "application/json")
                .setTag("registerSocial")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCacheForThisRequest) {
                        Log.d(TAG, " timeTakenInMillis : " + timeTakenInMillis);
                        Log.d(TAG, " bytesSent : " + bytesSent);
                        Log.d(TAG, " bytesReceived : " + bytesReceived);
                        Log.d(TAG, " isFromCache : " + isFromCacheForThisRequest);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ConsumerResponse consumerResponse = new ConsumerResponse();
                        boolean skipResult = false;
                        if (!response.isNull("success")) {
                            try {
                                if (response.getBoolean("success")) {
                                    if (!response.isNull("data")) {
                                        parseProfile(response.getJSONObject("data"), socialMedia, consumer);
                                        skipResult = true;
                                    }
                                } else {
                                    if (!response.isNull("error")) {
                                        consumerResponse.setM_error(response.getString("error"));
                                    }
                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                            }
                        } else {
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                        }
                        if (!skipResult)
                            try {
                                consumer.accept(consumerResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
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
    }

    /**
     * Writes the user record from a server answer into Realm and then tells the consumer:
     * OnSuccess reports success after the write commits, and OnError reports failure. Callers must
     * not call the consumer themselves once they have handed it over here.
     */
    private static void parseProfile(final JSONObject data, final String socialMedia, final Consumer<ConsumerResponse> consumer) {
        // executeTransactionAsync runs execute on a Realm background thread and posts OnSuccess or
        // OnError back to the calling thread, which needs a Looper. The JSON and the consumer are
        // final so the callbacks can use them.
        RealmUtils.sharedInstance().getRealmPersistent().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                try {
                    // Without an id nothing is written, yet the transaction still commits and the
                    // consumer is told of success.
                    if (!data.isNull("id")) {
                        // Finds the row with this primary key or creates it, so signing in twice
                        // as id 42 updates one row instead of adding a second; other stored
                        // profiles are not touched.
                        RLMProfile profile = realm.where(RLMProfile.class).equalTo("m_id", data.getInt("id")).findFirst();
                        if (profile == null) {
                            profile = realm.createObject(RLMProfile.class, data.getInt("id"));
                        }
                        // getString throws when a key is missing, so email, name, gender, phone,
                        // token and dob are required and a record missing any of them ends in the
                        // JSONException handler below; avatar and social_user_id fall back to
                        // null.
                        profile.setM_email(data.getString("email"));
                        profile.setM_name(data.getString("name"));
                        profile.setM_avatar(data.optString("avatar", null));
                        profile.setM_gender(data.getString("gender"));
                        profile.setM_phone(data.getString("phone"));
                        profile.setM_token(data.getString("token"));
                        profile.setM_social_user_id(data.optString("social_user_id", null));
                        // Stored from the caller's argument, not from the answer.
                        profile.setM_social_media(socialMedia);
                        // The pattern needs a date, the literal T, hours down to milliseconds and
                        // a trailing literal Z; anything else fails to parse below.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                        String dobString = data.getString("dob");
                        try {
                            profile.setM_dob(format.parse(dobString));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Each entry is written by RLMStripeCustomer.createFromJson with the same
                        // realm, so it joins this transaction and rolls back with it; customers
                        // already stored are not removed here.
                        if (!data.isNull("stripe_customers")) {
                            JSONArray jsonArray = data.getJSONArray("stripe_customers");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    RLMStripeCustomer.createFromJson(jsonArray.getJSONObject(i), realm);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Thrown on, so the transaction rolls back whatever it wrote and OnError
                    // reports the failure once; what was stored before stays.
                    throw new RuntimeException(e);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Runs on the calling thread after the commit, so the consumer can already read
                // what was written.
                ConsumerResponse consumerResponse = new ConsumerResponse();
                consumerResponse.setM_response("RESPONSE_SUCCESS");
                try {
                    consumer.accept(consumerResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Realm.Transaction.OnError() {
            // Reached for errors that escape execute: Realm write failures and an incomplete
            // profile.
            @Override
            public void onError(Throwable error) {
                // A generic failure only: the Throwable is neither logged nor passed on, so the
                // consumer cannot tell a bad record from a Realm error.
                ConsumerResponse consumerResponse = new ConsumerResponse();
                consumerResponse.setM_response("RESPONSE_FAILURE");
                callError(consumer, consumerResponse);
            }
        });
    }

    /**
     * Posts the email and passes the server's verdict straight to the consumer. No Realm write is
     * involved, so exactly one answer comes from either onResponse or onError.
     */
    public static void resetPassword(String email, final Consumer<ConsumerResponse> consumer) {
        AndroidNetworking.post(Constants.API_RESET_PASSWORD)
                .addBodyParameter("email", email)
                .addHeaders("Content-type", "application/json")
                .setTag("reset password")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCacheForThisRequest) {
                        Log.d(TAG, " timeTakenInMillis : " + timeTakenInMillis);
                        Log.d(TAG, " bytesSent : " + bytesSent);
                        Log.d(TAG, " bytesReceived : " + bytesReceived);
                        Log.d(TAG, " isFromCache : " + isFromCacheForThisRequest);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ConsumerResponse consumerResponse = new ConsumerResponse();
                        if (!response.isNull("success")) {
                            try {
                                if (response.getBoolean("success")) {
                                    consumerResponse.setM_response("RESPONSE_SUCCESS");
                                } else {
                                    if (!response.isNull("error")) {
                                        consumerResponse.setM_error(response.getString("error"));
                                    }
                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                            }
                        } else {
                            // A missing or null success key is treated as a failure, as in the
                            // login flows.
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                        }
                        try {
                            consumer.accept(consumerResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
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
    }

    /**
     * Sends a new avatar URL with the stored token as Authorization. Nothing happens without a
     * stored profile, and the local profile's avatar is not changed here.
     */
    public static void updateAvatarUrl(String avatarUrl) {
        RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (profile != null) {
            AndroidNetworking.post(Constants.API_UPDATE_AVATAR_URL)
                    .addBodyParameter("avatar", avatarUrl)
                    .setTag("load Avatar")
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", profile.getM_token())
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCacheForThisRequest) {
                            Log.d(TAG, " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d(TAG, " bytesSent : " + bytesSent);
                            Log.d(TAG, " bytesReceived : " + bytesReceived);
                            Log.d(TAG, " isFromCache : " + isFromCacheForThisRequest);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The whole response is logged; no caller is notified either way.
                            Log.d("Upload Avatar", "" + response);
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Upload Avatar", "" + anError);
                        }
                    });
        }
    }

    /**
     * Posts the edited name, dob, phone and gender with the stored token. socialMedia is not sent;
     * it is stored on the profile when parseProfile writes the returned record. Without a stored
     * profile, no request is sent and the consumer is never called.
     */
    public static void uploadProfile(String name, String dob, String phone, String gender, final String socialMedia, final Consumer<ConsumerResponse> consumer) {
        RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (profile != null) {
            AndroidNetworking.post(Constants.API_PROFILE_UPDATE)
                    .addBodyParameter("name", name)
                    .addBodyParameter("dob", dob)
                    .addBodyParameter("phone", phone)
                    .addBodyParameter("gender", gender)
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", profile.getM_token())
                    .setTag("uploadProfile")
                    .setPriority(Priority.HIGH)
                    .build()
                    .setUploadProgressListener(new UploadProgressListener() {
                        @Override
                        public void onProgress(long bytesUploaded, long totalBytes) {
                            // Integer percentage of bytes sent; for example, 512 of 2048 bytes
                            // logs 25. It only feeds the log.
                            Log.d("Upload Avatar", "percent: " + bytesUploaded * 100 / totalBytes);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // the response carries the auth token, so only the status is logged
                            Log.d("Upload Avatar", "success: " + response.optBoolean("success", false));
                            // optBoolean treats a missing success key as false, so a malformed
                            // answer lands in the failure branch instead of throwing.
                            if (response.optBoolean("success", false)) {
                                if (!response.isNull("data")) {
                                    try {
                                        // getJSONObject throws when data is not an object, which
                                        // is reported as a failure here; errors inside the record
                                        // are reported by parseProfile's OnError.
                                        parseProfile(response.getJSONObject("data"), socialMedia, consumer);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ConsumerResponse consumerResponse = new ConsumerResponse();
                                        consumerResponse.setM_response("RESPONSE_FAILURE");
                                        callError(consumer, consumerResponse);
                                    }

                                } else {
                                    // Success without a data object is reported as a failure here,
                                    // since there is no record to store.
                                    ConsumerResponse consumerResponse = new ConsumerResponse();
                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                    callError(consumer, consumerResponse);
                                }
                            } else {
                                ConsumerResponse consumerResponse = new ConsumerResponse();
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                                callError(consumer, consumerResponse);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Upload Avatar", "" + anError);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consumer, consumerResponse);
                        }
                    });
        }
    }

    /**
     * Same answer handling as uploadProfile, but sent as a multipart upload with the avatar file
     * to a different endpoint. The file is looked up under the external storage root, so a
     * filename of avatar.jpg gives that root followed by /avatar.jpg.
     */
    public static void uploadProfileWAvatar(String filename, String name, String dob, String phone, String social_media, String gender, final Consumer<ConsumerResponse> consumer) {
        String path = Environment.getExternalStorageDirectory().toString();
        File file = new File(path, filename);
        RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (profile != null) {
            // The file goes as the multipart part avatar, with the text fields as parts beside it.
            // social_media is not among the parts; it reaches only the stored profile, through
            // parseProfile.
            AndroidNetworking.upload(Constants.API_PROFILE_UPDATE_FULL)
                    .addMultipartFile("avatar", file)
                    .addMultipartParameter("name", name)
                    .addMultipartParameter("dob", dob)
                    .addMultipartParameter("phone", phone)
                    .addMultipartParameter("gender", gender)
                    .addHeaders("Authorization", profile.getM_token())
                    .setTag("updateProfileWAvatar")
                    .setPriority(Priority.HIGH)
                    .build()
                    .setUploadProgressListener(new UploadProgressListener() {
                        @Override
                        public void onProgress(long bytesUploaded, long totalBytes) {
                            Log.d("Upload Avatar", "percent: " + bytesUploaded * 100 / totalBytes);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // the response carries the auth token, so only the status is logged
                            Log.d("Upload Avatar", "success: " + response.optBoolean("success", false));
                            if (response.optBoolean("success", false)) {
                                if (!response.isNull("data")) {
                                    try {
                                        parseProfile(response.getJSONObject("data"), social_media, consumer);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ConsumerResponse consumerResponse = new ConsumerResponse();
                                        consumerResponse.setM_response("RESPONSE_FAILURE");
                                        callError(consumer, consumerResponse);
                                    }

                                } else {
                                    ConsumerResponse consumerResponse = new ConsumerResponse();
                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                    callError(consumer, consumerResponse);
                                }
                            } else {
                                ConsumerResponse consumerResponse = new ConsumerResponse();
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                                callError(consumer, consumerResponse);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Connection and HTTP errors end the upload with a plain failure, and
                            // the stored profile stays as it was.
                            Log.d("Upload Avatar", "" + anError);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consumer, consumerResponse);
                        }
                    });
        }
    }
}
