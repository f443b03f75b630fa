package com.mikhaellopez.androidwebserver.intercept;

/**
 * Stands in for the remote-logging module's missing Level. How much LoggingInterceptor logs: NONE
 * logs nothing, BASIC one line for the request (method and url) and one for the response (code,
 * url and duration).
 */
public enum Level {
  NONE,
  BASIC
}
