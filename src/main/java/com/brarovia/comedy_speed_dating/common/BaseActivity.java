package com.brarovia.comedy_speed_dating.common;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Parent of the app's screens: the waiting alert, a per-screen lock that keeps a second tap from
 * starting the same work twice, and onForegroundEnter when the app comes back from the background.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Delay of releaseLockWDelay, long enough that a rapid second tap is not taken.
     */
    private static final int LOCK_RELEASE_DELAY_MS = 500;

    protected AlertDialog m_alert;

    private boolean m_locked = false;

    private final Handler m_handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Every screen handles android.R.id.home, so the Up button is shown on all of them.
        ActionBar action_bar = getSupportActionBar();
        if (action_bar != null) {
            action_bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((CSDApplication) getApplication()).setM_current_activity(getClass());
    }

    /**
     * Takes the lock if it is free.
     */
    public boolean tryLock() {
        if (m_locked) {
            return false;
        }
        m_locked = true;
        return true;
    }

    public void releaseLock() {
        m_locked = false;
    }

    public void releaseLockWDelay() {
        m_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                m_locked = false;
            }
        }, LOCK_RELEASE_DELAY_MS);
    }

    /**
     * Invoked every time the app goes from background to foreground, on the screen in front; it
     * passes the call on to that screen's fragments.
     */
    protected void onForegroundEnter() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onForegroundEnter();
            }
        }
    }
}
