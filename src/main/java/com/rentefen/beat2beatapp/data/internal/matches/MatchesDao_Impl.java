package com.rentefen.beat2beatapp.data.internal.matches;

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
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of MatchesDao over the matches and matched_genres tables. Each write runs
 * in begin, setTransactionSuccessful and end, so an exception rolls it back.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MatchesDao_Impl extends MatchesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MatchEntity> __insertionAdapterOfMatchEntity;

  private final EntityDeletionOrUpdateAdapter<MatchEntity> __deletionAdapterOfMatchEntity;

  private final EntityDeletionOrUpdateAdapter<MatchEntity> __updateAdapterOfMatchEntity;

  private final EntityDeletionOrUpdateAdapter<MatchGenresEntity> __updateAdapterOfMatchGenresEntity;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfClearMatchGenres;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public MatchesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMatchEntity = new EntityInsertionAdapter<MatchEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes a stored match with the same id and writes this one in its place.
        return "INSERT OR REPLACE INTO `matches`(`id`,`user_id`,`type`,`order`,`range`,`chat_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MatchEntity value) {
        // Positions 1 to 6 follow the column order above. bindString does not take null, so a
        // null field is bound as SQL NULL.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        if (value.type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.type);
        }
        stmt.bindLong(4, value.order);
        if (value.mRange == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mRange);
        }
        if (value.mChatId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mChatId);
        }
      }
    };
    // Deletion matches on the primary key only.
    this.__deletionAdapterOfMatchEntity = new EntityDeletionOrUpdateAdapter<MatchEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `matches` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MatchEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfMatchEntity = new EntityDeletionOrUpdateAdapter<MatchEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `matches` SET `id` = ?,`user_id` = ?,`type` = ?,`order` = ?,`range` = ?,`chat_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MatchEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        if (value.type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.type);
        }
        stmt.bindLong(4, value.order);
        if (value.mRange == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mRange);
        }
        if (value.mChatId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mChatId);
        }
        // Parameter 7 is the WHERE id, the same value as parameter 1, so the key stays unchanged.
        if (value.id == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.id);
        }
      }
    };
    this.__updateAdapterOfMatchGenresEntity = new EntityDeletionOrUpdateAdapter<MatchGenresEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint clash fails the statement. A row that is not stored yet is left
        // alone, since an update never inserts.
        return "UPDATE OR ABORT `matched_genres` SET `id` = ?,`name` = ?,`genre_id` = ?,`match_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MatchGenresEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.genreId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.genreId);
        }
        if (value.matchId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.matchId);
        }
        if (value.id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.id);
        }
      }
    };
    // Shared statements are compiled once and reused. Each acquire is paired with a release.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM matches";
        return _query;
      }
    };
    this.__preparedStmtOfClearMatchGenres = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM matched_genres";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM matches WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  void insert(List<MatchEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so either every row is written or none is.
      __insertionAdapterOfMatchEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void insert(MatchEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMatchEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void update(List<MatchEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMatchEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void update(MatchEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMatchEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeMatch(MatchEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMatchEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMatchGenres(List<MatchGenresEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMatchGenresEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The superclass bodies below run several statements. Each wrapper makes them commit together,
  // or roll back together on an exception.
  @Override
  public void upsertMatches(List<MatchEntity> entities) {
    __db.beginTransaction();
    try {
      super.upsertMatches(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertMatch(MatchEntity entity) {
    __db.beginTransaction();
    try {
      super.upsertMatch(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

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
  public void clearMatchGenres() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMatchGenres.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearMatchGenres.release(_stmt);
    }
  }

  @Override
  void deleteById(String matchId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id binds NULL, so no row is deleted.
    if (matchId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, matchId);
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

  @Override
  public List<MatchGenresEntity> getMatchGenresSync(String matchId) {
    final String _sql = "SELECT * FROM matched_genres WHERE match_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (matchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, matchId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfMatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "match_id");
      final List<MatchGenresEntity> _result = new ArrayList<MatchGenresEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MatchGenresEntity _item;
        final String _tmpGenreId;
        _tmpGenreId = _cursor.getString(_cursorIndexOfGenreId);
        final String _tmpMatchId;
        _tmpMatchId = _cursor.getString(_cursorIndexOfMatchId);
        // The only constructor takes genre and match id; the stored id and name are set after it.
        _item = new MatchGenresEntity(_tmpGenreId,_tmpMatchId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<List<MatchEntity>> getAll() {
    final String _sql = "SELECT * FROM matches";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs on each subscription and queries again each time.
    return Single.fromCallable(new Callable<List<MatchEntity>>() {
      @Override
      public List<MatchEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfMRange = CursorUtil.getColumnIndexOrThrow(_cursor, "range");
          final int _cursorIndexOfMChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
          final List<MatchEntity> _result = new ArrayList<MatchEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MatchEntity _item;
            _item = new MatchEntity();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.id = _tmpId;
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.userId = _tmpUserId;
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.type = _tmpType;
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item.order = _tmpOrder;
            final String _tmpMRange;
            _tmpMRange = _cursor.getString(_cursorIndexOfMRange);
            _item.mRange = _tmpMRange;
            final String _tmpMChatId;
            _tmpMChatId = _cursor.getString(_cursorIndexOfMChatId);
            _item.mChatId = _tmpMChatId;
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
  public Flowable<List<MatchEntity>> getAllMathesWithLimit(String range) {
    final String _sql = "SELECT * FROM matches WHERE range =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null range binds NULL, and "range = NULL" matches no row, so the list stays empty.
    if (range == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, range);
    }
    // The query re-runs and emits a fresh list each time a write invalidates the matches table.
    return RxRoom.createFlowable(__db, false, new String[]{"matches"}, new Callable<List<MatchEntity>>() {
      @Override
      public List<MatchEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfMRange = CursorUtil.getColumnIndexOrThrow(_cursor, "range");
          final int _cursorIndexOfMChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
          final List<MatchEntity> _result = new ArrayList<MatchEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MatchEntity _item;
            _item = new MatchEntity();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.id = _tmpId;
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.userId = _tmpUserId;
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.type = _tmpType;
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item.order = _tmpOrder;
            final String _tmpMRange;
            _tmpMRange = _cursor.getString(_cursorIndexOfMRange);
            _item.mRange = _tmpMRange;
            final String _tmpMChatId;
            _tmpMChatId = _cursor.getString(_cursorIndexOfMChatId);
            _item.mChatId = _tmpMChatId;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every emission reuses this one query object, so it is released only when the callable
      // is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
