/*
 * Creates a payment customer on the server from a card token and description, and reports the
 * outcome to a caller-supplied consumer. The stored profile supplies the authorization header, and
 * the request runs on its own HTTP client with medium timeouts. A successful reply with a data
 * object is saved as a customer record in Realm inside a write transaction, and the consumer
 * receives the customer id. Every other outcome reports RESPONSE_FAILURE, with the server's error
 * text when one is given.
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
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.model.RLMStripeCustomer;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentApi extends BaseApi {

    /**
     * If no profile is stored, no request is made and the consumer is called at once with a
     * failure response.
     */
    public static void createCustomer(@NonNull String stripe_token, @NonNull String description, @NonNull final Consumer<ConsumerResponse> consumer){
        RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if(profile != null){

            // A new client is built on each call so that this request alone uses the medium
            // timeout in milliseconds for connecting, reading and writing.
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(Constants.TIME_OUT_MEDIUM, TimeUnit.MILLISECONDS)
                    .readTimeout(Constants.TIME_OUT_MEDIUM, TimeUnit.MILLISECONDS)
                    .writeTimeout(Constants.TIME_OUT_MEDIUM, TimeUnit.MILLISECONDS)
                    .build();

            AndroidNetworking.post(Constants.API_CREATE_CUSTOMER)
                    .addBodyParameter("stripe_token",stripe_token)
                    .addBodyParameter("stripe_description",description)
                    .addHeaders("Content-type","application/json")
                    .addHeaders("Authorization", profile.getM_token())
                    .setTag("createCustomer")
                    .setPriority(Priority.IMMEDIATE)
                    .setOkHttpClient(client)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Log.d("PaymentAPi"," timeTakenInMillis : " + timeTakenInMillis);
                            Log.d("PaymentAPi"," bytesSent : " + bytesSent);
                            Log.d("PaymentAPi"," bytesReceived : " + bytesReceived);
                            Log.d("PaymentAPi"," isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            // The response starts as a failure, so any path that does not reach
                            // the success branch reports failure.
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            if(!response.isNull("success")) {
                                try {

                                    if (response.getBoolean("success")) {

                                        // A missing or null data field, or a data value that is
                                        // not an object, leaves the failure response with no error
                                        // text.
                                        if( !response.isNull("data") ) {
                                            JSONObject jData = response.optJSONObject("data");
                                            if (jData != null) {
                                                Realm realm = RealmUtils.sharedInstance().getRealmPersistent();
                                                // The write transaction is needed because creating
                                                // the customer writes managed objects into the
                                                // persistent Realm.
                                                realm.beginTransaction();
                                                RLMStripeCustomer.createFromJson(jData, realm);
                                                realm.commitTransaction();
                                                consumerResponse.setM_response("RESPONSE_SUCCESS");
                                                // The response is marked as success before
                                                // customer_id is read. If that key is missing,
                                                // getString throws, the catch prints it, and the
                                                // consumer still receives RESPONSE_SUCCESS with no
                                                // data.
                                                consumerResponse.setM_data(jData.getString("customer_id"));
                                            }
                                        }
                                    }else {

                                        // Error text is passed on only when success is false and
                                        // the server sent a non-null error.
                                        if( !response.isNull("error") ) {
                                            consumerResponse.setM_error(response.getString("error"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // RxJava's Consumer.accept is declared to throw Exception. A failure
                            // inside the caller's handler is printed and goes no further.
                            try {
                                consumer.accept(consumerResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Login",""+anError);
                            ConsumerResponse consumerResponse = new ConsumerResponse();
                            consumerResponse.setM_response("RESPONSE_FAILURE");
                            callError(consumer,consumerResponse);
                        }
                    });
        } else {
            ConsumerResponse consumerResponse = new ConsumerResponse();
            consumerResponse.setM_response("RESPONSE_FAILURE");
            try {
                consumer.accept(consumerResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
