/*
 * Implements ChatMessagesDao against a RoomDatabase. The constructor builds one insertion adapter,
 * one deletion adapter and two shared DELETE statements, and all later calls reuse them. Each
 * write opens a transaction, runs its statement, marks success and ends the transaction in
 * finally, so a thrown exception leaves the changes rolled back. The two reads build
 * ChatMessageEntity objects from cursor columns looked up by name: one runs on the caller's
 * thread, the other is an RxJava Flowable that reruns when the table changes.
 */
package com.rentefen.beat2beatapp.data.internal.chats;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatMessagesDao_Impl extends ChatMessagesDao {
  // The database that every adapter, statement and query in this class runs against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfChatMessageEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChatMessageEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearMessages;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public ChatMessagesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapter for INSERT OR REPLACE: a row with the same id is replaced instead of causing a
    // conflict error.
    this.__insertionAdapterOfChatMessageEntity = new EntityInsertionAdapter<ChatMessageEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chats_messages`(`id`,`type`,`chat_id`,`sender_id`,`body`,`image`,`create_date`,`update_mark`,`is_deleted`,`range`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessageEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.type);
        }
        if (value.chatId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.chatId);
        }
        if (value.senderId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.senderId);
        }
        if (value.body == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.body);
        }
        if (value.image == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.image);
        }
        if (value.createDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.createDate);
        }
        if (value.updateMark == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.updateMark);
        }
        stmt.bindLong(9, value.isDeleted);
        if (value.mRange == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.mRange);
        }
      }
    };
    // Deletes by primary key only; the other fields of the passed entity are ignored.
    this.__deletionAdapterOfChatMessageEntity = new EntityDeletionOrUpdateAdapter<ChatMessageEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `chats_messages` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessageEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    // Shared statements are compiled once and handed out by acquire. Each use must call release so
    // that the next caller can reuse the statement.
    this.__preparedStmtOfClearMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chats_messages WHERE chat_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chats_messages";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ChatMessageEntity message) {
    // Checks that no suspending transaction is active before starting a normal one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatMessageEntity.insert(message);
      // Reached only when the insert did not throw; without this call, endTransaction rolls the
      // insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<ChatMessageEntity> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written under one transaction, so either every message is stored or, on
      // an exception, none is.
      __insertionAdapterOfChatMessageEntity.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ChatMessageEntity message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's id and runs the DELETE; a message whose id is not stored changes
      // nothing.
      __deletionAdapterOfChatMessageEntity.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearForceData() {
    // Wraps the inherited clearForceData, which calls clear. clear starts its own transaction,
    // which nests inside this one.
    __db.beginTransaction();
    try {
      super.clearForceData();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearMessages(final String chatId) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the statement goes
    // back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMessages.acquire();
    int _argIndex = 1;
    // A null chatId binds SQL NULL, and "chat_id = NULL" matches no row, so nothing is deleted.
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearMessages.release(_stmt);
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public Flowable<List<ChatMessageEntity>> getByChatId(final String chatId) {
    final String _sql = "SELECT * FROM chats_messages WHERE chat_id =? ORDER BY create_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    // The false argument runs the query outside a transaction. The Flowable reruns the Callable
    // whenever chats_messages is written, so each emission is a fresh, complete list.
    return RxRoom.createFlowable(__db, false, new String[]{"chats_messages"}, new Callable<List<ChatMessageEntity>>() {
      @Override
      public List<ChatMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name, so the column order of SELECT * does not
          // matter. A missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
          final int _cursorIndexOfUpdateMark = CursorUtil.getColumnIndexOrThrow(_cursor, "update_mark");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfMRange = CursorUtil.getColumnIndexOrThrow(_cursor, "range");
          // Sized to the row count. With no matching rows the result is an empty list, not null.
          final List<ChatMessageEntity> _result = new ArrayList<ChatMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatMessageEntity _item;
            _item = new ChatMessageEntity();
            _item.id = _cursor.getString(_cursorIndexOfId);
            _item.type = _cursor.getString(_cursorIndexOfType);
            _item.chatId = _cursor.getString(_cursorIndexOfChatId);
            _item.senderId = _cursor.getString(_cursorIndexOfSenderId);
            _item.body = _cursor.getString(_cursorIndexOfBody);
            _item.image = _cursor.getString(_cursorIndexOfImage);
            _item.createDate = _cursor.getString(_cursorIndexOfCreateDate);
            _item.updateMark = _cursor.getString(_cursorIndexOfUpdateMark);
            _item.isDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.mRange = _cursor.getString(_cursorIndexOfMRange);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if a column lookup throws.
          _cursor.close();
        }
      }

      // Every rerun of call shares the same bound statement, so it is released only when the
      // Callable itself is finalized, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ChatMessageEntity getByIdSync(final String id) {
    final String _sql = "SELECT * FROM chats_messages WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Runs the query synchronously on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
      final int _cursorIndexOfUpdateMark = CursorUtil.getColumnIndexOrThrow(_cursor, "update_mark");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfMRange = CursorUtil.getColumnIndexOrThrow(_cursor, "range");
      final ChatMessageEntity _result;
      // Only the first row is read, and since id is the primary key at most one row can match.
      // With no row the result is null.
      if(_cursor.moveToFirst()) {
        _result = new ChatMessageEntity();
        _result.id = _cursor.getString(_cursorIndexOfId);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.chatId = _cursor.getString(_cursorIndexOfChatId);
        _result.senderId = _cursor.getString(_cursorIndexOfSenderId);
        _result.body = _cursor.getString(_cursorIndexOfBody);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.createDate = _cursor.getString(_cursorIndexOfCreateDate);
        _result.updateMark = _cursor.getString(_cursorIndexOfUpdateMark);
        _result.isDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _result.mRange = _cursor.getString(_cursorIndexOfMRange);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Flowable query, this statement is used once and released right after the cursor
      // closes.
      _statement.release();
    }
  }
}
