/*
 * Maps low-level failures from network calls onto the app's own exception types, so subscribers
 * handle NetworkConnectionException, AuthException or ServerException. singleTransformer and
 * flowableTransformer are meant for compose() on Single and Flowable chains, and both route any
 * error through createException. convert reuses Retrofit's Gson converter to read a JSON error
 * body.
 */
package com.rentefen.beat2beatapp.data.external;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentefen.beat2beatapp.data.AuthException;
import com.rentefen.beat2beatapp.data.external.auth.AuthApiExceptionRo;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class ExceptionFactory {

    public static <T> SingleTransformer<T, T> singleTransformer() {
        return upstream -> upstream
                .onErrorResumeNext(e -> Single.error(createException(e)));
    }

    public static <T> FlowableTransformer<T, T> flowableTransformer() {
        return upstream -> upstream
                .onErrorResumeNext((Throwable e) -> Flowable.error(createException(e)));
    }

    /**
     * Timeouts, unknown hosts and other socket errors become a NetworkConnectionException. An
     * incoming NetworkConnectionException is wrapped in a new one.
     */
    private static Throwable createException(Throwable e) {
        if (e instanceof SocketTimeoutException || e instanceof UnknownHostException
                || e instanceof SocketException || e instanceof NetworkConnectionException) {
            return new NetworkConnectionException(e);
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            // For 400, 403 and 500 the body is parsed as AuthApiExceptionRo. For example, a 403
            // whose body holds an error with a message yields an AuthException with that message.
            // A missing body, a missing error object or an unreadable body gives a plain
            // ServerException instead.
            if (code == 400 || code == 403 || code == 500) {
                try {
                    AuthApiExceptionRo errorRO = convert(httpException.response().errorBody(), AuthApiExceptionRo.class);
                    if (errorRO != null && errorRO.error != null) {
                        return new AuthException(errorRO.error.message);
                    } else {
                        return new ServerException();
                    }
                } catch (IOException e1) {
                    return new ServerException();
                }
            } else {
                // Other HTTP codes keep the HttpException as the cause, so its status code stays
                // reachable from the ServerException.
                return new ServerException(httpException);
            }
        } else {
            // Any other throwable becomes a ServerException without a cause.
            return new ServerException();
        }
    }

    static <T> T convert(@Nullable ResponseBody value, @NonNull Class<T> clazz) throws IOException {
        // Builds a complete Retrofit instance on each call just to obtain the converter, so error
        // bodies are parsed with the same Gson setup as normal responses. A null body returns null
        // without invoking the converter.
        Converter<ResponseBody, T> converter = ApiFactory.retrofit().responseBodyConverter(clazz, new Annotation[0]);
        return (value != null) ? converter.convert(value) : null;
    }
}
