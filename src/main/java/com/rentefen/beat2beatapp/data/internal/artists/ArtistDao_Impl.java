/*
 * Implements ArtistDao against a RoomDatabase. The constructor builds two adapters holding the
 * insert and update SQL, plus one shared delete statement. Each write method opens a transaction,
 * runs its statement, and ends the transaction in finally, so a failure before
 * setTransactionSuccessful rolls the work back. upsert and clearForceData open an outer
 * transaction around the inherited logic, and the inner transactions nest inside it. getArtists
 * reads rows from a cursor into ArtistEntity objects only when its Single is subscribed.
 */
package com.rentefen.beat2beatapp.data.internal.artists;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ArtistDao_Impl extends ArtistDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfArtistEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfArtistEntity;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public ArtistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArtistEntity = new EntityInsertionAdapter<ArtistEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new row id. An entity built
        // with new ArtistEntity(name) has id 0 and therefore always becomes a new row. OR IGNORE
        // only skips entities carrying an id that already exists.
        return "INSERT OR IGNORE INTO `artists`(`id`,`name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArtistEntity value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
      }
    };
    this.__updateAdapterOfArtistEntity = new EntityDeletionOrUpdateAdapter<ArtistEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, once as the new value and once as the WHERE key, so each row is
        // matched and rewritten by its own id. An entity with id 0 matches no row and changes
        // nothing.
        return "UPDATE OR IGNORE `artists` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArtistEntity value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.id);
      }
    };
    // One delete statement is reused across calls; clear acquires it and releases it again after
    // each run.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM artists";
        return _query;
      }
    };
  }

  @Override
  void insert(ArtistEntity... artistEntitys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and executes the INSERT once per entity, all inside the transaction opened above.
      __insertionAdapterOfArtistEntity.insert(artistEntitys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void update(ArtistEntity... artistEntitys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per entity, and entities whose id matches no row leave
      // the table unchanged.
      __updateAdapterOfArtistEntity.handleMultiple(artistEntitys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(ArtistEntity... artistEntitys) {
    // The outer transaction wraps the base upsert, so insert and update, each with its own nested
    // transaction, commit or roll back together.
    __db.beginTransaction();
    try {
      super.upsert(artistEntitys);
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
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back to the shared holder even if the delete fails.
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
  public Single<List<ArtistEntity>> getArtists() {
    final String _sql = "SELECT * FROM artists";
    // The query object is taken when getArtists is called and released only in finalize, not after
    // each run, so the same Single can be subscribed more than once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<ArtistEntity>>() {
      @Override
      public List<ArtistEntity> call() throws Exception {
        // Each subscription runs the query again on the subscribing thread. The cursor is closed
        // in finally even if reading a row fails.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final List<ArtistEntity> _result = new ArrayList<ArtistEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ArtistEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            // A NULL name column becomes a null field rather than "".
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item = new ArtistEntity(_tmpId,_tmpName);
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
}
