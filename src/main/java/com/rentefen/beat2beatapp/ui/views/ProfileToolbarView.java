/*
 * Toolbar with a title, a round profile picture and a navigation container. init wires each of the
 * three to forward clicks through RxClickDecorator to a listener that can be set later. Every
 * handler checks its listener for null, so a click before a listener is set does nothing. The
 * navigation container starts hidden and appears only once a navigation listener is registered.
 * setUserPic loads a remote image with Glide, or falls back to the stub drawable.
 */
package com.rentefen.beat2beatapp.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.GlideApp;
import com.rentefen.beat2beatapp.utils.RxClickDecorator;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileToolbarView extends LinearLayout {


    private TextView titleView;
    private CircleImageView profileImage;
    private View navigationView;

    private OnTitleClickListener titleClickListener;
    /**
     * Typed with ToolbarView's interface, so one navigation callback can serve both toolbars.
     */
    private ToolbarView.OnNavigationClickListener clickListener;
    private OnUserImageClickListener imageClickListener;

    public ProfileToolbarView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ProfileToolbarView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileToolbarView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Registering this listener is the only thing that makes the navigation container visible.
     */
    public void setOnNavigationClickListener(@NonNull ToolbarView.OnNavigationClickListener listener) {
        clickListener = listener;
        navigationView.setVisibility(VISIBLE);
    }

    public void setOnTitleClickListener(@NonNull OnTitleClickListener listener){
        titleClickListener = listener;
    }

    public void setOnUserPickClickListener(@NonNull OnUserImageClickListener listener){
        imageClickListener = listener;
    }

    /**
     * Unlike the String overload, this also applies the SettingsToolbarTitleText appearance, and
     * that appearance stays for text set later through either overload.
     */
    public void setTitle(@StringRes int textResId) {
        titleView.setText(textResId);
        titleView.setTextAppearance(getContext(), R.style.SettingsToolbarTitleText);
    }

    public void setTitle(String text){
        titleView.setText(text);
    }

    /**
     * Every setter uses the views found here, so this must run first. The lambdas read the
     * listener fields at click time, so listeners set afterwards still take effect.
     */
    private void init(@NonNull Context context) {
        inflate(context, R.layout.view_profile_toolbar, this);
        titleView = findViewById(R.id.view_toolbar_text);
        titleView.setOnClickListener(new RxClickDecorator(v -> {
            if (titleClickListener != null){
                titleClickListener.onTitleClicked();
            }
        }));
        profileImage = findViewById(R.id.profile_img);
        profileImage.setOnClickListener(new RxClickDecorator(v -> {
            if (imageClickListener != null){
                imageClickListener.onImageClicked();
            }
        }));
        navigationView = findViewById(R.id.view_toolbar_nav_container);
        navigationView.setVisibility(GONE);
        navigationView.setOnClickListener(new RxClickDecorator(v -> {
            if (clickListener != null) {
                clickListener.onNavigationClicked();
            }
        }));
    }

    public interface OnTitleClickListener{
        void onTitleClicked();
    }

    /**
     * A null or empty URL skips Glide and shows the stub. Otherwise the URL is the cache
     * signature, the stub shows while loading, and the image decodes as RGB_565 and is
     * center-cropped. The disk cache keeps the transformed resource.
     */
    public void setUserPic(@NonNull String imgUrl){
        if (!TextUtils.isEmpty(imgUrl)) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_profile_stub)
                    .signature(new ObjectKey(imgUrl))
                    .format(DecodeFormat.PREFER_RGB_565)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            GlideApp.with(this)
                    .load(imgUrl)
                    .apply(options)
                    .into(profileImage);
        } else {
            profileImage.setImageResource(R.drawable.ic_profile_stub);
        }
    }

    public interface OnUserImageClickListener{
        void onImageClicked();
    }
}
