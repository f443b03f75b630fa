/*
 * Reports whether the device has a usable network and builds the exception used when there is
 * none. isOnline reads the active network from the system connectivity service through
 * getNetworkInfo, and observable wraps that single result in a stream.
 */
package com.rentefen.beat2beatapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;

import com.rentefen.beat2beatapp.data.external.NetworkConnectionException;

import io.reactivex.Observable;

public final class Connectivity {

    private Connectivity() {
    }

    public static NetworkConnectionException createNetworkException() {
        return new NetworkConnectionException(new RuntimeException());
    }

    @Nullable
    public static NetworkInfo getNetworkInfo(final Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null comes back when the service is missing or no network is active, so callers must
        // handle it; isOnline treats null as offline.
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    @CheckResult
    public static boolean isOnline(final Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }

    @CheckResult
    public Observable<Boolean> observable(final Context context) {
        // The check runs once, when this method is called rather than on subscription, and the
        // stream emits that snapshot and completes.
        return Observable.just(isOnline(context));
    }
}
