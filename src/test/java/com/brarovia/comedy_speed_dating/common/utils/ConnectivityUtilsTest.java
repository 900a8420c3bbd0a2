package com.brarovia.comedy_speed_dating.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;


import org.junit.Test;
import org.junit.runner.RunWith;
import com.brarovia.comedy_speed_dating.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ConnectivityUtilsTest {

    @Test
    public void onlineOnlyWithAnActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(ConnectivityUtils.sharedInstance().isOnline(context));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(ConnectivityUtils.sharedInstance().isOnline(context));
    }
}
