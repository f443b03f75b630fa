/*
 * Handles the outcome of an image pick for one photo slot on the settings screen. On success it
 * loads the chosen picture into the slot's ImageView and shows the slot's delete button; on
 * failure it hides that button.
 */
package com.rentefen.beat2beatapp.ui.settings;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.rentefen.beat2beatapp.data.GlideApp;
import com.rentefen.beat2beatapp.ui.views.PhotoPickerView;
import com.rentefen.beat2beatapp.utils.Dimens;
import com.rentefen.beat2beatapp.utils.FileUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class SettingsPickerClickListener extends BasePickerClickListener {

    private final ImageView targetView;
    private final PhotoPickerView targetPhotoPicker;

    /**
     * Casts the picker's tag to Integer for the superclass, so the picker must carry an Integer
     * tag or the cast throws ClassCastException.
     */
    SettingsPickerClickListener(ImageSources sources,
                                       PickerClickCallback callback,
                                       ImageView targetView,
                                       PhotoPickerView targetPhotoPicker) {
        super(sources, callback, true, (Integer) targetPhotoPicker.getTag());
        this.targetView = targetView;
        this.targetPhotoPicker = targetPhotoPicker;
    }

    /**
     * Resolves the Uri to a file path and turns off both disk and memory caching, so a new file
     * picked at an already used path still shows its new content. The image is center-cropped and
     * its corners rounded by 8 dp converted to pixels.
     */
    @Override
    protected void onSuccess(Uri imageUri, Context context) {
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners((int) Dimens.dpToPixel(8)));

        GlideApp
                .with(context)
                .load(FileUtils.getPath(context, imageUri))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .apply(requestOptions)
                .into(targetView);

        targetPhotoPicker.setVisibilityOnDeleteButton(View.VISIBLE);
    }

    @Override
    protected void onFailure() {
        targetPhotoPicker.setVisibilityOnDeleteButton(View.GONE);
    }
}
