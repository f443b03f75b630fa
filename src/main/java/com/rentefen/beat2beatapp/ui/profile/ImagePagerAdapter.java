/*
 * Builds one full-screen image page per URL for a ViewPager. Each page's inflated View is itself
 * the key object that ViewPager tracks, so isViewFromObject compares by identity and destroyItem
 * removes that same view. Images load through GlideImageLoader, which is handed the page's
 * progress bar.
 */
package com.rentefen.beat2beatapp.ui.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.utils.GlideImageLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    List<String> photoUrls;

    public ImagePagerAdapter(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View layout = inflater.inflate(R.layout.item_full_screen_image, container, false);
        ImageView photo = layout.findViewById(R.id.image_pager);
        ProgressBar progressBar = layout.findViewById(R.id.progress_pager);

        // With a null or empty list the URL stays empty, though getCount is then 0, so the pager
        // should not ask for pages.
        String imageUrl = "";
        if (photoUrls != null && !photoUrls.isEmpty()) {
            imageUrl = photoUrls.get(position);
        }


        // The signature is keyed on the URL, so cached results are told apart per URL. RGB_565
        // uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory.
        RequestOptions options = new RequestOptions().signature(new ObjectKey(imageUrl))
                .format(DecodeFormat.PREFER_RGB_565)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        new GlideImageLoader(photo, progressBar).load(imageUrl, options);
        // ViewPager requires the page to be added to the container before the key object is
        // returned.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        if (photoUrls == null) {
            return 0;
        } else {
            return photoUrls.size();
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
