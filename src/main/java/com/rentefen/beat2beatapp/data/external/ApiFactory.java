/*
 * Builds the networking stack. createOkHttp configures the HTTP client with a disk cache and
 * interceptors, and createGson configures JSON parsing. retrofit() combines both with an RxJava2
 * call adapter and a base URL read from the backend.url system property, falling back to a
 * built-in default. Each call to retrofit() builds a fresh client, Gson and Retrofit instead of
 * reusing one.
 */
package com.rentefen.beat2beatapp.data.external;

import com.rentefen.beat2beatapp.BeatApp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mikhaellopez.androidwebserver.intercept.Level;
import com.mikhaellopez.androidwebserver.intercept.LoggingInterceptor;

import java.util.Arrays;
import java.util.List;

import okhttp3.Cache;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiFactory {

    /**
     * Response cache limit in bytes: 10485760 = 10 × 1024 × 1024, i.e. 10 MiB.
     */
    private static final int CACHE_SIZE = 10485760;

    static OkHttpClient createOkHttp() {
        // OkHttp only opens a connection that matches one of these specs, so plain HTTP is
        // accepted alongside the two TLS profiles.
        List<ConnectionSpec> specs = Arrays.asList(
                ConnectionSpec.CLEARTEXT,
                ConnectionSpec.MODERN_TLS,
                ConnectionSpec.COMPATIBLE_TLS
        );

        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.connectionSpecs(specs);
        // BeatApp.instance() must already be available before the first client is built, because
        // the cache is placed in the app's cache directory.
        client.cache(new Cache(BeatApp.instance().getCacheDir(),
                CACHE_SIZE));

        LoggingInterceptor loggingInterceptor = new LoggingInterceptor.Builder()
                .loggable(false)
                .setLevel(Level.BASIC)
                .log(4)
                .request("REQUEST")
                .response("RESPONSE")
                .addHeader("version", "1.0.4.1")
                .build();

        // Application interceptors run in the order added, so StatusCodeInterceptor sees each
        // request before the logging interceptor and sees the response after it.
        client.addInterceptor(new StatusCodeInterceptor());
        client.addInterceptor(loggingInterceptor);
        return client.build();
    }

    static Gson createGson() {
        GsonBuilder gson = new GsonBuilder();
        // Lenient mode accepts JSON that strict parsing would reject.
        gson.setLenient();
        // Gson matches this adapter on the raw type, so every field declared as List<...> goes
        // through ListDeserializer.
        gson.registerTypeAdapter(List.class, new ListDeserializer());
        return gson.create();
    }

    public static Retrofit retrofit() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.url", "https://api.tunepair.example"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .client(createOkHttp())
                .build();
    }
}
