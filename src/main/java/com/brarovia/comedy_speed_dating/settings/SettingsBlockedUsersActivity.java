/*
 * Shows the user's blocked users: the screen opens with the list hidden, asks ChatApi to fetch
 * blocked users, and then changes the layout in the callback. On success it reads every
 * RLMBlockedUser from the shared in-memory Realm and either shows the list through
 * SettingsBlockedUserAdapter or, when there are none, replaces the progress views with a "none"
 * message. Any response other than success shows a failure message in the same place. Leaving the
 * screen by the toolbar home button or the system back button goes through the tryLock guard from
 * the base activity.
 */
package com.brarovia.comedy_speed_dating.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseActivity;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.ChatApi;
import com.brarovia.comedy_speed_dating.common.model.RLMBlockedUser;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Activity whose only state lives in its views; the fetch starts once per onCreate, so rotating or
 * recreating the activity fetches again.
 */
public class SettingsBlockedUsersActivity extends BaseActivity
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Standard app workflow methods
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    // --------------------------------------------------------------------------------------------
    // On create
    // --------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle a_bundle)
    {
        // Perform superclass operation
        super.onCreate(a_bundle);

        // Set view associated with activity
        setContentView(R.layout.activity_settings_blocked_users);

        // Setup layout
        ListView t_list_view = findViewById(R.id.asbu_list_view);
        // The null check tolerates a layout without the list view, but the callback below looks up
        // the same id without checking.
        if(null != t_list_view) {
            // GONE rather than INVISIBLE lets the details layout with the progress indicator take
            // the space while the fetch runs.
            t_list_view.setVisibility(View.GONE);
        }

        // Fetch blocked users
        fetchBlockedUsers();
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Features 
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    // --------------------------------------------------------------------------------------------
    // Menu item selection (like back button)
    // --------------------------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem i_menu_item)
    {
        // Basic checks
        if(i_menu_item.getItemId() == android.R.id.home)
        {
            // Finishing only when the lock is granted stops a quick double tap, or a tap during
            // another guarded action, from running the exit twice.
            if(tryLock())
            {
                finish();
            }

            // Returns true even when the lock was refused, so the home press is treated as handled
            // and is not passed up.
            return true;
        }

        // Pass up
        return super.onOptionsItemSelected(i_menu_item);
    }

    // --------------------------------------------------------------------------------------------
    // System back button press
    // --------------------------------------------------------------------------------------------

    @Override
    public void onBackPressed()
    {
        // The system back press uses the same guard, so both exit routes are covered by one lock.
        if(tryLock())
        {
            super.onBackPressed();
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Networking 
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    // --------------------------------------------------------------------------------------------
    // Fetch blocked users
    // --------------------------------------------------------------------------------------------

    private void fetchBlockedUsers()
    {
        // The callback reads results from the Realm rather than from the response, so the API call
        // must store the blocked users there before calling accept.
        ChatApi.fetchBlockedUsers(new Consumer<ConsumerResponse>() {
            // accept changes views directly, so ChatApi must deliver the response on the UI
            // thread.
            @Override
            public void accept(ConsumerResponse a_response)
            {
                // If success, fill array with blocked users
                if(a_response.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS"))
                {
                    // Convenience
                    Realm t_realm = RealmUtils.sharedInstance().getInMemoryRealm();

                    // Get all objects
                    RealmResults<RLMBlockedUser> t_blocked_users = t_realm.where(RLMBlockedUser.class).findAll();
                    // An empty result is treated as its own case, with the "none" message, rather
                    // than showing an empty list.
                    if(t_blocked_users.size() > 0)
                    {
                        // Hiding the details layout also hides the placeholder content while the
                        // list is on screen.
                        LinearLayout t_layout = findViewById(R.id.asbu_layout_details);
                        t_layout.setVisibility(View.GONE);

                        ListView t_list_view = findViewById(R.id.asbu_list_view);
                        // Shows the list before its adapter is set; the rows appear once
                        // setAdapter runs in the same callback.
                        t_list_view.setVisibility(View.VISIBLE);

                        // Copies the query results into a plain ArrayList, so records added to the
                        // Realm after this point do not show up until the screen fetches again.
                        ArrayList<RLMBlockedUser> t_array = new ArrayList<>();
                        t_array.addAll(t_blocked_users);

                        // The row resource id given here is stored by ArrayAdapter, but the
                        // adapter's getView inflates its row layout by id itself.
                        SettingsBlockedUserAdapter t_adapter = new SettingsBlockedUserAdapter(SettingsBlockedUsersActivity.this, R.layout.cell_blocked_user, t_array);
                        t_list_view.setAdapter(t_adapter);
                    }
                    else
                    {
                        // Hides the fetching label and progress bar one by one, because in this
                        // branch the list stays hidden and the failure text takes their place.
                        TextView t_text_view_fetching_users = findViewById(R.id.asbu_text_view_text_fetching_users);
                        t_text_view_fetching_users.setVisibility(View.GONE);

                        ProgressBar t_progress_bar = findViewById(R.id.asbu_progress_bar);
                        t_progress_bar.setVisibility(View.GONE);

                        TextView t_text_view_text_failure = findViewById(R.id.asbu_text_view_text_failure);
                        t_text_view_text_failure.setVisibility(View.VISIBLE);
                        // Same failure text view as the error branch, with a message saying there
                        // are no blocked users.
                        t_text_view_text_failure.setText(R.string.settings_fetching_blocked_users_none);
                    }
                }
                else
                {
                    // Any response string other than RESPONSE_SUCCESS, ignoring case, ends up here
                    // and changes the same three views as the empty branch, but with the failure
                    // message.
                    TextView t_text_view_fetching_users = findViewById(R.id.asbu_text_view_text_fetching_users);
                    t_text_view_fetching_users.setVisibility(View.GONE);

                    ProgressBar t_progress_bar = findViewById(R.id.asbu_progress_bar);
                    t_progress_bar.setVisibility(View.GONE);

                    TextView t_text_view_text_failure = findViewById(R.id.asbu_text_view_text_failure);
                    t_text_view_text_failure.setVisibility(View.VISIBLE);
                    t_text_view_text_failure.setText(R.string.settings_fetching_blocked_users_failed);
                }
            }
        });
    }
}
