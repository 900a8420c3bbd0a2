/*
 * Reports whether the device has an active network, through a lazily created shared instance that
 * keeps no state of its own.
 */
package com.brarovia.comedy_speed_dating.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

public class ConnectivityUtils  {

    private static ConnectivityUtils m_shared_instance = null;

    private ConnectivityUtils(){

    }

    public static ConnectivityUtils sharedInstance(){
        if(m_shared_instance == null){
            m_shared_instance = new ConnectivityUtils();
        }
        return m_shared_instance;
    }

    public boolean isOnline(@NonNull Context context) {
        // Starts as true, so when getApplicationContext() returns null the method reports online
        // without checking.
        boolean online = true;

        Context app_context = context.getApplicationContext();

        if(app_context != null) {
            ConnectivityManager cm = (ConnectivityManager) app_context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm != null) {
                NetworkInfo active_network = cm.getActiveNetworkInfo();
                if(active_network != null) {
                    // A connection that is still being set up also counts as online.
                    online = active_network.isConnectedOrConnecting();
                } else {
                    // No active network at all means offline.
                    online = false;
                }

            } else {
                online = false;
            }
        }

        return online;
    }

}
