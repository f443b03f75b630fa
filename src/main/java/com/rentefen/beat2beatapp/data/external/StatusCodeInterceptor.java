package com.rentefen.beat2beatapp.data.external;

import java.io.IOException;

import io.reactivex.subjects.PublishSubject;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Watches every response for a rejected session. The response itself is passed on unchanged.
 */
public class StatusCodeInterceptor implements Interceptor {

    private static final int HTTP_UNAUTHORIZED = 401;

    /**
     * One subject for the whole process, shared by every client and every listening screen. It
     * emits on the OkHttp thread that received the response.
     */
    private static final PublishSubject<Boolean> logoutPublishSubject = PublishSubject.create();

    public static PublishSubject<Boolean> getLogoutPublishSubject() {
        return logoutPublishSubject;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == HTTP_UNAUTHORIZED) {
            logoutPublishSubject.onNext(true);
        }
        return response;
    }
}
