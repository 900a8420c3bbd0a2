package com.brarovia.comedy_speed_dating.check_in;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseActivity;
import com.brarovia.comedy_speed_dating.common.model.RLMEventMatch;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;

import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * My matches from my last event, as CheckInApi.requestCheckIn stored them in memory for the int
 * extra "event_id".
 */
public class CheckInLastResultsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_last_results);
        int event_id = getIntent().getIntExtra("event_id", -1);
        RealmResults<RLMEventMatch> matches = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEventMatch.class).equalTo("m_event_id", event_id).findAll();
        if (matches.size() > 0) {
            ((ListView) findViewById(R.id.acilr_list_view)).setAdapter(new CheckInResultsNLastResultsAdapter(this, R.layout.cell_latest_matches, new ArrayList<>(matches)));
        } else {
            findViewById(R.id.acilr_text_view_no_matches).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (tryLock()) finish();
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
}
