/*
 * Builds the settings screen: it inflates the scrolling layout, fills in the app version label and
 * attaches click handlers to five controls. Two of the controls open the chat background and
 * blocked users activities. The other three open external pages with ACTION_VIEW: the terms page,
 * the store listing and a notification help page. Each handler runs only when the base fragment's
 * tryLock is granted and calls releaseLockWDelay after starting the activity, so fast repeated
 * taps start at most one screen.
 */
package com.brarovia.comedy_speed_dating.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseFragment;
import com.brarovia.comedy_speed_dating.common.Constants;

/**
 * Fragment with no fields; all of its state is the inflated view tree returned from onCreateView.
 */
public class SettingsFragment extends BaseFragment 
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Standard application workflow methods 
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    // --------------------------------------------------------------------------------------------
    // onCreateView method
    // --------------------------------------------------------------------------------------------

    @Override
    public View onCreateView(@NonNull LayoutInflater a_inflater, ViewGroup a_container, Bundle a_saved_instance)
    {
        // Inflate fragment layout
        final ScrollView t_layout = (ScrollView) a_inflater.inflate(R.layout.fragment_settings, a_container, false);

        // Get version info
        try
        {
            // getContext can be null when the fragment is not attached, and the version label is
            // then left as the layout has it.
            Context t_context = getContext();
            if(null != t_context)
            {
                // Flags of 0 ask only for the basic package info, which is enough for the version
                // name and code.
                PackageInfo t_pkg_info = t_context.getPackageManager().getPackageInfo(t_context.getPackageName(), 0);

                String t_version = t_pkg_info.versionName;
                // versionCode is an int and is turned into text for the placeholder replacement;
                // for example, a code of 42 gives "42".
                String t_build = Integer.toString(t_pkg_info.versionCode);

                TextView t_text_view_version = t_layout.findViewById(R.id.fs_text_view_version);
                // Replaces the literal placeholders BUILD and then VERSION in the resource string;
                // a string without them is shown unchanged.
                t_text_view_version.setText(getString(R.string.settings_text_version).replace("BUILD", t_build).replace("VERSION", t_version));
            }
        }
        catch (PackageManager.NameNotFoundException i_exception)
        {
            // Looking up the app's own package is not expected to fail; if it does, the trace is
            // printed and the rest of the screen is still built.
            i_exception.printStackTrace();
        }

        // Chat settings button 
        Button t_settings_chat_background = t_layout.findViewById(R.id.fs_button_chat_background);
        // Each handler follows the same order: take the lock, start the activity, then release
        // after a delay, so a second tap during the screen change is ignored.
        t_settings_chat_background.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View i_view)
            {
                if(tryLock())
                {
                    Intent t_intent = new Intent(getActivity(), SettingsChatBackgroundActivity.class);
                    startActivity(t_intent);

                    // The lock is released after a delay rather than at once, so a tap that
                    // arrives while the new screen is opening is still blocked.
                    releaseLockWDelay();
                }
            }
        });

        // Chat blocked users button
        Button t_settings_chat_blocked_users = t_layout.findViewById(R.id.fs_button_chat_blocked_users);
        // Same lock order as above, opening the blocked users activity.
        t_settings_chat_blocked_users.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View i_view)
            {
                if(tryLock())
                {
                    Intent t_intent = new Intent(getActivity(), SettingsBlockedUsersActivity.class);
                    startActivity(t_intent);

                    releaseLockWDelay();
                }
            }
        });

        // Tncs button 
        Button t_settings_tncs = t_layout.findViewById(R.id.fs_button_tncs);
        t_settings_tncs.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View i_view)
            {
                if(tryLock())
                {
                    // Start activity
                    Uri t_tncs_link = Uri.parse("https://www.app-terms.example/Tncs");
                    // ACTION_VIEW with a web address lets the system pick a browser; if no app can
                    // handle it, startActivity throws.
                    Intent t_intent = new Intent(Intent.ACTION_VIEW, t_tncs_link);
                    startActivity(t_intent);

                    releaseLockWDelay();
                }
            }
        });

        // Rate us
        Button t_settings_rate_us = t_layout.findViewById(R.id.fs_button_rate_us);
        // Opens the store listing from the address held in Constants, with the same lock handling.
        t_settings_rate_us.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View i_view)
            {
                if(tryLock())
                {
                    // Start activity
                    Intent t_intent = new Intent(Intent.ACTION_VIEW);
                    t_intent.setData(Uri.parse(Constants.GOOGLE_STORE_LINK));
                    startActivity(t_intent);

                    releaseLockWDelay();
                }
            }
        });

        // Notification issues
        TextView t_noti_issues = t_layout.findViewById(R.id.fs_text_view_notification_help);
        // The help string is parsed as HTML so its markup shows as styled text; the click handler
        // below does the navigation.
        t_noti_issues.setText(Html.fromHtml(getString(R.string.settings_notification_help)));
        // The whole text view is one click target, whatever the HTML contains.
        t_noti_issues.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View i_view)
            {
                if(tryLock())
                {
                    Intent t_intent = new Intent(Intent.ACTION_VIEW);
                    // The notification help address comes from Constants and is opened with
                    // ACTION_VIEW, like the store link.
                    t_intent.setData(Uri.parse(Constants.NOTIFICATION_HELP_LINK));
                    startActivity(t_intent);

                    releaseLockWDelay();
                }
            }
        });

        // Returns the inflated layout, not attached to the container, because the fragment manager
        // adds it itself.
        return t_layout;
    }
}
