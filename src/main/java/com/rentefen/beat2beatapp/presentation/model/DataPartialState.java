/*
 * Two holders that wrap a ResultState and differ only by type, so a consumer can tell a cached
 * result from an API result by which class it receives.
 */
package com.rentefen.beat2beatapp.presentation.model;

import com.rentefen.beat2beatapp.ui.ResultState;

public interface DataPartialState {

    class Cache<T> {

        private final ResultState<T> mResult;

        public Cache(ResultState<T> mResult) {
            this.mResult = mResult;
        }

        public ResultState<T> getResult() {
            return mResult;
        }
    }

    class Api<T> {

        private final ResultState<T> mResult;

        public Api(ResultState<T> mResult) {
            this.mResult = mResult;
        }

        public ResultState<T> getResult() {
            return mResult;
        }
    }
}
