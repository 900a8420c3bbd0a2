/*
 * Shows the images of an event's venue in a swipeable ViewPager with a row of dot markers under
 * it. onCreate reads the event id extra, finds the event and then its venue in the Realm from
 * getInMemoryRealm(), and keeps the venue's image list in m_venue_images. It then builds one dot
 * per image and gives the pager an adapter with the same count. The adapter creates each page on
 * demand and loads its image through Fresco. Scroll callbacks move the selected dot and show or
 * hide a label, and leaving by back or home goes ahead only when tryLock() returns true.
 */
package com.brarovia.comedy_speed_dating.event;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarovia.comedy_speed_dating.R;
import com.brarovia.comedy_speed_dating.common.BaseActivity;
import com.brarovia.comedy_speed_dating.common.model.RLMEvent;
import com.brarovia.comedy_speed_dating.common.model.RLMVenue;
import com.brarovia.comedy_speed_dating.common.model.RLMVenueImage;
import com.brarovia.comedy_speed_dating.common.utils.RealmUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class EventVenueImagesGallery extends BaseActivity implements ViewPager.OnPageChangeListener
{
    /**
     * One dot per image, in page order. Index i belongs to page i, which updatePageMarker relies
     * on.
     */
    private List<ImageView> m_image_view_page_marker_list;
    /**
     * Starts at 0 and is never reassigned in this class, so page 0 is both the opening page and
     * the only page that shows the selected label.
     */
    private int m_current_saved_position = 0;
    /**
     * The adapter reads this list by page index, so it must hold at least as many items as the
     * count given to the adapter in onCreate.
     */
    private RealmList<RLMVenueImage> m_venue_images;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_venue_images_gallery);

        m_image_view_page_marker_list = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null)
        {
            // -1 marks a missing extra, so an event whose id is really -1 cannot be opened here.
            int selected_event_id = intent.getIntExtra("INTENT_EXTRA_EVENT_ID", -1);
            if (selected_event_id != -1)
            {
                Realm realm = RealmUtils.sharedInstance().getInMemoryRealm();
                RLMEvent event = realm.where(RLMEvent.class).equalTo("m_id", selected_event_id).findFirst();
                if (event != null)
                {
                    RLMVenue venue = realm.where(RLMVenue.class).equalTo("m_id", event.getM_venue_id()).findFirst();
                    if (venue != null)
                    {
                        // Stays null when the extra, the event or the venue is missing, and the
                        // gallery is then empty.
                        m_venue_images = venue.getM_images();
                    }
                }
            }
        }

        // Page dots
        LinearLayout imageViewPageMarkerLayout = (LinearLayout) findViewById(R.id.aevig_layout_page_marker);
        // Converts dp to pixels for the current screen; at a density of 2.0, 10dp gives 20px and
        // the 4dp margin gives 8px, with any fraction cut off by the int cast.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        int marginX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        // Dots and adapter both use this one count, which keeps dot i and page i in step.
        int size = m_venue_images == null ? 0 : m_venue_images.size();
        for (int i = 0; i < size; i++)
        {
            ImageView imageViewPageMarker = new ImageView(this);
            imageViewPageMarker.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageViewPageMarker.setImageResource(R.drawable.selector_page);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
            layoutParams.setMarginEnd(marginX);
            layoutParams.weight = 1;
            imageViewPageMarkerLayout.addView(imageViewPageMarker, layoutParams);
            m_image_view_page_marker_list.add(imageViewPageMarker);
        }

        // Image slider
        ViewPager viewPager = (ViewPager) findViewById(R.id.aevig_view_pager);
        // The page count is fixed when the adapter is built, so later changes to the image list
        // are not picked up.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(size);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(m_current_saved_position);
        viewPager.addOnPageChangeListener(this);
        // Called directly because no scroll callback fires for the initial page, so the first dot
        // would stay unselected. With no images there is no dot.
        if (size > 0)
            updatePageMarker(m_current_saved_position);
    }

    @Override
    public void onBackPressed()
    {
        // When tryLock() returns false the back press is swallowed and the activity stays open.
        if (tryLock())
        {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            // The home press is reported as handled (true) even when tryLock() fails and the
            // activity does not finish.
            if (tryLock())
            {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // position is the leftmost page partly on screen. Dragging from page 2 back toward page 1
        // moves the dot to 1 at once, while dragging toward page 3 keeps it on 2 until page 3
        // fills the view.
        updatePageMarker(position);
        TextView textViewSelected = (TextView) findViewById(R.id.ascb_text_view_selected);
        if (textViewSelected != null)
        {
            // The label shows only while the leftmost visible page is the saved position, and it
            // hides as soon as another page takes that slot.
            if (m_current_saved_position != position)
            {
                textViewSelected.setVisibility(View.INVISIBLE);
            }
            else
            {
                textViewSelected.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {}

    /**
     * Only the dots on either side of position are cleared, so this relies on position moving by
     * at most one between calls. For example, with three dots at position 2, dot 1 is cleared and
     * dot 2 is selected.
     */
    private void updatePageMarker(int position)
    {
        if (position > 0)
        {
            m_image_view_page_marker_list.get(position - 1).setSelected(false);
        }
        // position must be a valid index; an empty list throws here, which is why onCreate checks
        // size > 0 first.
        m_image_view_page_marker_list.get(position).setSelected(true);
        if (position < m_image_view_page_marker_list.size() - 1)
        {
            m_image_view_page_marker_list.get(position + 1).setSelected(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    /**
     * Builds one page view per image when the pager asks for it and removes it when the page is
     * dropped. isViewFromObject works by identity because instantiateItem returns the same view it
     * adds.
     */
    private class MyPagerAdapter extends PagerAdapter
    {
        private int m_num_images;

        MyPagerAdapter(int size)
        {
            m_num_images = size;
        }

        @Override
        public int getCount()
        {
            return m_num_images;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(EventVenueImagesGallery.this);
            simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER);
            // The placeholder stays visible until the image loads, and it is all that shows when
            // the entry or its image string is null.
            simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.default_background);

            // Not null here: a non-zero count only arises from a non-null list, and with a count
            // of 0 this method is never called.
            RLMVenueImage venue_image = m_venue_images.get(position);
            if (venue_image != null)
            {
                if (venue_image.getM_image() != null)
                {
                    // Asks Fresco to decode toward 512 by 512 pixels, which limits memory per page
                    // whatever the source size.
                    int image_size = 512;
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(venue_image.getM_image())).setResizeOptions(new ResizeOptions(image_size, image_size)).build();
                    // Passes in the view's current controller so Fresco can reuse it rather than
                    // build a new one.
                    PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.getController()).setImageRequest(imageRequest);
                    simpleDraweeView.setController(controller.build());
                }
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            simpleDraweeView.setLayoutParams(layoutParams);

            LinearLayout pagerView = new LinearLayout(EventVenueImagesGallery.this);
            pagerView.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams pagerViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            pagerView.setBackgroundColor(Color.TRANSPARENT);
            pagerView.setLayoutParams(pagerViewLayoutParams);

            pagerView.addView(simpleDraweeView);
            // The wrapper, not the drawee, is added and returned, which is why destroyItem casts
            // to LinearLayout and isViewFromObject compares against it.
            container.addView(pagerView);
            return pagerView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
        {
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
        {
            return view == object;
        }
    }
}
