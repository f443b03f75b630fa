package com.mikhaellopez.androidwebserver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stands in for the remote-logging module's missing SQLiteDbHelper. Opens the log database, which
 * holds the single table remote_logs(message, logLevel, time).
 */
public class SQLiteDbHelper extends SQLiteOpenHelper {
  private static final String DATABASE_NAME = "remote_logs.db";
  private static final int DATABASE_VERSION = 1;

  private static final String SQL_CREATE_ENTRIES =
      "CREATE TABLE remote_logs (message TEXT, logLevel TEXT, time TEXT)";
  private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS remote_logs";

  public SQLiteDbHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(SQL_CREATE_ENTRIES);
  }

  /**
   * The logs are disposable, so an upgrade starts with an empty table.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL(SQL_DELETE_ENTRIES);
    onCreate(db);
  }
}
