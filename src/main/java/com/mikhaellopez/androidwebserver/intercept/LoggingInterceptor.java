package com.mikhaellopez.androidwebserver.intercept;

import com.mikhaellopez.androidwebserver.logging.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stands in for the remote-logging module's missing LoggingInterceptor. Adds the configured
 * headers to every request, whether or not logging is on. While loggable, the request and the
 * response are logged through logging.Log with the configured priority and tags.
 */
public class LoggingInterceptor implements Interceptor {
  private final boolean isLoggable;
  private final Level level;
  private final int priority;
  private final String requestTag;
  private final String responseTag;
  private final Headers headers;

  private LoggingInterceptor(Builder builder) {
    isLoggable = builder.isLoggable;
    level = builder.level;
    priority = builder.priority;
    requestTag = builder.requestTag;
    responseTag = builder.responseTag;
    headers = builder.headers.build();
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    if (headers.size() > 0) {
      Request.Builder requestBuilder = request.newBuilder();
      for (int i = 0; i < headers.size(); i++) {
        requestBuilder.addHeader(headers.name(i), headers.value(i));
      }
      request = requestBuilder.build();
    }

    if (!isLoggable || level == Level.NONE) {
      return chain.proceed(request);
    }

    Log.println(priority, requestTag, request.method() + " " + request.url());
    long startNs = System.nanoTime();
    Response response = chain.proceed(request);
    long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
    Log.println(priority, responseTag,
        response.code() + " " + request.url() + " (" + tookMs + "ms)");
    return response;
  }

  public static class Builder {
    private boolean isLoggable;
    private Level level = Level.NONE;
    private int priority = android.util.Log.INFO;
    private String requestTag = "Request";
    private String responseTag = "Response";
    private final Headers.Builder headers = new Headers.Builder();

    public Builder loggable(boolean isLoggable) {
      this.isLoggable = isLoggable;
      return this;
    }

    public Builder setLevel(Level level) {
      this.level = level;
      return this;
    }

    /**
     * One of android.util.Log's priority constants, e.g. 4 for INFO.
     */
    public Builder log(int priority) {
      this.priority = priority;
      return this;
    }

    public Builder request(String tag) {
      this.requestTag = tag;
      return this;
    }

    public Builder response(String tag) {
      this.responseTag = tag;
      return this;
    }

    public Builder addHeader(String name, String value) {
      headers.add(name, value);
      return this;
    }

    public LoggingInterceptor build() {
      return new LoggingInterceptor(this);
    }
  }
}
