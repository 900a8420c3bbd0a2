/*
 * Sends a user's contact message to the server and reports the outcome through an RxJava Consumer.
 * sendMessage reads the first stored RLMProfile for its token, builds a form-body POST on its own
 * OkHttp client, and maps the JSON reply to a ConsumerResponse whose m_response is
 * RESPONSE_SUCCESS or RESPONSE_FAILURE. Network errors go through callError with a failure
 * response. When no profile is stored, no request is made and the consumer is never called.
 */
package com.brarovia.comedy_speed_dating.common.api;

import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.brarovia.comedy_speed_dating.common.Constants;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsApi {
    /**
     * Posts subject and message; the result arrives later through the consumer, not as a return
     * value.
     */
    public static void sendMessage(String subject, String message,Consumer<ConsumerResponse> consume) {
        // The profile supplies the Authorization token, so a missing profile ends the call with no
        // request and no callback.
        RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (profile != null) {

            // The client built here applies only to this request; connect, read and write timeouts
            // are each 10000 seconds, since TimeUnit.SECONDS scales the number.
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(10000, TimeUnit.SECONDS)
                    .readTimeout(10000, TimeUnit.SECONDS)
                    .writeTimeout(10000,TimeUnit.SECONDS)
                    .build();


            AndroidNetworking.post(Constants.API_CONTACT_US)
                    .addBodyParameter("subject",subject)
                    .addBodyParameter("message", message)
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", profile.getM_token())
                    .setTag("contact Us")
                    .setPriority(Priority.IMMEDIATE)
                    .setOkHttpClient(okHttpClient)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        // Logs timing and byte counts for debugging; none of it reaches the
                        // consumer.
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Log.d("ContactUsApi", " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("ContactUsApi", " bytesSent : " + bytesSent);
                            Log.d("ContactUsApi", " bytesReceived : " + bytesReceived);
                            Log.d("ContactUsApi", " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            // A missing or null success key counts as failure. For example
                            // {"success":false,"error":"x"} yields RESPONSE_FAILURE with m_error
                            // "x", and {"success":true} yields RESPONSE_SUCCESS.
                            if (!response.isNull("success")) {
                                try {
                                    boolean success = response.getBoolean("success");
                                    if (success) {
                                        consumerResponse.setM_response("RESPONSE_SUCCESS");

                                    } else {
                                        if (!response.isNull("error"))
                                            consumerResponse.setM_error(response.getString("error"));
                                        consumerResponse.setM_response("RESPONSE_FAILURE");
                                    }
                                } catch (JSONException e) {
                                    // A success value that getBoolean cannot read, such as a
                                    // number, lands here and is reported as failure instead of
                                    // being thrown.
                                    e.printStackTrace();
                                    consumerResponse.setM_response("RESPONSE_FAILURE");
                                }

                            } else
                                consumerResponse.setM_response("RESPONSE_FAILURE");
                            // Exceptions thrown by the consumer are printed and swallowed so they
                            // do not escape into the networking library's callback.
                            try {
                                consume.accept(consumerResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            Log.d("Login", "" + error);
                            // Network failures and non-2xx replies carry no server message here;
                            // only RESPONSE_FAILURE is set.
                            ConsumerResponse failure = new ConsumerResponse() ;
                            failure.setM_response("RESPONSE_FAILURE");
                            callError(consume, failure);
                        }
                    });
        }
    }

    /**
     * Delivers a response to the consumer, printing and swallowing anything it throws, so the
     * error path cannot throw back into its caller.
     */
    private static void callError(Consumer<ConsumerResponse> consume, ConsumerResponse error_response) {
        try {
            consume.accept(error_response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
