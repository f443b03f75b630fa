package com.mikhaellopez.androidwebserver.db;

import com.mikhaellopez.androidwebserver.db.model.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Before init, getInstance creates a disabled instance with no Crud.
 */
public class DBHelper {
  private Crud mCrud;
  private boolean isEnabled;
  private static DBHelper sInstance;

  /**
   * Replaces any existing instance; references taken earlier keep the old one.
   */
  public static void init(boolean isEnabled, Crud crud) {
    sInstance = new DBHelper(isEnabled);
    sInstance.setCrud(crud);
  }

  private DBHelper(boolean isEnabled) {
    this.isEnabled = isEnabled;
  }

  public static DBHelper getInstance() {
    if (sInstance == null) {
      sInstance = new DBHelper(false);
    }
    return sInstance;
  }

  /**
   * Insert Log message to SQLite DB
   *
   * @param message  = Message Log
   * @param logLevel = Log Level like a: Debug, Error
   */
  public void insertLog(String message, String logLevel) {
    // Silently drops the message when disabled or when no Crud is set.
    if (isEnabled && mCrud != null) {
      Date date = new Date();
      mCrud.insert(message, logLevel, dateConverter(date));
    }
  }

  /**
   * Delete all log in SQLite DB
   */
  public void deleteLog() {
    // Delete and read ignore isEnabled and need only a Crud.
    if (mCrud == null) {
      return;
    }

    mCrud.deleteAll();
  }

  /**
   * Read all log in SQLite DB
   *
   * @return Messages objects
   */
  public List<Message> getLog() {
    if (mCrud == null) {
      return new ArrayList<>();
    }

    return mCrud.readAll();
  }

  private static String dateConverter(Date date) {
    // Time of day only, no date. Locale.US keeps the digits ASCII, and a new formatter per call
    // avoids sharing a SimpleDateFormat, which is not thread-safe.
    return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(date);
  }

  private void setCrud(Crud crud) {
    mCrud = crud;
  }

  public interface Crud {
    void insert(String message, String logLevel, String time);

    void deleteAll();

    List<Message> readAll();
  }
}
