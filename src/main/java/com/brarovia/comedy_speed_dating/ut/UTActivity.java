/*
 * Test screen whose only action is a button handler that switches the send-message group between
 * shown and hidden.
 */
package com.brarovia.comedy_speed_dating.ut;

import android.os.Bundle;
import android.view.View;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseActivity;

public class UTActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    public void clickedSend(View v) {

        View send = findViewById(R.id.at_group_send_message);
        if (send != null) {
            // Any state other than VISIBLE, whether GONE or INVISIBLE, becomes VISIBLE, so a
            // second tap hides the group again.
            if (send.getVisibility() == View.VISIBLE) {
                send.setVisibility(View.GONE);
            } else {
                send.setVisibility(View.VISIBLE);
            }
        }
    }
}
