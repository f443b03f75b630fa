/*
 * Lets a caller pause an Observable chain: skipWhile drops incoming items while stopStream has set
 * the shared flag, and startStream clears it.
 */
package com.rentefen.beat2beatapp.presentation.settings;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.concurrent.atomic.AtomicBoolean;

public class StreamSkipTransformer<T> implements ObservableTransformer<T, T> {

    private final AtomicBoolean state = new AtomicBoolean();

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // skipWhile checks the flag only until the first item passes. After that, every item of
        // that subscription is emitted even if stopStream is called.
        return upstream.skipWhile(o -> state.get());
    }

    public void stopStream() {
        state.getAndSet(true);
    }

    public void startStream() {
        state.getAndSet(false);
    }
}
