package com.mikhaellopez.androidwebserver.db.model;

/**
 * Stands in for the remote-logging module's missing Message model: one row of the remote_logs
 * table.
 */
public class Message {
  private final String message;
  private final String logLevel;
  private final String time;

  public Message(String message, String logLevel, String time) {
    this.message = message;
    this.logLevel = logLevel;
    this.time = time;
  }

  public String getMessage() {
    return message;
  }

  public String getLogLevel() {
    return logLevel;
  }

  public String getTime() {
    return time;
  }
}
