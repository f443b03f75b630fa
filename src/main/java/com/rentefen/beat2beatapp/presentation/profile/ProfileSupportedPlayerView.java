/*
 * Contract for the supported player screen: render receives the whole item list, and only its
 * latest call is kept for replay to a view that attaches again.
 */
package com.rentefen.beat2beatapp.presentation.profile;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import io.reactivex.annotations.NonNull;

import java.util.List;

public interface ProfileSupportedPlayerView extends MvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void render(@NonNull List<ProfileSupportedPlayerItem> renderList);
}
