package com.brarovia.comedy_speed_dating.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities: 0 means the app is in the background. The screen that brings the
 * app back to the foreground gets onForegroundEnter.
 */
public class LifeCycleHandler implements Application.ActivityLifecycleCallbacks {

    public static int started = 0;

    private boolean m_was_in_background = false;

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        if (started == 1 && m_was_in_background) {
            m_was_in_background = false;
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).onForegroundEnter();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        if (started == 0) {
            m_was_in_background = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
