package com.rentefen.beat2beatapp.presentation;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.MvpView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableTransformer;
import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.CancellationException;

/**
 * Base presenter: streams bound with bindUntilDestroy* end when the presenter is destroyed, and
 * disposables added here are cleared at the same point.
 */
public class BasePresenter<V extends MvpView> extends MvpPresenter<V> {
    /**
     * A dispose event becomes a CancellationException, so a bound Completable ends with that error
     * instead of completing quietly.
     */
    private static final Function<Object, Completable> CANCEL_COMPLETABLE =
            ignored -> Completable.error(new CancellationException());

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * A PublishSubject does not replay, so a stream bound after onDestroy never receives the event
     * and is never ended.
     */
    private PublishSubject<Boolean> disposeEvent = PublishSubject.create();

    protected <T> FlowableTransformer<T, T> bindUntilDestroy() {
        // Only the first event matters here, so dropping events under backpressure loses nothing.
        return upstream -> upstream.takeUntil(disposeEvent.toFlowable(BackpressureStrategy.DROP));
    }

    protected <T> ObservableTransformer<T, T> bindUntilDestroyObservable() {
        return upstream -> upstream.takeUntil(disposeEvent);
    }

    protected <T> SingleTransformer<T, T> bindUntilDestroySingle() {
        // A bound Single signals CancellationException on destroy, so its error handler runs.
        return upstream -> upstream.takeUntil(disposeEvent.firstOrError());
    }

    protected CompletableTransformer bindUntilDestroyCompletable() {
        return upstream -> upstream.takeUntil(disposeEvent.flatMapCompletable(CANCEL_COMPLETABLE));
    }

    protected void safeDispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    protected void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        // Bound streams are ended first, then the added disposables are cleared.
        super.onDestroy();
        disposeEvent.onNext(true);
        compositeDisposable.clear();
    }
}
