/*
 * Full-screen activity that pages through a list of image URLs, starting at a given position.
 * newIntent writes the URL list and start index under the keys that onCreate reads. When the user
 * goes back, the page then showing is returned to the caller as an activity result.
 */
package com.rentefen.beat2beatapp.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.ui.BaseActivity;

import java.util.ArrayList;

public class ImagePagerActivity extends BaseActivity {

    public static final String EXTRAS = "extras";
    public static final String IMAGE_POSITION_PARCEL = "image_pos";
    public static final String IMAGE_URLS = "image_urls";
    private ImagePagerAdapter adapter;

    private ViewPager pager;
    private FrameLayout back;

    /**
     * The caller must start this intent for a result to receive the final page position from
     * onBackPressed.
     */
    public static Intent newIntent(ArrayList<String> imageUrls, int currentImagePos, @NonNull Context context) {
        Bundle extras = new Bundle();
        extras.putInt(IMAGE_POSITION_PARCEL, currentImagePos);
        extras.putStringArrayList(IMAGE_URLS, imageUrls);
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        pager = findViewById(R.id.pager);
        back = findViewById(R.id.back);
        back.setOnClickListener(v -> onBackPressed());
        Bundle bundle = getIntent().getExtras();
        // Without extras, no adapter is set and the pager stays empty, though the back button
        // still works.
        if (bundle != null) {
            ArrayList<String> photoUrls = bundle.getStringArrayList(IMAGE_URLS);
            // A missing position defaults to the first page.
            int currentPID = bundle.getInt(IMAGE_POSITION_PARCEL, 0);
            adapter = new ImagePagerAdapter(photoUrls);
            pager.setAdapter(adapter);
            pager.setCurrentItem(currentPID);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Reads the page before super.onBackPressed finishes the activity. setResult must come
        // before finishing for the result to reach the caller.
        int currentImagePos = pager.getCurrentItem();
        intent.putExtra("pager_pos", currentImagePos);
        // The caller gets result code 456 with the page index under "pager_pos".
        setResult(456, intent);
        super.onBackPressed();
    }
}
