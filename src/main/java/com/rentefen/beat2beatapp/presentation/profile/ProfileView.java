/*
 * Declares the three calls a profile screen receives: drawing a user with their genres, confirming
 * logout and showing an error. Each is marked AddToEndSingleStrategy, so a re-attached screen gets
 * only the latest call of each kind.
 */
package com.rentefen.beat2beatapp.presentation.profile;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.Pair;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.rentefen.beat2beatapp.data.internal.genre.GenreEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;

import java.util.List;

public interface ProfileView extends MvpView {
    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderUserProfile(Pair<UserEntity, List<GenreEntity>> userWithGenreItems);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void successLogout();


    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderError(Throwable throwable);
}
