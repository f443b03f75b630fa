/*
 * Drives the tutorial screen. On first attach it builds three fixed pages and renders them.
 * setAnimationDelay schedules one setNextPage after a delay computed from the passed key,
 * replacing any pending timer. disposeAnimation cancels the timer, as does detaching a view. A
 * button click opens the auth bottom view.
 */
package com.rentefen.beat2beatapp.presentation.tutorial;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.ui.tutorial.ViewPagerAnimationHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@InjectViewState
public class TutorialPresenter extends MvpPresenter<TutorialView> {

    /**
     * Holds the pending page timer. dispose swaps in a new instance because a disposed
     * CompositeDisposable immediately disposes anything added to it later.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        TutorialItem firstItem = new TutorialItem(R.drawable.ic_logo_first_tutorial,
                R.string.text_musicmates,
                R.string.text_musicmates_description,
                R.drawable.ic_wave_1);
        TutorialItem secondItem = new TutorialItem(R.drawable.ic_logo_second_tutorial,
                R.string.text_genmates,
                R.string.text_genmates_description,
                R.drawable.ic_wave_2);
        TutorialItem thirdItem = new TutorialItem(R.drawable.ic_logo_third_tutorial,
                R.string.text_music_apps,
                R.string.text_music_apps_description,
                R.drawable.ic_wave_3);

        // List order is the order in which the pages are passed to renderView.
        List<TutorialItem> tutorialItemList = new ArrayList<>();
        tutorialItemList.add(firstItem);
        tutorialItemList.add(secondItem);
        tutorialItemList.add(thirdItem);


        getViewState().renderView(tutorialItemList);
    }

    /**
     * Cancels any pending timer first, so at most one advance is scheduled at a time. The timer
     * waits calculateViewPagerDelay(deezerKey) seconds on the main thread, then calls setNextPage
     * once.
     */
    public void setAnimationDelay(String deezerKey){
        dispose();
        mDisposable.add(Single.timer(ViewPagerAnimationHelper.calculateViewPagerDelay(deezerKey),
                TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .doOnSuccess(aLong -> getViewState().setNextPage())
                .subscribe());
    }

    public void disposeAnimation(){
        dispose();
    }

    /**
     * Disposes the container and then replaces it, so later add calls still schedule work.
     */
    private void dispose(){
        mDisposable.dispose();
        mDisposable = new CompositeDisposable();
    }

    @Override
    public void detachView(TutorialView view) {
        super.detachView(view);
        // Only disposes, without replacing the container. A later setAnimationDelay still works
        // because it calls dispose first, which installs a fresh container.
        if(!mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public void onButtonClicked() {
        getViewState().openAuthBottomView();
    }
}
