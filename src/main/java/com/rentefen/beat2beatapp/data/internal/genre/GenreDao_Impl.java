/*
 * Room's implementation of GenreDao for the genres table. The constructor builds one insert
 * adapter, one update adapter and one reusable delete statement, each bound to the same database.
 * insert, update and clear each run in their own transaction; upsert opens an outer transaction
 * and calls the parent upsert, which calls insert and then update, so their transactions nest
 * inside it. getGenres wraps the sorted query in a Flowable that reruns whenever the genres table
 * changes, mapping each cursor row to a GenreEntity.
 */
package com.rentefen.beat2beatapp.data.internal.genre;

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

public final class GenreDao_Impl extends GenreDao {
    /**
     * Database that every adapter, statement and transaction here runs against.
     */
    private final RoomDatabase __db;

    /**
     * Adapter that binds each entity into the INSERT OR IGNORE statement.
     */
    private final EntityInsertionAdapter<GenreEntity> __insertionAdapterOfGenreEntity;

    private final EntityDeletionOrUpdateAdapter<GenreEntity> __updateAdapterOfGenreEntity;

    /**
     * Compiled DELETE statement reused across calls to clear.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public GenreDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGenreEntity = new EntityInsertionAdapter<GenreEntity>(__db) {
            @Override
            public String createQuery() {
                // Column order here sets the bind indexes below: id 1, name 2, order 3, deleted 4,
                // checked 5.
                return "INSERT OR IGNORE INTO `genres`(`id`,`name`,`order`,`deleted`,`checked`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GenreEntity value) {
                // A null id or name is bound as SQL NULL, because bindString cannot take null.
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
                stmt.bindLong(3, value.order);
                final int _tmp;
                // SQLite has no boolean type, so true is stored as 1 and false as 0.
                _tmp = value.deleted ? 1 : 0;
                stmt.bindLong(4, _tmp);
                final int _tmp_1;
                _tmp_1 = value.checked ? 1 : 0;
                stmt.bindLong(5, _tmp_1);
            }
        };
        this.__updateAdapterOfGenreEntity = new EntityDeletionOrUpdateAdapter<GenreEntity>(__db) {
            @Override
            public String createQuery() {
                // Six placeholders: the first five set the columns and the sixth selects the row,
                // so a row is matched by its current id.
                return "UPDATE OR IGNORE `genres` SET `id` = ?,`name` = ?,`order` = ?,`deleted` = ?,`checked` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GenreEntity value) {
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
                stmt.bindLong(3, value.order);
                final int _tmp;
                _tmp = value.deleted ? 1 : 0;
                stmt.bindLong(4, _tmp);
                final int _tmp_1;
                _tmp_1 = value.checked ? 1 : 0;
                stmt.bindLong(5, _tmp_1);
                // The WHERE id comes from the same field as the new id, so an update never moves a
                // row to another key.
                if (value.id == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.id);
                }
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM genres";
                return _query;
            }
        };
    }

    @Override
    void insert(final List<GenreEntity> entities) {
        // Room rejects this blocking call inside a suspending transaction; the transaction then
        // makes the whole batch commit or roll back together.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfGenreEntity.insert(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    void update(final List<GenreEntity> entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the update once per entity in the list.
            __updateAdapterOfGenreEntity.handleMultiple(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void upsert(List<GenreEntity> entities) {
        // Outer transaction around the parent upsert: the transactions that insert and update open
        // nest inside it. If either throws, setTransactionSuccessful is skipped and endTransaction
        // rolls back both steps.
        __db.beginTransaction();
        try {
            GenreDao_Impl.super.upsert(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally, so the shared
        // statement is returned even when the delete throws.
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
    public Flowable<List<GenreEntity>> getGenres() {
        final String _sql = "SELECT * FROM genres ORDER BY `order` ASC";
        // Zero bind arguments, because the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watches the genres table; each change to it reruns call and emits a fresh list. The
        // false argument means the query does not run inside a transaction.
        return RxRoom.createFlowable(__db, false, new String[]{"genres"}, new Callable<List<GenreEntity>>() {
            @Override
            public List<GenreEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Column positions are looked up once per run; a missing column throws instead
                    // of reading the wrong index.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
                    // The list is presized to the cursor's row count.
                    final List<GenreEntity> _result = new ArrayList<GenreEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final GenreEntity _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        final boolean _tmpDeleted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp != 0;
                        // The constructor always sets checked to false, so the stored checked
                        // value has to be assigned after it, as below.
                        _item = new GenreEntity(_tmpId,_tmpOrder,_tmpName,_tmpDeleted);
                        final boolean _tmpChecked;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfChecked);
                        // Any nonzero stored value reads as true, for example 1 becomes checked
                        // true.
                        _tmpChecked = _tmp_1 != 0;
                        _item.checked = _tmpChecked;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closes the cursor even if reading a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled query once the callable is garbage collected; until then each
                // rerun of the Flowable reuses the same statement.
                _statement.release();
            }
        });
    }
}
