package com.brarovia.comedy_speed_dating.check_in;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseActivity;
import com.brarovia.comedy_speed_dating.common.interfaces.IActivityClose;

/**
 * Hosts the check-in date of the current round (CheckInDateFragment) and, once a round is done,
 * the yes / no answer for the partner (CheckInSendResultFragment); the fragments switch between
 * them with the local broadcast INTENT_ACTION_CHECK_IN_SWITCH_FRAGMENT.
 */
public class CheckInDateNSendResultRootActivity extends BaseActivity implements IActivityClose {

    private int m_event_id = -1;

    /**
     * Registered from onCreate to onDestroy: the date fragment can send the first switch while it
     * is being created.
     */
    private final BroadcastReceiver m_switch_fragment = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String fragment = intent.getStringExtra("INTENT_EXTRA_SWITCH_FRAGMENT");
            if ("FRAGMENT_CHECK_IN_DATE_SEND_RESULT".equals(fragment)) {
                show(CheckInSendResultFragment.Instantiate(intent.getIntExtra("INTENT_EXTRA_EVENT_ROUND_ID", -1)), fragment);
            } else if ("FRAGMENT_CHECK_IN_DATE".equals(fragment)) {
                show(CheckInDateFragment.Instantiate(m_event_id), fragment);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_date_n_send_result_root);
        LocalBroadcastManager.getInstance(this).registerReceiver(m_switch_fragment, new IntentFilter("INTENT_ACTION_CHECK_IN_SWITCH_FRAGMENT"));
        if (savedInstanceState != null) {
            m_event_id = savedInstanceState.getInt("event_id", -1);
        } else {
            m_event_id = getIntent().getIntExtra("event_id", -1);
            show(CheckInDateFragment.Instantiate(m_event_id), "FRAGMENT_CHECK_IN_DATE");
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(m_switch_fragment);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("event_id", m_event_id);
    }

    private void show(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(R.id.acidnsrr_content, fragment, tag).commitNowAllowingStateLoss();
        invalidateOptionsMenu();
    }

    /**
     * A check-in notification brings this screen to the front: the date is checked again, quietly.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refresh(true);
    }

    private void refresh(boolean is_from_notification) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("FRAGMENT_CHECK_IN_DATE");
        if (fragment != null) {
            ((CheckInDateFragment) fragment).refresh(is_from_notification);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getSupportFragmentManager().findFragmentByTag("FRAGMENT_CHECK_IN_DATE") != null
                ? R.menu.menu_refresh : R.menu.menu_empty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (tryLock()) finish();
                return true;
            case R.id.menu_refresh:
                refresh(false);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (tryLock()) {
            super.onBackPressed();
        }
    }

    @Override
    public void close() {
        finish();
    }
}
