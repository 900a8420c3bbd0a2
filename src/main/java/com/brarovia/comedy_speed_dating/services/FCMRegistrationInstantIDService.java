/*
 * Reacts to a refreshed Firebase instance ID token by reading the current token and, when one
 * exists, passing it to GCMApi.registerGCM on the main thread; a null token is only logged.
 */
package com.brarovia.comedy_speed_dating.services;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brarovia.comedy_speed_dating.common.api.GCMApi;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMRegistrationInstantIDService extends FirebaseInstanceIdService
{

    @Override
    public void onTokenRefresh()
    {
        final String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("FCMRegInstantIDService", "Refreshed token: " + refreshedToken);

        if (refreshedToken != null)
        {
            // registerGCM runs on the main looper's thread rather than whichever thread invoked
            // this callback; the token is captured as a final local for the runnable.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    GCMApi.registerGCM(refreshedToken);
                }
            });
        }
        else
        {
            Log.d("FCMRegInstantIDService", "Token is null");
        }
    }
}
