/*
 * Tells the server when the app is entered and exited, using the user's authorization token. Both
 * calls are fire-and-forget: replies and errors are only logged, and nothing is stored or
 * returned.
 */
package com.brarovia.comedy_speed_dating.common.api;

import android.support.annotation.NonNull;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.brarovia.comedy_speed_dating.common.Constants;
import com.brarovia.comedy_speed_dating.common.model.RLMProfile;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;

import org.json.JSONObject;

public class UserApi extends BaseApi {

    /**
     * Reads the token from the stored profile. With no profile stored, no request is sent.
     */
    public static void enterApp() {
        RLMProfile profile = RealmUtils.sharedInstance().getRealmPersistent().where(RLMProfile.class).findFirst();
        if (profile != null) {
            AndroidNetworking.post(Constants.API_ENTER_APP)
                    .addHeaders("Content-type", "application/json")
                    .addHeaders("Authorization", profile.getM_token())
                    .setTag("enterApp")
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                // The reply body is only logged and has no effect on app state.
                                Log.d("enterApp",response.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("enterApp", "" + anError);
                        }
                    });
        }
    }

    /**
     * Takes the token as an argument instead of reading the profile, so it can run when the caller
     * holds the token but not the stored profile.
     */
    public static void exitApp(@NonNull String userToken) {

        AndroidNetworking.post(Constants.API_EXIT_APP)
                .addHeaders("Content-type", "application/json")
                .addHeaders("Authorization", userToken)
                .setTag("exitApp")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            Log.d("exitApp",response.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.d("exitApp", "" + anError);
                    }
                });

    }
}
