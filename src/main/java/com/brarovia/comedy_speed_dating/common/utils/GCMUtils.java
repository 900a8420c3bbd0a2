/*
 * Registers the app with Google Cloud Messaging or removes that registration, after first checking
 * that Google Play services are usable. The token request and the deletion run in AsyncTasks,
 * because those InstanceID calls block on the network; the context travels as the task's first
 * parameter. Registration tells the user through a toast when Play services are missing, outdated,
 * disabled or unsupported, while unregistration stays silent in those cases.
 */
package com.brarovia.comedy_speed_dating.common.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.brarovia.comedy_speed_dating.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GCMUtils {

    public static void registerOnGCM(Context context) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();

        Toast toast = null;
        int availability_errorcode = availability.isGooglePlayServicesAvailable(context);

        switch (availability_errorcode) {
            case ConnectionResult.SUCCESS :
                RequestTokenAsync async_task = new RequestTokenAsync();
                // The two extra nulls are ignored, because the task reads only params[0].
                async_task.execute(context, null, null);
                break;
            case ConnectionResult.SERVICE_MISSING :
                toast = Toast.makeText(context, R.string.notification_googleservices_need_download, Toast.LENGTH_LONG);
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED :
                toast = Toast.makeText(context, R.string.notification_googleservices_need_update, Toast.LENGTH_LONG);
                break;
            case ConnectionResult.SERVICE_DISABLED :
                toast = Toast.makeText(context, R.string.notification_googleservices_need_enable, Toast.LENGTH_LONG);
                break;
            // Any other result code is reported as an unsupported device.
            default :
                toast = Toast.makeText(context, R.string.notification_googleservices_device_not_supported, Toast.LENGTH_LONG);
                break;
        }

        if (toast != null)
            toast.show();
    }

    public static void unregisterOnGCM(Context context) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();

        int availability_errorcode = availability.isGooglePlayServicesAvailable(context);

        // SUCCESS is the only case, so any other availability result skips unregistration.
        switch (availability_errorcode) {
            case ConnectionResult.SUCCESS :
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                if(gcm != null){
                    UnRequestTokenAsync async_task = new UnRequestTokenAsync();
                    async_task.execute(context, null, null);
                }
                break;
        }
    }

    private static class RequestTokenAsync extends AsyncTask<Context, Void, Void> {

        @Override
        protected Void doInBackground(Context... params) {
            Context context = params[0];
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            if(gcm != null){
                try {
                    // The returned token is not kept; the code only logs that one arrived. The
                    // sender id and scope here must match those passed to deleteToken below for
                    // the delete to remove this token.
                    InstanceID.getInstance(context).getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

                   Log.d("GCMUtils", "token received");

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    private static class UnRequestTokenAsync extends AsyncTask<Context, Void, Void> {

        @Override
        protected Void doInBackground(Context... params) {
            Context context = params[0];
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            if(gcm != null){
                try {
                    // A failed delete is handled the same way: the stack trace is printed and
                    // nothing else happens.
                    InstanceID.getInstance(context).deleteToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }
}
