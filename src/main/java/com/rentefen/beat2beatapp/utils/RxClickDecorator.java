package com.rentefen.beat2beatapp.utils;

import android.view.View;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;

/**
 * Click listener that forwards a click only when it comes more than 1500 ms after the previous
 * click. Each click pushes a timestamp into a subject, consecutive pairs are compared on the main
 * thread, and passing clicks go to the wrapped listener with the last clicked view.
 */
public class RxClickDecorator implements View.OnClickListener {

    private final String TAG = RxClickDecorator.class.getSimpleName();
    /**
     * The default 0L means the first real click is compared against time zero, so it is always
     * forwarded.
     */
    private Subject<Long> clickSubject = BehaviorSubject.createDefault(0L).toSerialized();
    private Disposable clickSubjectDisposable;
    private static final long MIN_DELAY_MS = 1500;

    private WeakReference<View> view;

    public RxClickDecorator(View.OnClickListener clickListener) {

        // Forward a click only if it comes more than MIN_DELAY_MS after the previous one
        clickSubjectDisposable = clickSubject.toFlowable(BackpressureStrategy.BUFFER)
                .observeOn(AndroidSchedulers.mainThread())
                .buffer(2, 1)
                .map(longs -> longs.get(1) - longs.get(0) > MIN_DELAY_MS)
                .subscribe(aBoolean -> {
                    if (aBoolean && clickListener != null){
                            clickListener.onClick(view.get());
                    }
                });
    }

    @Override
    public final void onClick(View v) {
        // The view is held weakly and replaced on every click, so the listener receives the view
        // from the latest click.
        view = new WeakReference<>(v);
        clickSubject.onNext(System.currentTimeMillis());
    }
}
