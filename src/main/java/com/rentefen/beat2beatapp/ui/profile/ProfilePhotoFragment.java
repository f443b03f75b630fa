/*
 * Shows one profile photo, loaded from a URL, and reports taps together with the whole photo list
 * and this photo's index. newInstance puts the URL into the arguments Bundle and hands the list,
 * index and listener over as plain fields. onViewCreated reads the URL back, loads it into the
 * image view through Glide and installs the click handler. Only the Bundle survives when the
 * system recreates the fragment, so the three fields start empty on such an instance until
 * something sets them again.
 */
package com.rentefen.beat2beatapp.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.GlideApp;
import com.rentefen.beat2beatapp.data.internal.user.UserFileEntity;
import com.rentefen.beat2beatapp.ui.base.MoxyXFragment;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.List;

public class ProfilePhotoFragment extends MoxyXFragment {

    /**
     * Key for the photo URL in the arguments Bundle; newInstance writes it and onViewCreated reads
     * it with the same key.
     */
    private static final String EXTRA_PHOTO_URL = "extra_photo_url";
    private ImageView imageView;
    /**
     * These three fields are not saved in the Bundle, so a recreated fragment holds null, null and
     * 0 until they are assigned again.
     */
    ProfilePhotoClickListener profilePhotoClickListener;
    List<UserFileEntity> items;
    int position;

    /**
     * Only the URL goes into the arguments Bundle; items, position and the listener are set as
     * plain fields on the new instance, and ProfilePhotoAdapter sets them again on a restored one.
     */
    public static ProfilePhotoFragment newInstance(@NonNull final String photoUrl,
                                                   @NonNull final List<UserFileEntity> items,
                                                   final int position,
                                                   @NonNull final ProfilePhotoClickListener profilePhotoClickListener) {

        final Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PHOTO_URL, photoUrl);
        final ProfilePhotoFragment profilePhotoFragment = new ProfilePhotoFragment();
        profilePhotoFragment.setArguments(bundle);
        profilePhotoFragment.items = items;
        profilePhotoFragment.position = position;
        profilePhotoFragment.profilePhotoClickListener = profilePhotoClickListener;
        return profilePhotoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater,
                             final @Nullable ViewGroup container,
                             final @Nullable Bundle savedInstanceState) {
        // With a null parent the root's layout_* attributes from the XML are not applied; the
        // fragment manager attaches the returned view to the container itself.
        return inflater.inflate(R.layout.profile_photo_fragment, null);
    }

    @Override
    public void onViewCreated(final @NonNull View view, final @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.profile_photo_fragment_image);
        // Without arguments nothing is loaded and no click handler is set, so the image stays
        // empty and taps do nothing.
        if (getArguments() != null) {
            final String photoUrl = getArguments().getString(EXTRA_PHOTO_URL);
            // The placeholder shows until loading ends; the signature ties cache entries to this
            // URL; RGB_565 stores 2 bytes per pixel instead of 4; only the center-cropped result
            // is written to the disk cache.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bg_userpic_stub)
                    .signature(new ObjectKey(photoUrl))
                    .format(DecodeFormat.PREFER_RGB_565)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            // Binding the request to the fragment lets Glide pause and clear it along with the
            // fragment's lifecycle.
            GlideApp.with(this)
                    .load(photoUrl)
                    .apply(options)
                    .into(imageView);

            // The full list and this page's position are passed so the receiver can open the
            // fullscreen view at the same photo.
            imageView.setOnClickListener(view1 -> {
                // The listener field is null on any instance that no adapter has set up.
                if (profilePhotoClickListener != null){
                    profilePhotoClickListener.openFullscreenImage(items, position);
                }
            });
        }
    }

}
