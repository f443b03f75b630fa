/*
 * Callback a photo page uses to open the whole photo list full screen at a position.
 */
package com.rentefen.beat2beatapp.ui.profile;

import com.rentefen.beat2beatapp.data.internal.user.UserFileEntity;

import java.util.List;

public interface ProfilePhotoClickListener {

    void openFullscreenImage(List<UserFileEntity> photos, int position);

}
