package com.rentefen.beat2beatapp.data.external;

import java.io.IOException;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Watches every response for a rejected session. The response itself is passed on unchanged.
 */
public class StatusCodeInterceptor implements Interceptor {

    private static final int HTTP_UNAUTHORIZED = 401;

    /**
     * One subject for the whole process, shared by every client and every listening screen. It
     * emits on an OkHttp thread, one value at a time.
     */
    private static final PublishSubject<Boolean> logoutPublishSubject = PublishSubject.create();

    private static final Subject<Boolean> serializedLogoutSubject = logoutPublishSubject.toSerialized();

    public static PublishSubject<Boolean> getLogoutPublishSubject() {
        return logoutPublishSubject;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == HTTP_UNAUTHORIZED) {
            serializedLogoutSubject.onNext(true);
        }
        return response;
    }
}
