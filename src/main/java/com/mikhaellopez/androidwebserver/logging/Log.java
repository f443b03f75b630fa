package com.mikhaellopez.androidwebserver.logging;

import com.mikhaellopez.androidwebserver.db.DBHelper;

/**
 * Stands in for the remote-logging module's missing Log. Logs to logcat and also stores the line
 * in the remote log database, which keeps it only while DBHelper is enabled.
 */
public class Log {

  public static void d(String tag, String msg) {
    println(android.util.Log.DEBUG, tag, msg);
  }

  /**
   * The priority is one of android.util.Log's constants; it also names the stored log level.
   */
  public static void println(int priority, String tag, String msg) {
    android.util.Log.println(priority, tag, msg);
    DBHelper.getInstance().insertLog(tag + ": " + msg, levelName(priority));
  }

  private static String levelName(int priority) {
    switch (priority) {
      case android.util.Log.VERBOSE:
        return "Verbose";
      case android.util.Log.DEBUG:
        return "Debug";
      case android.util.Log.INFO:
        return "Info";
      case android.util.Log.WARN:
        return "Warn";
      case android.util.Log.ERROR:
        return "Error";
      default:
        return "Assert";
    }
  }
}
