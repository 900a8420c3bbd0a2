/*
 * Lets the user pick one of six chat backgrounds by swiping a ViewPager and tapping a set button,
 * saving the choice as an int page index in shared preferences. onCreate reads the saved index,
 * writes a default when none is stored, opens the pager on that page and marks it with a row of
 * six marker images. While the user swipes, onPageScrolled moves the marker highlight and shows
 * the "selected" label only on the saved page. clickedSet persists the page on screen and updates
 * m_current_saved_position, the field that both the label logic and the next save compare against.
 * The inner pager adapter builds one full-size image page per background.
 */
package com.brarovia.comedy_speed_dating.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseActivity;
import com.brarovia.comedy_speed_dating.common.Constants;

/**
 * The activity is also the pager's page-change listener, so its scroll callback drives the marker
 * and label updates.
 */
public class SettingsChatBackgroundActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Member variables
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    // Page marker
    private ImageView m_image_view_page_marker_1;
    /**
     * The six marker fields correspond to pager positions 0 to 5 and are filled in onCreate, which
     * must run before updatePageMarker uses them.
     */
    private ImageView m_image_view_page_marker_2;
    private ImageView m_image_view_page_marker_3;
    private ImageView m_image_view_page_marker_4;
    private ImageView m_image_view_page_marker_5;
    private ImageView m_image_view_page_marker_6;

    // Currently saved position
    private int m_current_saved_position = 0;


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Standard application workflow methods
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    // --------------------------------------------------------------------------------------------
    // onCreate method
    // --------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle a_bundle)
    {
        // Perform superclass operation
        super.onCreate(a_bundle);

        // Set UI
        setContentView(R.layout.activity_settings_chat_background);

        // Get page marker view
        m_image_view_page_marker_1 = findViewById(R.id.ascb_page_marker_1);
        // Each marker lookup must find its view, because updatePageMarker calls setSelected on
        // these fields without null checks.
        m_image_view_page_marker_2 = findViewById(R.id.ascb_page_marker_2);
        m_image_view_page_marker_3 = findViewById(R.id.ascb_page_marker_3);
        m_image_view_page_marker_4 = findViewById(R.id.ascb_page_marker_4);
        m_image_view_page_marker_5 = findViewById(R.id.ascb_page_marker_5);
        m_image_view_page_marker_6 = findViewById(R.id.ascb_page_marker_6);

        // Get view pager
        ViewPager t_view_pager = findViewById(R.id.ascb_view_pager);

        // Create adapter
        MyPagerAdapter t_adapter = new MyPagerAdapter();

        // Attach adapter to view pager and configure
        t_view_pager.setAdapter(t_adapter);
        // Signals the adapter's data once after attaching it; the page count is fixed at six.
        t_adapter.notifyDataSetChanged();

        // Get saved position
        SharedPreferences t_preferences = getSharedPreferences("CSD_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        // -1 is the "never saved" sentinel, since valid background indexes start at 0.
        m_current_saved_position = t_preferences.getInt("SHARED_PREFERENCES_CHAT_BACKGROUND", -1);

        // If not set, then set to zero
        if(m_current_saved_position == -1)
        {
            // The first visit writes the default background so later reads and other screens find
            // a stored value.
            SharedPreferences.Editor t_editor = t_preferences.edit();
            t_editor.putInt("SHARED_PREFERENCES_CHAT_BACKGROUND", Constants.POSITION_BLE);
            // apply() saves in the background, so the in-memory field is set separately on the
            // next step and the code does not wait for the write.
            t_editor.apply();

            // Keeps the field equal to what was just stored, so the label check and clickedSet
            // compare against the default.
            m_current_saved_position = Constants.POSITION_BLE;
        }

        // Set current page
        t_view_pager.setCurrentItem(m_current_saved_position);

        // Set listener for page change
        t_view_pager.addOnPageChangeListener(this);

        // Update page marks
        updatePageMarker(m_current_saved_position);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Features
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    // --------------------------------------------------------------------------------------------
    // Set button click, saves the currently shown background
    // --------------------------------------------------------------------------------------------

    public void clickedSet(View a_button)
    {
        // Get view pager
        ViewPager t_view_pager = findViewById(R.id.ascb_view_pager);

        // Get current page position
        int t_current_view_position = t_view_pager.getCurrentItem();

        // Save data
        if(t_current_view_position != m_current_saved_position)
        {
            // Writes only when the shown page differs from the saved one, so tapping set again on
            // the saved page does nothing.
            SharedPreferences t_preferences = getSharedPreferences("CSD_SHARED_PREFERENCES", Context.MODE_PRIVATE);
            SharedPreferences.Editor t_editor = t_preferences.edit();
            // The stored value is the raw pager index, so the index-to-image order in
            // instantiateItem decides which background a saved number means.
            t_editor.putInt("SHARED_PREFERENCES_CHAT_BACKGROUND", t_current_view_position);
            t_editor.apply();

            // Adjust label
            TextView t_text_view = findViewById(R.id.ascb_text_view_selected);
            // Shows the label at once, because onPageScrolled does not run again until the pager
            // moves.
            t_text_view.setVisibility(View.VISIBLE);

            // Updating the field after the write means a later swipe back to this page shows the
            // label again.
            m_current_saved_position = t_current_view_position;
        }
    }

    // ----------------------------------------------------------------------------------------
    // Back button
    // ----------------------------------------------------------------------------------------

    @Override
    public void onBackPressed()
    {
        // The back press is let through only when the base activity's lock is granted, so repeated
        // presses cannot run it twice.
        if(tryLock())
        {
            super.onBackPressed();
        }
    }

    // --------------------------------------------------------------------------------------------
    // Menu item selection (like back button)
    // --------------------------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem i_menu_item)
    {
        // Basic checks
        if(i_menu_item.getItemId() == android.R.id.home)
        {
            // Toolbar home follows the same lock rule as the back button and finishes the activity
            // directly.
            if(tryLock())
            {
                finish();
            }

            // Returns true even when the lock is refused, so the home press is not passed on to
            // the superclass.
            return true;
        }

        // Pass up
        return super.onOptionsItemSelected(i_menu_item);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // View pager methods
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onPageScrolled(int i_position, float i_position_offset, int i_position_offset_pixels)
    {
        // ViewPager calls this repeatedly during a drag, with i_position being the left page of
        // the pair on screen; for example, dragging from page 2 toward page 3 reports 2 until page
        // 3 settles.
        updatePageMarker(i_position);

        // The label's visibility is derived again on every scroll callback rather than kept as
        // separate state.
        TextView t_text_view = findViewById(R.id.ascb_text_view_selected);
        if(null != t_text_view)
        {
            // INVISIBLE rather than GONE keeps the label's space reserved, so the layout does not
            // shift as the user swipes.
            if(m_current_saved_position != i_position)
            {
                t_text_view.setVisibility(View.INVISIBLE);
            }
            else
            {
                t_text_view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Left empty: the marker and label are already updated from onPageScrolled.
     */
    @Override
    public void onPageSelected(int i_position)
    {
        // There is no implementation at this time
    }

    /**
     * Required by the listener interface; scroll-state changes need no handling here.
     */
    @Override
    public void onPageScrollStateChanged(int i_state)
    {
        // There is no implementation at this time
    }

    // --------------------------------------------------------------------------------------------
    // Update page marker
    // --------------------------------------------------------------------------------------------

    private void updatePageMarker(int i_position)
    {
        // Maps a pager position to marker position+1; for example, position 3 selects marker 4 and
        // deselects markers 3 and 5.
        switch(i_position)
        {
            // Page 0 has no left neighbour, so only marker 2 is deselected.
            case 0:
                m_image_view_page_marker_1.setSelected(true);
                m_image_view_page_marker_2.setSelected(false);
                break;

            case 1:
                m_image_view_page_marker_1.setSelected(false);
                m_image_view_page_marker_2.setSelected(true);
                m_image_view_page_marker_3.setSelected(false);
                break;

            case 2:
                m_image_view_page_marker_2.setSelected(false);
                m_image_view_page_marker_3.setSelected(true);
                m_image_view_page_marker_4.setSelected(false);
                break;

            case 3:
                m_image_view_page_marker_3.setSelected(false);
                m_image_view_page_marker_4.setSelected(true);
                m_image_view_page_marker_5.setSelected(false);
                break;

            case 4:
                m_image_view_page_marker_4.setSelected(false);
                m_image_view_page_marker_5.setSelected(true);
                m_image_view_page_marker_6.setSelected(false);
                break;

            // Position 5, and any value above 4, selects the last marker; page 5 has no right
            // neighbour, so only marker 5 is deselected.
            default:
                m_image_view_page_marker_5.setSelected(false);
                m_image_view_page_marker_6.setSelected(true);
                break;
        }
    }


    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // PagerAdapter pager adapter (for chat backgrounds)
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    private class MyPagerAdapter extends PagerAdapter
    {
        ////////////////////////////////////////////////////////////////////////////////////////////
        //
        // Class variables
        //
        ////////////////////////////////////////////////////////////////////////////////////////////

        private final int NUM_BACKGROUND = 6;


        ////////////////////////////////////////////////////////////////////////////////////////////
        //
        // Constructor
        //
        ////////////////////////////////////////////////////////////////////////////////////////////

        // ----------------------------------------------------------------------------------------
        // Constructor
        // ----------------------------------------------------------------------------------------

        private MyPagerAdapter() {}


        ////////////////////////////////////////////////////////////////////////////////////////////
        //
        // PagerAdapter manager methods
        //
        ////////////////////////////////////////////////////////////////////////////////////////////

        // ----------------------------------------------------------------------------------------
        // Instantiate item
        // ----------------------------------------------------------------------------------------

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup i_container, int i_position)
        {
            // Create a view
            ImageView t_back_image_view = new ImageView(SettingsChatBackgroundActivity.this);
            // CENTER_CROP fills the page and crops the overflow, so the preview keeps the image's
            // proportions at any screen ratio.
            t_back_image_view.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Set image based on position
            switch (i_position)
            {
                // The case labels must be distinct compile-time constants; their values decide
                // which pager index, and so which saved preference value, shows each background.
                case Constants.POSITION_BLE:
                    t_back_image_view.setImageResource(R.drawable.chat_ble);
                    break;

                case Constants.POSITION_LEAF:
                    t_back_image_view.setImageResource(R.drawable.chat_leaf);
                    break;

                case Constants.POSITION_MOZAIC:
                    t_back_image_view.setImageResource(R.drawable.chat_mozaic);
                    break;

                case Constants.POSITION_OCEAN:
                    t_back_image_view.setImageResource(R.drawable.chat_ocean);
                    break;

                case Constants.POSITION_ROSE:
                    t_back_image_view.setImageResource(R.drawable.chat_rose);
                    break;

                // Any index not matched by the five named constants, including the sixth page,
                // shows the wood background.
                default:
                    t_back_image_view.setImageResource(R.drawable.chat_wood);
                    break;
            }

            // The image fills the wrapper layout in both directions.
            t_back_image_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Create linear layout
            LinearLayout t_layout = new LinearLayout(SettingsChatBackgroundActivity.this);
            // The wrapper layout is what the pager holds and later removes; the image view is only
            // its single child.
            t_layout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams t_layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A transparent wrapper background means only the image is seen behind the page.
            t_layout.setBackgroundColor(Color.TRANSPARENT);
            t_layout.setLayoutParams(t_layout_params);
            // The image is added to the wrapper before the wrapper goes into the container, so the
            // page is complete when the pager lays it out.
            t_layout.addView(t_back_image_view);

            // Add to container
            i_container.addView(t_layout);

            // Return layout with image
            return t_layout;
        }

        // ----------------------------------------------------------------------------------------
        // Destroy item
        // ----------------------------------------------------------------------------------------

        @Override
        public void destroyItem(@NonNull ViewGroup i_container, int i_position, @NonNull Object i_object)
        {
            // Remove layout
            i_container.removeView(((LinearLayout)i_object));
        }

        // ----------------------------------------------------------------------------------------
        // Number of items
        // ----------------------------------------------------------------------------------------

        @Override
        public int getCount()
        {
            // Six pages, matching the six marker views and the six image branches above.
            return NUM_BACKGROUND;
        }

        // ----------------------------------------------------------------------------------------
        // Instance comparer
        // ----------------------------------------------------------------------------------------

        @Override
        public boolean isViewFromObject(@NonNull View i_view, @NonNull Object i_object)
        {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key; destroyItem's cast to LinearLayout relies on the same fact.
            return i_view == i_object;
        }
    }
}
