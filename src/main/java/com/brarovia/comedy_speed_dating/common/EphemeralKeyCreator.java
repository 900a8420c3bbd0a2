/*
 * Gives Stripe an ephemeral key by posting to the app's key-creation endpoint through Fast Android
 * Networking, using its own OkHttp client. If the JSON reply has a true "success" flag and a
 * "data" object, the "id" string from that object goes to the Stripe update listener. If no key is
 * delivered, the consumer passed to the constructor receives a ConsumerResponse instead. That
 * response is marked "RESPONSE_FAILURE" in every case except a true flag with no "data", where it
 * is left unset. The consumer is never called once a key has been handed on.
 */
package com.brarovia.comedy_speed_dating.common;

import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.stripe.android.EphemeralKeyProvider;
import com.stripe.android.EphemeralKeyUpdateListener;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class EphemeralKeyCreator implements EphemeralKeyProvider {

    /**
     * Receives the failure result; it is called at most once per request, and only when the
     * listener got no key.
     */
    @NonNull
    private Consumer<ConsumerResponse> m_consumer;

    public EphemeralKeyCreator(@NonNull Consumer<ConsumerResponse> consumer) {
        m_consumer = consumer;
    }


    @Override
    public void createEphemeralKey(@NonNull @Size(min = 4) String apiVersion, @NonNull final EphemeralKeyUpdateListener ephemeralKeyUpdateListener) {

        // The client is built for each call and applies only to this request; each timeout is
        // 10000 seconds.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10000, TimeUnit.SECONDS)
                .readTimeout(10000, TimeUnit.SECONDS)
                .writeTimeout(10000, TimeUnit.SECONDS)
                .build();

        // IMMEDIATE priority puts this request ahead of lower-priority requests queued in the
        // networking library.
        ANRequest request = AndroidNetworking.post(Constants.API_CREATE_EPHEMERAL_KEY)
                .addBodyParameter("customer_id", "cus_PLACEHOLDER")
                .addBodyParameter("stripe_version", "2017-01-27")
                .addHeaders("Content-type", "application/json")
                .setTag("create ephemeral key")
                .setPriority(Priority.IMMEDIATE)
                .setOkHttpClient(client)
                .build();

        // These metrics go only to the debug log: duration, byte counts and whether the reply came
        // from cache.
        request.setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                Log.d("EphemeralKeyCreator"," timeTakenInMillis : " + timeTakenInMillis);
                Log.d("EphemeralKeyCreator"," bytesSent : " + bytesSent);
                Log.d("EphemeralKeyCreator"," bytesReceived : " + bytesReceived);
                Log.d("EphemeralKeyCreator"," isFromCache : " + isFromCache);
            }
        });

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                ConsumerResponse consumerResponse = new ConsumerResponse();
                // This flag alone decides whether the consumer is called at the end, so it must be
                // set only after the listener has received the key.
                boolean ephemeralKeyCreated = false;
                // isNull is true both for a missing key and for a JSON null, so either case takes
                // the failure branch.
                if (!response.isNull("success") ) {
                    try {
                        // getBoolean throws JSONException if "success" is not a boolean or a
                        // "true"/"false" string; the catch below then marks a failure.
                        if (response.getBoolean("success")) {

                            if (!response.isNull("data")) {
                                // getJSONObject throws JSONException if "data" is present but is
                                // not an object, which also ends in the catch.
                                String keyString = response.getJSONObject("data").optString("id");
                                if (keyString != null) {
                                    ephemeralKeyUpdateListener.onKeyUpdate(keyString);
                                    ephemeralKeyCreated = true;
                                }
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

                // This is reached with the response still unset when "success" is true but "data"
                // is absent.
                if (!ephemeralKeyCreated) {
                    try {
                        // Consumer.accept declares Exception, so anything it throws is only
                        // printed and does not escape the networking callback.
                        m_consumer.accept(consumerResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onError(ANError anError) {
                Log.d("Login", "" + anError);

                // Network and HTTP errors reach the consumer only as a bare failure; the ANError
                // details are just logged.
                ConsumerResponse consumerResponse = new ConsumerResponse();
                consumerResponse.setM_response("RESPONSE_FAILURE");

                try {
                    m_consumer.accept(consumerResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
