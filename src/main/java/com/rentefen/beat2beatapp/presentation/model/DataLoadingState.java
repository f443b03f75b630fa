/*
 * Immutable snapshot of a load that may draw on a cache and on an API, moved forward only through
 * the static factories, each of which returns a new instance. The has-data checks cast the held
 * values to List, so they throw ClassCastException for a T that is not a List. Equality and
 * hashing cover all three fields.
 */
package com.rentefen.beat2beatapp.presentation.model;

import java.util.List;
import java.util.Objects;

public class DataLoadingState<T> {

    private final T mCached;
    private final T mApi;
    private final Throwable mThrowable;

    /**
     * Package-private, so outside code starts from init() and moves on through the with*
     * factories.
     */
    DataLoadingState(T cached, T api, Throwable throwable) {
        mCached = cached;
        mApi = api;
        mThrowable = throwable;
    }


    public static <T> DataLoadingState<T> init() {
        return new DataLoadingState<>(null, null, null);
    }

    public static <T> DataLoadingState<T> withCache(DataLoadingState<T> prevState, T cached) {
        return new DataLoadingState<>(cached, null, null);
    }

    public static <T> DataLoadingState withApiSuccess(DataLoadingState<T> prevState, T api) {
        return new DataLoadingState<>(null, api, null);
    }

    /**
     * Keeps the previous cached value: from a state holding cached [a], the result holds [a], no
     * API value and the error, so hasNetworkDataError() is false because the cache is non-null.
     */
    public static <T> DataLoadingState<T> withApiFailure(DataLoadingState<T> prevState, Throwable throwable) {
        return new DataLoadingState<>(prevState.mCached, null, throwable);
    }

    public T getCached() {
        return mCached;
    }

    public T getApi() {
        return mApi;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    public boolean hasDataFromCache() {
        return mCached != null && !((List) mCached).isEmpty();
    }

    public boolean hasDataFromApi() {
        return mApi != null && !((List) mApi).isEmpty();
    }

    public boolean hasNetworkDataError() {
        return mCached == null && mApi == null && mThrowable != null;
    }

    /**
     * A null or empty cached list still counts as initial, while the API value and the error must
     * both be null.
     */
    public boolean onInitState() {
        return !hasDataFromCache() && mApi == null && mThrowable == null;
    }

    @Override
    public String toString() {
        return "LanguageLoadingState{" +
            "mCached=" + mCached +
            ", mResult=" + mApi +
            ", mThrowable=" + mThrowable +
            '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        DataLoadingState<?> that = (DataLoadingState<?>) o;
        return Objects.equals(mCached, that.mCached) &&
            Objects.equals(mApi, that.mApi) &&
            Objects.equals(mThrowable, that.mThrowable);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mCached, mApi, mThrowable);
    }
}
