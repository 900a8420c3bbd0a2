/*
 * Sends the device's push token to the server for the single stored profile and saves it locally
 * once the server accepts it. The request is made only when the new token is non-null and differs
 * from the stored one, ignoring case. The previous token goes along so the server can replace it.
 * The locally stored token changes only after a response with success set to true. On a failed or
 * rejected call it keeps its old value, so the next call with the same token sends the request
 * again.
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
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMApi {

    private static final String TAG = "AccountApi";

    public static void registerGCM(final String token){
        RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        // Example: with "abc" stored, a new "ABC" matches ignoring case and sends nothing, while
        // "abd" sends a request. With nothing stored, only a non-null token sends one. With no
        // profile, nothing happens.
        if(profile != null && ((profile.getM_push_token() == null ? token != null : token != null && !profile.getM_push_token().equalsIgnoreCase(token)))){
            ANRequest.PostRequestBuilder builder = AndroidNetworking.post(Constants.API_SET_PUSH_TOKEN)
                    .addBodyParameter("push_token", token);
            // The old token is added only when one is stored and it is non-empty, so a first
            // registration sends push_token alone.
            if(profile.getM_push_token() != null && !profile.getM_push_token().isEmpty()) {
                builder.addBodyParameter("old_push_token",profile.getM_push_token());
            }
            // The Authorization header carries the profile's session token, so this call needs a
            // logged-in profile.
            builder.addHeaders("Content-type","application/json")
                    .addHeaders("device","android")
                    .addHeaders("Authorization", profile.getM_token())
                    .setTag("register GCM")
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Log.d(TAG, " timeTakenInMillis : " + timeTakenInMillis);
                            Log.d(TAG, " bytesSent : " + bytesSent);
                            Log.d(TAG, " bytesReceived : " + bytesReceived);
                            Log.d(TAG, " isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            // A missing or null success field counts as failure and leaves the
                            // stored token unchanged.
                            if(!response.isNull("success")){
                                 try {
                                     // A success value of false logs nothing and stores nothing. A
                                     // value that is not a boolean throws and lands in the catch
                                     // below.
                                     if(response.getBoolean("success")){
                                         // The profile is looked up again through the
                                         // transaction's Realm, which is the instance allowed to
                                         // write. The token is written only if a profile still
                                         // exists then.
                                         RealmUtils.sharedInstance().getRealmPersistent().executeTransaction(new Realm.Transaction() {
                                             @Override
                                             public void execute(@NonNull Realm realm) {
                                                 RLMProfile profile = realm.where(RLMProfile.class).findFirst();
                                                 if(profile != null) {
                                                     profile.setM_push_token(token);
                                                 }
                                             }
                                         });
                                         Log.d("GCMApi","Success Registration");

                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                     Log.d("GCMApi","Fail Registration");
                                 }
                            } else {
                                Log.d("GCMApi","Fail Registration");
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Login",""+anError);
                            Log.d("GCMApi","Fail Registration");
                        }
                    });
        }
    }
}
