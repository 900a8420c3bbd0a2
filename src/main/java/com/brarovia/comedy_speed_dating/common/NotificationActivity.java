/*
 * Routes a tapped push notification to the right screen using its "type" extra, which may be
 * "chat" or "check_in" in any letter case, and then always finishes. When LifeCycleHandler.started
 * is 0, RootActivity starts in a new task and is told which fragment to open. Otherwise
 * RootActivity is brought forward with SINGLE_TOP and CLEAR_TOP. For a check-in, the application's
 * current activity is reopened if it is one of the two check-in screens, and RootActivity is used
 * otherwise; the notification's string extras are copied onto that intent. A missing or unknown
 * type only finishes the activity.
 */
package com.brarovia.comedy_speed_dating.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brarovia.comedy_speed_dating.check_in.CheckInDateNSendResultRootActivity;
import com.brarovia.comedy_speed_dating.check_in.CheckInResultsActivity;
import com.brarovia.comedy_speed_dating.root.RootActivity;

public class NotificationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a value of exactly 0 takes this branch; any other value, negative ones included,
        // goes to the else branch.
        if (LifeCycleHandler.started == 0) {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null &&
                        bundle.containsKey("type")) {
                    String action_type = bundle.getString("type");
                    if (action_type != null) {
                        // The chat and check_in cases differ only in the fragment key that
                        // RootActivity receives.
                        if (action_type.equalsIgnoreCase("chat")) {
                            Intent intent_new = new Intent(this, RootActivity.class);
                            intent_new.putExtra("INTENT_ACTION_FRAGMENT_TO_START", "FRAGMENT_CHATS");
                            intent_new.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent_new);
                        } else if (action_type.equalsIgnoreCase("check_in")) {
                            Intent intent_new = new Intent(this, RootActivity.class);
                            intent_new.putExtra("INTENT_ACTION_FRAGMENT_TO_START", "FRAGMENT_CHECK_IN");
                            intent_new.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent_new);
                        }
                    }
                }
            }
        } else {

            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey("type")) {
                    String action_type = bundle.getString("type");
                    if (action_type != null) {
                        if (action_type.equalsIgnoreCase("chat")) {

                            if (getSupportFragmentManager().findFragmentByTag("FRAGMENT_CHATS") == null) {
                                Intent intent_new = new Intent(this, RootActivity.class);
                                intent_new.putExtra("INTENT_ACTION_FRAGMENT_TO_START", "FRAGMENT_CHATS");
                                // With CLEAR_TOP, activities above an existing RootActivity are
                                // removed. With SINGLE_TOP, that instance gets the intent through
                                // onNewIntent instead of a new instance being created.
                                intent_new.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent_new);
                            }
                        } else if (action_type.equalsIgnoreCase("check_in")) {

                            Intent activityIntent;
                            CSDApplication CSDApp = (CSDApplication) getApplication();

                            // If the application object is null, no activity is started, but
                            // finish below still runs.
                            if (CSDApp != null) {
                                Class <?> currentActivityClass = CSDApp.getM_current_activity();

                                // The classes are compared by identity. For example, if the
                                // application reports CheckInResultsActivity as current, that same
                                // screen is reopened with the new extras instead of switching to
                                // RootActivity.
                                if (currentActivityClass == CheckInDateNSendResultRootActivity.class) {
                                    activityIntent = new Intent(this, CheckInDateNSendResultRootActivity.class);
                                }else if (currentActivityClass == CheckInResultsActivity.class) {
                                    activityIntent = new Intent(this, CheckInResultsActivity.class);
                                } else {
                                    activityIntent = new Intent(this, RootActivity.class);
                                    activityIntent.putExtra("INTENT_ACTION_FRAGMENT_TO_START", "FRAGMENT_CHECK_IN");
                                }

                                activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Only String extras are forwarded. Extras of any other type are
                                // dropped, while "type" itself is a String and is copied, so
                                // "check_in" reaches the target too.
                                for (String key : bundle.keySet()) {
                                    try {
                                        if (bundle.get(key) instanceof String)
                                            activityIntent.putExtra(key, bundle.getString(key));
                                    } catch (ClassCastException e) {
                                        e.printStackTrace();
                                    }
                                }
                                startActivity(activityIntent);
                            }
                        }
                    }
                }
            }
        }
        // Every path reaches this line, so this routing screen never stays in the back stack.
        finish();
    }
}
