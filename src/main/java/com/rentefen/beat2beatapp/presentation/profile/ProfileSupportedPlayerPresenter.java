/*
 * Shows the fixed supported player list when the first view attaches. Views that attach later get
 * the same list through the view state's replay, without a rebuild.
 */
package com.rentefen.beat2beatapp.presentation.profile;

import android.annotation.SuppressLint;

import com.arellomobile.mvp.InjectViewState;
import com.rentefen.beat2beatapp.presentation.BasePresenter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@InjectViewState
public class ProfileSupportedPlayerPresenter extends BasePresenter<ProfileSupportedPlayerView> {

    @Override
    @SuppressLint("CheckResult")
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // Flowable.just evaluates create() immediately on the calling thread, so subscribeOn moves
        // only the emission to io, not the building of the list.
        Flowable.just(ProfileSupportedPlayerFactory.create())
                .compose(bindUntilDestroy())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getViewState()::render);
    }
}
