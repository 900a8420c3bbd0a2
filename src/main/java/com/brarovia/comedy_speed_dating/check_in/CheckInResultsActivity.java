/*
 * Shows the match results for one event after check-in. On opening, it asks the user to rate the
 * host, venue and ambiance if the in-memory event user for that event has no review done. Either
 * choice writes an RLMReview to the persistent Realm and sends it through CheckInApi only when
 * online. Results come from fetchResults, which four triggers can start: a local broadcast, a new
 * intent, returning to the foreground and the refresh menu item. The m_fetched_results and
 * m_fetching_results flags keep a second request from starting while one runs or after one
 * succeeds. On success the waiting views fade out, the event's in-memory matches fill the list,
 * the receiver is unregistered and the menu is rebuilt without refresh.
 */
package com.brarovia.comedy_speed_dating.check_in;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseActivity;
import com.brarovia.comedy_speed_dating.common.ConsumerResponse;
import com.brarovia.comedy_speed_dating.common.api.CheckInApi;
import com.brarovia.comedy_speed_dating.common.model.RLMEventMatch;
import com.brarovia.comedy_speed_dating.common.model.RLMEventRound;
import com.brarovia.comedy_speed_dating.common.model.RLMEventUser;
import com.brarovia.comedy_speed_dating.common.model.RLMReview;
import com.brarovia.comedy_speed_dating.common.utils.AlertUtils;
import com.brarovia.comedy_speed_dating.common.utils.ConnectivityUtils;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class CheckInResultsActivity extends BaseActivity
{
  /**
   * Set true only by a successful response. Once true, every trigger skips fetching and the
   * options menu drops the refresh item.
   */
  private boolean m_fetched_results = false;
  /**
   * True while a getResults request is in flight. The callback clears it whatever the response, so
   * a failed fetch can be started again by the next trigger.
   */
  private boolean m_fetching_results = false;
  /**
   * Stays -1 without extras. With extras but no "event_id" key, Bundle.getInt gives 0.
   */
  private int m_event_id = -1;

  /**
   * Registered only between onResume and onPause. Each "INTENT_ACTION_CHECK_IN_FETCH_MATCHES"
   * broadcast starts a fetch unless one is running or has already succeeded.
   */
  private BroadcastReceiver m_receiver_get_results = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      if(!m_fetched_results && !m_fetching_results) fetchResults();
    }
  };

  //==================================================================/
  // LIFECYCLE
  //==================================================================/
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_check_in_results);

    Intent intent = getIntent();
    if(intent != null)
    {
      final Bundle bundle = intent.getExtras();
      if(bundle != null)
      {
        m_event_id = bundle.getInt("event_id");
        // This synchronous lookup runs before the async transaction at the end of onCreate is
        // queued, so it still sees the event user that transaction deletes.
        RLMEventUser user = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEventUser.class).equalTo("m_event_id", m_event_id).findFirst();
        // No dialog is shown when the event has no in-memory user or its review is already done.
        if(user != null && !user.isM_review_done())
        {
          final LayoutInflater inflater = getLayoutInflater();
          final View promptsView = inflater.inflate(R.layout.dialog_send_review, null);

          AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(this);

          //Set the rating bar colours
          {
            // The same tint is applied to each of the three bars. Layer 0 is grey and layers 1 and
            // 2 are purple.
            RatingBar rating_bar_host = (RatingBar) promptsView.findViewById(R.id.dsr_rating_bar_host);
            LayerDrawable stars = (LayerDrawable) rating_bar_host.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.colorPurple), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.light_grey), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.colorPurple), PorterDuff.Mode.SRC_ATOP);
          }
          {
            RatingBar rating_bar_venue = (RatingBar) promptsView.findViewById(R.id.dsr_rating_bar_venue);
            LayerDrawable stars = (LayerDrawable) rating_bar_venue.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.colorPurple), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.light_grey), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.colorPurple), PorterDuff.Mode.SRC_ATOP);
          }
          {
            RatingBar rating_bar_ambiance = (RatingBar) promptsView.findViewById(R.id.dsr_rating_bar_ambiance);
            LayerDrawable stars = (LayerDrawable) rating_bar_ambiance.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.colorPurple), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.light_grey), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.colorPurple), PorterDuff.Mode.SRC_ATOP);
          }

          alert_dialog_builder.setView(promptsView).setPositiveButton(R.string.button_send, new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int whichButton)
            {
              // If the lock is already held, nothing is saved or sent for this tap.
              if(tryLock())
              {
                RatingBar rating_bar_host = (RatingBar) promptsView.findViewById(R.id.dsr_rating_bar_host);
                // The cast truncates half-star ratings, so a rating of 3.5 is stored and sent as
                // 3.
                final int host_score = (int) rating_bar_host.getRating();

                LayerDrawable stars = (LayerDrawable) rating_bar_host.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.colorPurple), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.light_grey), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.colorPurple), PorterDuff.Mode.SRC_ATOP);

                RatingBar rating_bar_venue = (RatingBar) promptsView.findViewById(R.id.dsr_rating_bar_venue);
                final int venue_score = (int) rating_bar_venue.getRating();

                RatingBar rating_bar_ambiance = (RatingBar) promptsView.findViewById(R.id.dsr_rating_bar_ambiance);
                final int ambiance_score = (int) rating_bar_ambiance.getRating();

                final EditText edit_text_comment = (EditText) promptsView.findViewById(R.id.dsr_edit_text_comment);
                final String comment = edit_text_comment.getText().toString();

                // The review is written to the persistent Realm before the connectivity check, so
                // it is kept locally even when it cannot be sent.
                RealmUtils.sharedInstance().getRealmPersistent().executeTransaction(new Realm.Transaction()
                {
                  @Override
                  public void execute(@NonNull Realm realm)
                  {
                    RLMReview review = new RLMReview();
                    review.setM_event_id(m_event_id);
                    review.setM_host_score(host_score);
                    review.setM_venue_score(venue_score);
                    review.setM_ambience_score(ambiance_score);
                    review.setM_comment(comment);
                    review.setM_is_no_review(false);

                    realm.insertOrUpdate(review);
                  }
                });

                // Offline, the review exists only in the persistent Realm and the user gets the
                // offline message instead of the thank-you.
                if(ConnectivityUtils.sharedInstance().isOnline(CheckInResultsActivity.this))
                {
                  CheckInApi.sendReview(host_score, venue_score, ambiance_score, comment, m_event_id);

                  Toast.makeText(CheckInResultsActivity.this, R.string.review_thank_you_message, Toast.LENGTH_LONG).show();
                }
                else
                {
                  Toast.makeText(CheckInResultsActivity.this, R.string.review_offline, Toast.LENGTH_LONG).show();
                }

                dialog.dismiss();

                releaseLockWDelay();
              }
            }
          }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
              if(tryLock())
              {
                // Cancelling records a marker carrying only the event id and the no-review flag,
                // with no scores or comment.
                RealmUtils.sharedInstance().getRealmPersistent().executeTransaction(new Realm.Transaction()
                {
                  @Override
                  public void execute(@NonNull Realm realm)
                  {
                    RLMReview review = new RLMReview();
                    review.setM_event_id(m_event_id);
                    review.setM_is_no_review(true);

                    realm.insertOrUpdate(review);
                  }
                });


                // No toast is shown on cancel, online or offline.
                if(ConnectivityUtils.sharedInstance().isOnline(CheckInResultsActivity.this))
                {
                  CheckInApi.sendNoReview(m_event_id);
                }

                dialog.dismiss();

                releaseLockWDelay();
              }
            }
          });

          AlertDialog alert_dialog = alert_dialog_builder.create();

          alert_dialog.show();
        }
      }
    }

    // Clears every RLMEventUser and RLMEventRound from the in-memory Realm, not just this event's.
    // This runs whether or not the review dialog was shown. The size checks skip the delete when a
    // table is empty.
    RealmUtils.sharedInstance().getInMemoryRealm().executeTransactionAsync(new Realm.Transaction()
    {
      @Override
      public void execute(@NonNull Realm realm)
      {
        RealmResults<RLMEventUser> event_user_results = realm.where(RLMEventUser.class).findAll();
        if(event_user_results.size() > 0)
        {
          event_user_results.deleteAllFromRealm();
        }

        RealmResults<RLMEventRound> event_round_results = realm.where(RLMEventRound.class).findAll();
        if(event_round_results.size() > 0)
        {
          event_round_results.deleteAllFromRealm();
        }
      }
    });
  }

  @Override
  public void onResume()
  {
    super.onResume();

    // Paired with the unregister in onPause, so broadcasts are only handled while the activity is
    // resumed.
    LocalBroadcastManager.getInstance(this).registerReceiver(m_receiver_get_results, new IntentFilter("INTENT_ACTION_CHECK_IN_FETCH_MATCHES"));
  }

  @Override
  public void onPause()
  {
    super.onPause();

    LocalBroadcastManager.getInstance(this).unregisterReceiver(m_receiver_get_results);
  }

  @Override
  public void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);

    // Any non-null intent retries the fetch, unless it is already running or has already
    // succeeded.
    if(intent != null)
    {
      if(!m_fetched_results && !m_fetching_results) fetchResults();
    }
  }

  @Override
  protected void onForegroundEnter()
  {
    super.onForegroundEnter();

    // Returning to the foreground is another retry point for a fetch that has not yet succeeded.
    if(!m_fetched_results && !m_fetching_results) fetchResults();
  }

  @Override
  public void onBackPressed()
  {
    // Back is ignored while the lock is held, for example while a refresh started from the menu is
    // waiting for its callback to release it.
    if(tryLock())
    {
      super.onBackPressed();
    }
  }

  //==================================================================/
  // OPTIONS MENU
  //==================================================================/
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater menu_inflater = getMenuInflater();
    // invalidateOptionsMenu after a successful fetch rebuilds the menu through this branch, hiding
    // refresh.
    if(m_fetched_results)
    {
      menu_inflater.inflate(R.menu.menu_empty, menu);
    }
    else
    {
      menu_inflater.inflate(R.menu.menu_refresh, menu);
    }

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch(item.getItemId())
    {
      case android.R.id.home:
        if(tryLock()) finish();
        return true;
      case R.id.menu_refresh:
        if(tryLock())
        {
          if(!m_fetched_results && !m_fetching_results)
          {
            // The waiting dialog is kept in m_alert so the fetch callback can dismiss it.
            m_alert = AlertUtils.dialogWaiting(this, getString(R.string.alert_loading));

            fetchResults();
          }
        }

        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  //==================================================================/
  // HELPER FUNCTIONS
  //==================================================================/
  private void fetchResults()
  {
    // Set before the request goes out, so triggers that arrive while it is pending skip fetching.
    m_fetching_results = true;

    CheckInApi.getResults(m_event_id, new Consumer<ConsumerResponse>()
    {
      @Override
      public void accept(ConsumerResponse response) throws Exception
      {
        //Dismiss alert dialog
        if(m_alert != null)
        {
          m_alert.dismiss();
          m_alert = null;
        }

        // Any response other than "RESPONSE_SUCCESS", compared case-insensitively, leaves the
        // screen waiting and allows another fetch.
        if(response.getM_response().equalsIgnoreCase("RESPONSE_SUCCESS"))
        {
          m_fetched_results = true;

          //Fade out progress bar and waiting text, results are ready
          final View progress_bar = findViewById(R.id.acir_progress_bar);
          fadeOutView(progress_bar);

          final View waiting_text_view = findViewById(R.id.acir_text_view_waiting_results);
          fadeOutView(waiting_text_view);

          // Matches are read from the in-memory Realm, filtered to this event.
          RealmResults<RLMEventMatch> results = RealmUtils.sharedInstance().getInMemoryRealm().where(RLMEventMatch.class).equalTo("m_event_id", m_event_id).findAll();
          if(results.size() > 0)
          {
            ListView list_view = (ListView) findViewById(R.id.acir_list_view);
            list_view.setVisibility(View.VISIBLE);

            // The Realm results are copied into an ArrayList, which is the list type the adapter's
            // constructor takes.
            ArrayList<RLMEventMatch> matches = new ArrayList<>();
            matches.addAll(results);
            CheckInResultsNLastResultsAdapter adapter = new CheckInResultsNLastResultsAdapter(CheckInResultsActivity.this, R.layout.cell_latest_matches, matches);
            list_view.setAdapter(adapter);
          }
          else
          {
            // An event with no matches shows the no-matches text instead of the list.
            View text_view_no_latest_results = findViewById(R.id.acir_text_view_no_matches);
            text_view_no_latest_results.setVisibility(View.VISIBLE);
          }

          if(m_receiver_get_results != null)
          {
            // No more fetch broadcasts are needed once results are shown.
            LocalBroadcastManager.getInstance(CheckInResultsActivity.this).unregisterReceiver(m_receiver_get_results);
          }

          // Rebuilds the menu so onCreateOptionsMenu swaps refresh for the empty menu.
          invalidateOptionsMenu();
        }
        else
        {
          m_fetched_results = false;
        }

        m_fetching_results = false;
        // Releases the lock taken by the refresh item. It runs on failure too, so the user can
        // refresh again.
        releaseLock();
      }
    });
  }

  private void fadeOutView(final View view)
  {
    // Fades alpha from 1 to 0 over 300 ms. The view is then set GONE so it no longer takes space
    // in the layout.
    ObjectAnimator objAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
    objAnim.setDuration(300);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.play(objAnim);
    animatorSet.addListener(new AnimatorListenerAdapter()
    {
      @Override
      public void onAnimationEnd(Animator animation)
      {
        super.onAnimationEnd(animation);
        view.setVisibility(View.GONE);
      }
    });
    animatorSet.start();
  }
}
