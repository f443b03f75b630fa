/*
 * Shows one chat image full screen. Callers build the launch intent with newIntent, which stores
 * the URL under IMAGE_URL. onCreate reads it back and loads the image through GlideImageLoader,
 * which is also given the progress bar. The back view closes the screen.
 */
package com.rentefen.beat2beatapp.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.ui.BaseActivity;
import com.rentefen.beat2beatapp.utils.GlideImageLoader;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class FullScreenImageActivity extends BaseActivity {

    public final static String IMAGE_URL = "image_url";

    ImageView mainImage;
    FrameLayout back;
    ProgressBar progressBar;

    public static Intent newIntent(String imageUrl, @NonNull Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(IMAGE_URL, imageUrl);

        Intent intent = new Intent(context, FullScreenImageActivity.class);
        intent.putExtras(bundle);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image);

        mainImage = findViewById(R.id.main_image);
        back = findViewById(R.id.back);
        progressBar = findViewById(R.id.progress_bar);

        // Set before the early returns, so the screen can still be closed when no image is given.
        back.setOnClickListener(v -> onBackPressed());

        if (getIntent().getExtras() == null) {
            return;
        }

        // A missing key and a null URL from newIntent both come back as the empty default. The
        // next check then returns early and leaves the image view empty.
        String imageUrl = getIntent().getExtras().getString(IMAGE_URL, "");

        if (imageUrl.isEmpty()) {
            return;
        }

        loadAndShowImage(imageUrl);
    }

    private void loadAndShowImage(String imageUrl) {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH);

        new GlideImageLoader(mainImage, progressBar)
                .load(imageUrl, requestOptions);
    }
}
