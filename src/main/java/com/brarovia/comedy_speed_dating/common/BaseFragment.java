package com.brarovia.comedy_speed_dating.common;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

/**
 * Parent of the app's fragments: the waiting alert, the fragment lock, and onForegroundEnter,
 * reached from the host activity when the app comes back from the background.
 */
public class BaseFragment extends Fragment {

    private static final int LOCK_RELEASE_DELAY_MS = 500;

    protected AlertDialog m_alert;

    private boolean m_locked = false;

    private final Handler m_handler = new Handler(Looper.getMainLooper());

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

    protected void onForegroundEnter() {
    }
}
