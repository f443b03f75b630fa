/*
 * Contract for the notification settings screen: one call shows the four switch values and the
 * other reports a failed update. For each, only the latest call is kept for replay to a view that
 * attaches later.
 */
package com.rentefen.beat2beatapp.presentation.profile;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface ProfileNotificationView extends MvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderView(ProfileNotificationViewState notificationViewState);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderError(Throwable throwable);
}
