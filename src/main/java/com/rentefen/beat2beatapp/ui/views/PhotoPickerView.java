/*
 * Photo slot built from an inflated layout holding an image view and a delete button. The button
 * starts hidden, callers show it through setVisibilityOnDeleteButton, and taps on it are forwarded
 * to the registered Callback. clear hides the button again and removes the image.
 */
package com.rentefen.beat2beatapp.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.rentefen.beat2beatapp.R;

public class PhotoPickerView extends FrameLayout {
    private ImageView rootView;
    private AppCompatImageView deleteView;
    private Callback callback;

    public PhotoPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        inflate(context, R.layout.setting_photo_view, this);
        rootView = findViewById(R.id.settings_photo_placeholder);
        deleteView = findViewById(R.id.settings_photo_delete_button);
        // The callback is looked up on each tap, so one set after inflation is used, and with none
        // set the tap is ignored.
        deleteView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onPhotoDeleteClicked();
            }
        });
        deleteView.setVisibility(GONE);
    }

    /**
     * Callers load photos straight into this view; clear is the matching reset.
     */
    public ImageView getImageView() {
        return rootView;
    }

    public void setOnPhotoDeleteClickListener(Callback callback) {
        this.callback = callback;
    }

    public void setVisibilityOnDeleteButton(int visibility) {
        deleteView.setVisibility(visibility);
    }

    public void clear() {
        deleteView.setVisibility(GONE);
        rootView.setImageDrawable(null);
        rootView.invalidate();
    }

    public interface Callback {

        void onPhotoDeleteClicked();
    }
}
