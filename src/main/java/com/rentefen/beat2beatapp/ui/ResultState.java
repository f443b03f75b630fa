/*
 * Immutable result of an async operation, built by three factories: in progress, failed with a
 * Throwable, or succeeded with data. The single and flowable transformers map each item to a
 * success state and replace an error with one final error state, so downstream never receives
 * onError. loadingState uses scan to fold cache and API partial results into a running
 * DataLoadingState.
 */
package com.rentefen.beat2beatapp.ui;

import androidx.annotation.CheckResult;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.rentefen.beat2beatapp.presentation.model.DataLoadingState;
import com.rentefen.beat2beatapp.presentation.model.DataPartialState;

import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.BiFunction;

import java.util.Objects;

public class ResultState<T> {

    public static final int IN_FLY = 0;
    public static final int ERROR = -1;
    public static final int SUCCESS = 1;

    @IntDef({IN_FLY, ERROR, SUCCESS})
    public @interface State {}

    @State
    private final int mState;

    private final Throwable mThrowable;

    private final T mContent;

    /**
     * Package-private; the factories set a throwable only for ERROR and content only for SUCCESS.
     */
    ResultState(Throwable throwable, T content, @State int state) {
        mThrowable = throwable;
        mContent = content;
        mState = state;
    }

    @NonNull
    public static <T> ResultState<T> withOnFly() {
        return new ResultState<>(null, null, IN_FLY);
    }

    @NonNull
    public static <T> ResultState<T> withError(Throwable throwable) {
        return new ResultState<>(throwable, null, ERROR);
    }

    @NonNull
    public static <T> ResultState<T> withData(T data) {
        return new ResultState<>(null, data, SUCCESS);
    }

    @CheckResult
    @NonNull
    public static <T> SingleTransformer<T, ResultState<T>> single() {
        // onErrorReturn emits withError(error) and completes, so the resulting Single succeeds
        // with an error state.
        return source -> source.map(ResultState::withData)
                .onErrorReturn(ResultState::withError);
    }

    @CheckResult
    @NonNull
    public static <T> FlowableTransformer<T, ResultState<T>> flowable() {
        return source -> source.map(f -> withData(f))
                .onErrorReturn(th -> withError(th));
    }

    @CheckResult
    @NonNull
    public static <T> ObservableTransformer<T, DataLoadingState<T>> loadingState() {
                // scan emits DataLoadingState.init() first, then one folded state for each
                // upstream item.
                return f -> f.scan(DataLoadingState.init(), new BiFunction<DataLoadingState<T>, T, DataLoadingState<T>>() {
                    @Override
                    public DataLoadingState<T> apply(DataLoadingState<T> totalState, T item) throws Exception {

                        if (item instanceof DataPartialState.Cache) {
                           DataPartialState.Cache<T> cacheState = ((DataPartialState.Cache) item);
                            // A cache item that carries an error falls through and, since it is
                            // not an Api item, leaves the state unchanged.
                            if (cacheState.getResult().getError() == null) {
                                return DataLoadingState.withCache(totalState,
                                        cacheState.getResult().getData());
                            }
                        }

                        if (item instanceof DataPartialState.Api) {
                            DataPartialState.Api<T> apiState = ((DataPartialState.Api) item);
                            ResultState<T> state = apiState.getResult();
                            // Unlike a cache error, an API error is recorded through
                            // withApiFailure.
                            if (state.getError() == null) {
                                totalState =   DataLoadingState.withApiSuccess(totalState,
                                      apiState.getResult().getData());
                            } else {
                                totalState = DataLoadingState.withApiFailure(totalState, state.getError());
                            }
                        }
                        // Items that are neither Cache nor Api pass the state through unchanged.
                        return totalState;
                    }
                });
    }

    public @State int getState() {
        return mState;
    }

    public T getData() {
        return mContent;
    }

    public Throwable getError() {
        return mThrowable;
    }

    /**
     * Checks only the content, so a SUCCESS holding null data also reports false.
     */
    public boolean hasData() {
        return mContent != null;
    }

    @Override
    public String toString() {
        return "ResultState{" +
                "mState=" + mState +
                ", mThrowable=" + mThrowable +
                ", mContent=" + mContent +
                '}';
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (!(o instanceof ResultState)) return false;
        ResultState<?> that = (ResultState<?>) o;
        // Throwables are compared with equals, which Throwable inherits from Object, so two
        // separate errors with the same message are unequal.
        return mState == that.mState &&
                Objects.equals(mThrowable, that.mThrowable) &&
                Objects.equals(mContent, that.mContent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mState, mThrowable, mContent);
    }
}
