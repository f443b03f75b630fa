/*
 * Serves one ProfilePhotoFragment page per UserFileEntity. Each page gets its URL, the whole list,
 * its own index and the shared click listener, so it can ask for the full-screen viewer at that
 * photo. The list is held by reference and is not copied.
 */
package com.rentefen.beat2beatapp.ui.profile;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rentefen.beat2beatapp.data.internal.user.UserFileEntity;

import java.util.List;

public class ProfilePhotoAdapter extends FragmentStatePagerAdapter {

    private final List<UserFileEntity> items;
    private final ProfilePhotoClickListener profilePhotoClickListener;

    ProfilePhotoAdapter(FragmentManager fragmentManager, List<UserFileEntity> items, ProfilePhotoClickListener clickListener) {
        super(fragmentManager);
        this.items = items;
        this.profilePhotoClickListener = clickListener;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only for pages that are not restored from saved state. instantiateItem then sets
        // the same fields again.
        return ProfilePhotoFragment.newInstance(items.get(position).url, items, position, this.profilePhotoClickListener);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A page restored from saved state comes back without its plain fields, so they are set
        // again here.
        ProfilePhotoFragment fragment = (ProfilePhotoFragment) super.instantiateItem(container, position);
        fragment.items = items;
        fragment.position = position;
        fragment.profilePhotoClickListener = profilePhotoClickListener;
        return fragment;
    }

    @Override
    public int getCount() {
        // The count is read from the shared list each time, so whoever changes that list must call
        // notifyDataSetChanged.
        return items.size();
    }

}
