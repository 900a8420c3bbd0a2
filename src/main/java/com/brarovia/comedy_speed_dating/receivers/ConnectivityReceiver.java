/*
 * Watches connectivity broadcasts and calls three ChatApi and CheckInApi methods when the active
 * network goes from a non-connected state to connected. onReceive stores the last state it saw in
 * m_previous_state and compares each new broadcast against it. Because that state lives in an
 * instance field, it lasts only as long as this receiver object.
 */
package com.brarovia.comedy_speed_dating.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brarovia.comedy_speed_dating.common.api.ChatApi;
import com.brarovia.comedy_speed_dating.common.api.CheckInApi;

public class ConnectivityReceiver extends BroadcastReceiver
{
    /**
     * Starts null, so the first broadcast only records the state and never triggers the calls.
     */
    private NetworkInfo.State m_previous_state;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null)
        {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null)
            {
                if (m_previous_state != null && info.isConnected() && (m_previous_state == NetworkInfo.State.DISCONNECTED || m_previous_state == NetworkInfo.State.DISCONNECTING || m_previous_state == NetworkInfo.State.SUSPENDED || m_previous_state == NetworkInfo.State.UNKNOWN))
                {
                    ChatApi.sentAllUnsent();
                    ChatApi.checkUnreadAreStillUnread();
                    CheckInApi.sendAllUnsentReviews();
                }
                m_previous_state = info.getState();
            }
            else
            {
                // No active network counts as UNKNOWN, so the next broadcast that reports a
                // connection triggers the calls.
                m_previous_state = NetworkInfo.State.UNKNOWN;
            }
        }
    }
}
