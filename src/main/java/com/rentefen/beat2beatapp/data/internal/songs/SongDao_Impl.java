/*
 * Carries out the SongDao operations against the Room database. Insert and update go through
 * reusable statement adapters that bind one SongEntity per execution, clear reuses one shared
 * DELETE statement, and getSongs maps cursor rows back into SongEntity objects. Every write runs
 * inside a transaction on the same database. upsert and clearForceData open an outer transaction,
 * so the inner calls' own transactions nest inside it and commit or roll back together. The
 * insert, update and clear paths first assert that no suspending transaction is open.
 */
package com.rentefen.beat2beatapp.data.internal.songs;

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
public final class SongDao_Impl extends SongDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SongEntity> __insertionAdapterOfSongEntity;

    private final EntityDeletionOrUpdateAdapter<SongEntity> __updateAdapterOfSongEntity;

    private final SharedSQLiteStatement __preparedStmtOfClear;

    public SongDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfSongEntity = new EntityInsertionAdapter<SongEntity>(database) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so a song built with id 0 is not stored
                // with 0 as its id.
                return "INSERT OR IGNORE INTO `songs`(`id`,`title`,`artist`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SongEntity value) {
                stmt.bindLong(1, value.id);
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
                if (value.artist == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.artist);
                }
            }
        };
        this.__updateAdapterOfSongEntity = new EntityDeletionOrUpdateAdapter<SongEntity>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR IGNORE `songs` SET `id` = ?,`title` = ?,`artist` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SongEntity value) {
                stmt.bindLong(1, value.id);
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
                if (value.artist == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.artist);
                }
                // The fourth parameter fills the WHERE clause, so the row is found by the entity's
                // own id; for a song with id 0 this matches nothing unless a row with id 0 exists.
                stmt.bindLong(4, value.id);
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM songs";
            }
        };
    }

    @Override
    void insert(SongEntity... songEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter runs the insert once per entity; a row skipped by OR IGNORE does not
            // stop the remaining ones.
            __insertionAdapterOfSongEntity.insert(songEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    void update(SongEntity... songEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple binds and runs the UPDATE for each entity in turn.
            __updateAdapterOfSongEntity.handleMultiple(songEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void upsert(SongEntity... songEntities) {
        // This outer transaction wraps the transactions that insert and update open, so an
        // exception in either leaves nothing from the batch written.
        __db.beginTransaction();
        try {
            super.upsert(songEntities);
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
        // The shared statement is taken before the transaction and handed back in finally after it
        // ends, so it returns for reuse even when the delete throws.
        SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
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
    public Single<List<SongEntity>> getSongs() {
        final String _sql = "SELECT * FROM songs";
        // The query object is taken when getSongs is called, not when the Single runs; each
        // subscription runs the callable again against that same query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<List<SongEntity>>() {
            @Override
            public List<com.rentefen.beat2beatapp.data.internal.songs.SongEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Column positions are looked up once by name, and a missing column throws
                    // before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
                    // The cursor's row count sizes the list; an empty table gives an empty list,
                    // not an error.
                    final List<com.rentefen.beat2beatapp.data.internal.songs.SongEntity> _result = new ArrayList<com.rentefen.beat2beatapp.data.internal.songs.SongEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final com.rentefen.beat2beatapp.data.internal.songs.SongEntity _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpArtist;
                        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                        _item = new com.rentefen.beat2beatapp.data.internal.songs.SongEntity(_tmpId,_tmpTitle,_tmpArtist);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when mapping a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query object is released only when this callable is garbage collected, not
                // after each run.
                _statement.release();
            }
        });
    }
}
