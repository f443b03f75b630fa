/*
 * Holds one combined snapshot of the top picks screen. Each profile is wrapped in a PicksItem
 * together with how many of its favorite genres the current user shares and whether any likes
 * remain.
 */
package com.rentefen.beat2beatapp.presentation.picks;

import androidx.annotation.NonNull;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserGenreEntity;
import com.rentefen.beat2beatapp.ui.picks.PicksItem;

import java.util.ArrayList;
import java.util.List;

public class TopPicksState {
    private final List<PicksItem> picks = new ArrayList<>();
    private final UserEntity userEntity;
    private final int likes;
    private final List<UserGenreEntity> currentUserGenres;

    public TopPicksState(
            @NonNull List<UserEntity> profiles,
            int likes,
            UserEntity userEntity,
            List<UserGenreEntity> currentUserGenres
    ) {
        for (UserEntity profile : profiles) {
            // Counts each favorite genre found in currentUserGenres using equals. For example,
            // favorites [A, B, C] against the user's [B, C, D] give 2, and a duplicated favorite
            // is counted each time it appears.
            int genresCount = Stream
                    .of(profile.getFavoriteGenres())
                    .filter(currentUserGenres::contains)
                    .collect(Collectors.toList())
                    .size();

            // Every item gets the same flag: true when likes is above zero, so likes of 0 marks
            // every pick false.
            picks.add(new PicksItem(profile, likes > 0, genresCount));
        }

        this.likes = likes;
        this.userEntity = userEntity;
        this.currentUserGenres = currentUserGenres;
    }

    public int getLikes() {
        return likes;
    }

    public List<PicksItem> getPicks() {
        return picks;
    }

    public UserEntity getUser() {
        return userEntity;
    }
}
