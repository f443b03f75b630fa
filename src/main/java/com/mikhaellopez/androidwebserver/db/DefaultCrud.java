/*
 * Stores, clears and reads log rows in the "remote_logs" SQLite table, with message, logLevel and
 * time columns. Every method opens its own database through a new SQLiteDbHelper and closes it
 * before returning, so no connection is kept between calls.
 */
package com.mikhaellopez.androidwebserver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mikhaellopez.androidwebserver.db.model.Message;

import java.util.ArrayList;
import java.util.List;

public class DefaultCrud implements DBHelper.Crud {
  private Context mContext;

  public DefaultCrud(Context context) {
    mContext = context;
  }

  public void insert(String message, String logLevel, String time) {
    // A fresh helper and writable database are opened for each insert, and the database is closed
    // once the row is written.
    SQLiteDatabase db = new SQLiteDbHelper(mContext).getWritableDatabase();

    ContentValues values = new ContentValues();
    values.put("message", message);
    values.put("logLevel", logLevel);
    values.put("time", time);

    // Insert the new row
    db.insert("remote_logs", null, values);
    db.close();
  }

  public void deleteAll() {
    SQLiteDatabase db = new SQLiteDbHelper(mContext).getWritableDatabase();
    // Define 'where' part of query.
    String selection = null;
    // Specify arguments in placeholder order.
    String[] selectionArgs = null;
    // Issue SQL statement.
    db.delete("remote_logs", selection, selectionArgs);
    db.close();
  }

  public List<Message> readAll() {
    List<Message> messages = new ArrayList<>();
    SQLiteDatabase db = new SQLiteDbHelper(mContext).getWritableDatabase();

    // No filter, all rows
    String selection = null;
    String[] selectionArgs = null;
    // columns to return, null return all columns
    String[] projection = null;
    // Sort order
    String sortOrder = null;

    // Null projection, selection and sort order return all columns of all rows in the order SQLite
    // produces them.
    Cursor cursor = db.query("remote_logs", projection, selection, selectionArgs, null, null,
        sortOrder);

    if (cursor != null) {
      // moveToFirst returns false on an empty table, so an empty list is returned and no Message
      // is built.
      if (cursor.moveToFirst()) {
        do {
          // Columns are looked up by name, so the column order in the table does not matter.
          String message = cursor.getString(cursor.getColumnIndex("message"));
          String logLevel = cursor.getString(cursor.getColumnIndex("logLevel"));
          String time = cursor.getString(cursor.getColumnIndex("time"));

          messages.add(new Message(message, logLevel, time));
        }
        while (cursor.moveToNext());
      }

      cursor.close();
    }

    db.close();

    return messages;
  }
}
