/*
 * Stores and reads chat rows in the SQLite table chats through a Room database and implements the
 * abstract ChatsDao. The constructor builds one insert adapter, one update adapter and five
 * reusable prepared statements, all tied to the same database handle. The write methods here run
 * their statements inside a transaction. The public wrapper methods instead run the superclass's
 * logic inside one transaction, so any writes it makes through this DAO commit or roll back
 * together. Reads either return a result at once or return an RxJava Flowable that re-runs the
 * query each time the chats table changes, and every read maps the ten columns onto ChatEntity
 * fields.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of ChatsDao. All SQL goes through the database passed to the constructor,
 * and no state other than that handle and the compiled statements built from it is kept between
 * calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatsDao_Impl extends ChatsDao {
  // Database handle shared by every adapter, statement and query in this class. Transactions begun
  // on it can nest, so a wrapper's transaction encloses the inner ones.
  private final RoomDatabase __db;

  // Writes whole entities with INSERT OR REPLACE, so a row that clashes with an existing row's
  // unique key replaces that row instead of failing.
  private final EntityInsertionAdapter<ChatEntity> __insertionAdapterOfChatEntity;

  // Writes whole entities with UPDATE OR REPLACE, matching on the entity's id.
  private final EntityDeletionOrUpdateAdapter<ChatEntity> __updateAdapterOfChatEntity;

  // Each SharedSQLiteStatement holds one compiled statement for its fixed SQL. A caller acquires
  // it, binds arguments and must release it afterwards so the next caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUnreadCount;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateHasMoreMark;

  // Only builds the adapters and statement holders. Each one compiles its SQL lazily, from
  // createQuery, when it is first used.
  public ChatsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatEntity = new EntityInsertionAdapter<ChatEntity>(__db) {
      @Override
      public String createQuery() {
        // The ten placeholders follow the column order listed here. The bind method below must
        // fill positions 1 to 10 in exactly this order, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `chats`(`id`,`last_message_id`,`user_id`,`unreadCount`,`is_deleted`,`create_date`,`last_message_create_date`,`range`,`has_more`,`match_description`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.mLastMessageId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mLastMessageId);
        }
        if (value.userId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userId);
        }
        // The unread count, deleted flag and has-more flag are primitive ints, so they can never
        // be null. They are widened to long for bindLong.
        stmt.bindLong(4, value.mUnreadCount);
        stmt.bindLong(5, value.isDeleted);
        if (value.createDate == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.createDate);
        }
        if (value.lastMessageCreateDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.lastMessageCreateDate);
        }
        if (value.mRange == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mRange);
        }
        stmt.bindLong(9, value.hasMore);
        if (value.matchDescription == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.matchDescription);
        }
      }
    };
    this.__updateAdapterOfChatEntity = new EntityDeletionOrUpdateAdapter<ChatEntity>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders. The first ten set every column, and the eleventh, in the WHERE
        // clause, picks the row to change. An entity whose id matches no row changes nothing.
        return "UPDATE OR REPLACE `chats` SET `id` = ?,`last_message_id` = ?,`user_id` = ?,`unreadCount` = ?,`is_deleted` = ?,`create_date` = ?,`last_message_create_date` = ?,`range` = ?,`has_more` = ?,`match_description` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.mLastMessageId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mLastMessageId);
        }
        if (value.userId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userId);
        }
        stmt.bindLong(4, value.mUnreadCount);
        stmt.bindLong(5, value.isDeleted);
        if (value.createDate == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.createDate);
        }
        if (value.lastMessageCreateDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.lastMessageCreateDate);
        }
        if (value.mRange == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mRange);
        }
        stmt.bindLong(9, value.hasMore);
        if (value.matchDescription == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.matchDescription);
        }
        // The same id fills both the SET and the WHERE positions, so the matched row keeps its id
        // and only its other columns change.
        if (value.id == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.id);
        }
      }
    };
    this.__preparedStmtOfUpdateLastMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The message id comes first and the chat id second. updateLastMessage(String, String)
        // binds its arguments in that order, which is the reverse of its parameter order.
        final String _query = "UPDATE chats SET last_message_id = ? WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Argument 1 is the new count and argument 2 the chat id.
        final String _query = "UPDATE chats SET unreadCount = ? WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row in the table.
        final String _query = "DELETE FROM chats";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null id would be bound as NULL, and "id = NULL" is never true in SQL, so such a call
        // deletes nothing.
        final String _query = "DELETE FROM chats WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHasMoreMark = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Argument 1 is the flag value and argument 2 the chat id.
        final String _query = "UPDATE chats SET has_more = ? WHERE id =?";
        return _query;
      }
    };
  }

  // Runs Room's guard before this blocking write, then inserts the whole list in one transaction.
  // If any element fails, the exception skips setTransactionSuccessful, and endTransaction in the
  // finally block rolls back every row of the batch.
  @Override
  void insert(List<ChatEntity> chatEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatEntity.insert(chatEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts one entity with the same transaction pattern, replacing any row it clashes with.
  @Override
  void insert(ChatEntity chatEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatEntity.insert(chatEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handleMultiple runs the UPDATE once per entity inside one transaction. Entities whose id
  // matches no row are skipped silently.
  @Override
  void update(List<ChatEntity> chatEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChatEntity.handleMultiple(chatEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates one entity in a transaction. An unknown id changes nothing and raises no error.
  @Override
  void update(ChatEntity chatEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChatEntity.handle(chatEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The body comes from the superclass. Wrapping it here makes all the database work it does
  // commit only if it returns normally. Unlike the primitive writes, this wrapper does not call
  // assertNotSuspendingTransaction itself.
  @Override
  public void removeById(String id) {
    __db.beginTransaction();
    try {
      super.removeById(id);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the superclass's removal of several ids inside one transaction. Any writes it makes
  // through this DAO nest inside that transaction and share its outcome.
  @Override
  public void removeByIds(List<String> ids) {
    __db.beginTransaction();
    try {
      super.removeByIds(ids);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the superclass's handling of the message entity inside one transaction, so all the
  // changes it makes appear together or not at all.
  @Override
  public void updateLastMessage(ChatMessageEntity chatMessageEntity) {
    __db.beginTransaction();
    try {
      super.updateLastMessage(chatMessageEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Transactional wrapper around the superclass's unread-count logic for the given entity.
  @Override
  public void updateUnreadCount(ChatEntity chatEntity) {
    __db.beginTransaction();
    try {
      super.updateUnreadCount(chatEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the superclass's list upsert in one transaction. Readers therefore never see a
  // half-applied batch, and a failure part way through rolls back the whole batch.
  @Override
  public void upsertChats(List<ChatEntity> chatEntities) {
    __db.beginTransaction();
    try {
      super.upsertChats(chatEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Single-entity form of the upsert wrapper, with the same transaction rule.
  @Override
  public void upsertChats(ChatEntity chatEntity) {
    __db.beginTransaction();
    try {
      super.upsertChats(chatEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Transactional wrapper around the superclass's clearing logic.
  @Override
  public void clearForceData() {
    __db.beginTransaction();
    try {
      super.clearForceData();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds the message id to placeholder 1 and the chat id to placeholder 2 to match the SQL. Null
  // values become SQL NULL, and a null chatId matches no row. The release in the finally block
  // hands the statement back even when executeUpdateDelete throws.
  @Override
  void updateLastMessage(String chatId, String messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessage.acquire();
    int _argIndex = 1;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    _argIndex = 2;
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
      __preparedStmtOfUpdateLastMessage.release(_stmt);
    }
  }

  // Sets one chat's unread count. The int count is bound as a long, and an unknown id leaves the
  // table unchanged.
  @Override
  void updateUnreadCount(String id, int count) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnreadCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, count);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUnreadCount.release(_stmt);
    }
  }

  // Deletes every row in one transaction, reusing the cached statement. Any Flowable read from
  // this class re-queries afterwards and then sees an empty list.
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

  // Deletes the row with this id, if there is one. The statement is released after the transaction
  // ends, whether or not the delete succeeded.
  @Override
  void deleteById(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Writes the flag into has_more for the chat with the given id. Any int is accepted, because
  // nothing here limits it to 0 or 1.
  @Override
  public void updateHasMoreMark(int flag, String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHasMoreMark.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, flag);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHasMoreMark.release(_stmt);
    }
  }

  @Override
  public Flowable<List<ChatEntity>> getAllChatsWithLimit() {
    final String _sql = "SELECT * FROM chats";
    // The query takes no arguments, so it is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs on each subscription and again whenever Room reports a change to the chats
    // table. Each run sends a fresh list to subscribers. The false argument means the query does
    // not run inside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"chats"}, new Callable<List<ChatEntity>>() {
      @Override
      public List<ChatEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once per run, before the loop. If a named
          // column is missing from the result, this throws instead of reading the wrong column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfMUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
          final int _cursorIndexOfLastMessageCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_create_date");
          final int _cursorIndexOfMRange = CursorUtil.getColumnIndexOrThrow(_cursor, "range");
          final int _cursorIndexOfHasMore = CursorUtil.getColumnIndexOrThrow(_cursor, "has_more");
          final int _cursorIndexOfMatchDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "match_description");
          // The list is sized from the cursor's row count. An empty table yields an empty list,
          // not null.
          final List<ChatEntity> _result = new ArrayList<ChatEntity>(_cursor.getCount());
          // One new ChatEntity is built per row. String columns that hold NULL come back as null,
          // while getInt returns its own value for a NULL integer column.
          while(_cursor.moveToNext()) {
            final ChatEntity _item;
            _item = new ChatEntity();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.id = _tmpId;
            final String _tmpMLastMessageId;
            _tmpMLastMessageId = _cursor.getString(_cursorIndexOfMLastMessageId);
            _item.mLastMessageId = _tmpMLastMessageId;
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.userId = _tmpUserId;
            final int _tmpMUnreadCount;
            _tmpMUnreadCount = _cursor.getInt(_cursorIndexOfMUnreadCount);
            _item.mUnreadCount = _tmpMUnreadCount;
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.isDeleted = _tmpIsDeleted;
            final String _tmpCreateDate;
            _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
            _item.createDate = _tmpCreateDate;
            final String _tmpLastMessageCreateDate;
            _tmpLastMessageCreateDate = _cursor.getString(_cursorIndexOfLastMessageCreateDate);
            _item.lastMessageCreateDate = _tmpLastMessageCreateDate;
            final String _tmpMRange;
            _tmpMRange = _cursor.getString(_cursorIndexOfMRange);
            _item.mRange = _tmpMRange;
            final int _tmpHasMore;
            _tmpHasMore = _cursor.getInt(_cursorIndexOfHasMore);
            _item.hasMore = _tmpHasMore;
            final String _tmpMatchDescription;
            _tmpMatchDescription = _cursor.getString(_cursorIndexOfMatchDescription);
            _item.matchDescription = _tmpMatchDescription;
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<ChatEntity>> getAll() {
    final String _sql = "SELECT * FROM chats";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"chats"}, new Callable<List<ChatEntity>>() {
      @Override
      public List<ChatEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfMUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
          final int _cursorIndexOfLastMessageCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_create_date");
          final int _cursorIndexOfMRange = CursorUtil.getColumnIndexOrThrow(_cursor, "range");
          final int _cursorIndexOfHasMore = CursorUtil.getColumnIndexOrThrow(_cursor, "has_more");
          final int _cursorIndexOfMatchDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "match_description");
          final List<ChatEntity> _result = new ArrayList<ChatEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatEntity _item;
            _item = new ChatEntity();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.id = _tmpId;
            final String _tmpMLastMessageId;
            _tmpMLastMessageId = _cursor.getString(_cursorIndexOfMLastMessageId);
            _item.mLastMessageId = _tmpMLastMessageId;
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.userId = _tmpUserId;
            final int _tmpMUnreadCount;
            _tmpMUnreadCount = _cursor.getInt(_cursorIndexOfMUnreadCount);
            _item.mUnreadCount = _tmpMUnreadCount;
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.isDeleted = _tmpIsDeleted;
            final String _tmpCreateDate;
            _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
            _item.createDate = _tmpCreateDate;
            final String _tmpLastMessageCreateDate;
            _tmpLastMessageCreateDate = _cursor.getString(_cursorIndexOfLastMessageCreateDate);
            _item.lastMessageCreateDate = _tmpLastMessageCreateDate;
            final String _tmpMRange;
            _tmpMRange = _cursor.getString(_cursorIndexOfMRange);
            _item.mRange = _tmpMRange;
            final int _tmpHasMore;
            _tmpHasMore = _cursor.getInt(_cursorIndexOfHasMore);
            _item.hasMore = _tmpHasMore;
            final String _tmpMatchDescription;
            _tmpMatchDescription = _cursor.getString(_cursorIndexOfMatchDescription);
            _item.matchDescription = _tmpMatchDescription;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<ChatEntity> getAllSync() {
    final String _sql = "SELECT * FROM chats";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfMUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
      final int _cursorIndexOfLastMessageCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_create_date");
      final int _cursorIndexOfMRange = CursorUtil.getColumnIndexOrThrow(_cursor, "range");
      final int _cursorIndexOfHasMore = CursorUtil.getColumnIndexOrThrow(_cursor, "has_more");
      final int _cursorIndexOfMatchDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "match_description");
      final List<ChatEntity> _result = new ArrayList<ChatEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatEntity _item;
        _item = new ChatEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpMLastMessageId;
        _tmpMLastMessageId = _cursor.getString(_cursorIndexOfMLastMessageId);
        _item.mLastMessageId = _tmpMLastMessageId;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.userId = _tmpUserId;
        final int _tmpMUnreadCount;
        _tmpMUnreadCount = _cursor.getInt(_cursorIndexOfMUnreadCount);
        _item.mUnreadCount = _tmpMUnreadCount;
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.isDeleted = _tmpIsDeleted;
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        _item.createDate = _tmpCreateDate;
        final String _tmpLastMessageCreateDate;
        _tmpLastMessageCreateDate = _cursor.getString(_cursorIndexOfLastMessageCreateDate);
        _item.lastMessageCreateDate = _tmpLastMessageCreateDate;
        final String _tmpMRange;
        _tmpMRange = _cursor.getString(_cursorIndexOfMRange);
        _item.mRange = _tmpMRange;
        final int _tmpHasMore;
        _tmpHasMore = _cursor.getInt(_cursorIndexOfHasMore);
        _item.hasMore = _tmpHasMore;
        final String _tmpMatchDescription;
        _tmpMatchDescription = _cursor.getString(_cursorIndexOfMatchDescription);
        _item.matchDescription = _tmpMatchDescription;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatEntity getOneSync(String id) {
    final String _sql = "SELECT * FROM chats WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfMUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
      final int _cursorIndexOfLastMessageCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_create_date");
      final int _cursorIndexOfMRange = CursorUtil.getColumnIndexOrThrow(_cursor, "range");
      final int _cursorIndexOfHasMore = CursorUtil.getColumnIndexOrThrow(_cursor, "has_more");
      final int _cursorIndexOfMatchDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "match_description");
      final ChatEntity _result;
      // The result is built only when the cursor has at least one row. Otherwise it stays null,
      // for example for an unknown id or a null id, since "id = NULL" matches nothing.
      if(_cursor.moveToFirst()) {
        _result = new ChatEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.id = _tmpId;
        final String _tmpMLastMessageId;
        _tmpMLastMessageId = _cursor.getString(_cursorIndexOfMLastMessageId);
        _result.mLastMessageId = _tmpMLastMessageId;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.userId = _tmpUserId;
        final int _tmpMUnreadCount;
        _tmpMUnreadCount = _cursor.getInt(_cursorIndexOfMUnreadCount);
        _result.mUnreadCount = _tmpMUnreadCount;
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        _result.isDeleted = _tmpIsDeleted;
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        _result.createDate = _tmpCreateDate;
        final String _tmpLastMessageCreateDate;
        _tmpLastMessageCreateDate = _cursor.getString(_cursorIndexOfLastMessageCreateDate);
        _result.lastMessageCreateDate = _tmpLastMessageCreateDate;
        final String _tmpMRange;
        _tmpMRange = _cursor.getString(_cursorIndexOfMRange);
        _result.mRange = _tmpMRange;
        final int _tmpHasMore;
        _tmpHasMore = _cursor.getInt(_cursorIndexOfHasMore);
        _result.hasMore = _tmpHasMore;
        final String _tmpMatchDescription;
        _tmpMatchDescription = _cursor.getString(_cursorIndexOfMatchDescription);
        _result.matchDescription = _tmpMatchDescription;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<ChatEntity> getOne(String id) {
    final String _sql = "SELECT * FROM chats WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"chats"}, new Callable<ChatEntity>() {
      @Override
      public ChatEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfMUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
          final int _cursorIndexOfLastMessageCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_create_date");
          final int _cursorIndexOfMRange = CursorUtil.getColumnIndexOrThrow(_cursor, "range");
          final int _cursorIndexOfHasMore = CursorUtil.getColumnIndexOrThrow(_cursor, "has_more");
          final int _cursorIndexOfMatchDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "match_description");
          final ChatEntity _result;
          // Maps the first matching row the same way getOneSync does, producing null when there is
          // no match.
          if(_cursor.moveToFirst()) {
            _result = new ChatEntity();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _result.id = _tmpId;
            final String _tmpMLastMessageId;
            _tmpMLastMessageId = _cursor.getString(_cursorIndexOfMLastMessageId);
            _result.mLastMessageId = _tmpMLastMessageId;
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _result.userId = _tmpUserId;
            final int _tmpMUnreadCount;
            _tmpMUnreadCount = _cursor.getInt(_cursorIndexOfMUnreadCount);
            _result.mUnreadCount = _tmpMUnreadCount;
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.isDeleted = _tmpIsDeleted;
            final String _tmpCreateDate;
            _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
            _result.createDate = _tmpCreateDate;
            final String _tmpLastMessageCreateDate;
            _tmpLastMessageCreateDate = _cursor.getString(_cursorIndexOfLastMessageCreateDate);
            _result.lastMessageCreateDate = _tmpLastMessageCreateDate;
            final String _tmpMRange;
            _tmpMRange = _cursor.getString(_cursorIndexOfMRange);
            _result.mRange = _tmpMRange;
            final int _tmpHasMore;
            _tmpHasMore = _cursor.getInt(_cursorIndexOfHasMore);
            _result.hasMore = _tmpHasMore;
            final String _tmpMatchDescription;
            _tmpMatchDescription = _cursor.getString(_cursorIndexOfMatchDescription);
            _result.matchDescription = _tmpMatchDescription;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  void deleteByIds(List<String> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM chats WHERE id");
    _stringBuilder.append(" IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled fresh instead of being taken from a shared holder, because its
    // text changes with the list size, and so it is never released to a pool.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Arguments are bound in list order from position 1, one per placeholder. A null entry is
    // bound as NULL and matches no row.
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Removes all listed rows in one transaction, so either every matching row is deleted or, if
    // the statement fails, none are.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
