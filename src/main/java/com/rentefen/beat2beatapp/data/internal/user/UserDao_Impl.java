/*
 * Stores and loads user profiles, their files and their genre links in three SQLite tables (users,
 * user_files, user_genres) through Room, implementing the abstract UserDao. Write paths use the
 * helpers built once in the constructor, and each write runs between beginTransaction and
 * endTransaction so a thrown exception rolls the write back. The upsert, like-update and
 * force-clear methods wrap the base class's own logic in one transaction instead. Reads either run
 * at once on the caller's thread and return an entity, a list or null, or return an RxJava Single
 * whose callable queries again on each subscription. Row mapping turns stored 0/1 integers into
 * booleans, passes searchGender through the shared CollectionConverter both ways, and narrows the
 * users distance column to float.
 */
package com.rentefen.beat2beatapp.data.internal.user;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rentefen.beat2beatapp.data.internal.CollectionConverter;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The write helpers are declared with raw types, so calls such as insert(entities) compile as
 * unchecked; this annotation silences those warnings. Apart from the handles created in the
 * constructor, the object holds no mutable state of its own.
 */
@SuppressWarnings("unchecked")
public final class UserDao_Impl extends UserDao {
  /**
   * Database that every statement, transaction and cursor in this class runs against; it is
   * supplied by the caller and never reassigned.
   */
  private final RoomDatabase __db;

  /**
   * Writes users rows with INSERT OR REPLACE; the raw type means the compiler does not check that
   * only UserEntity values are passed.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserEntity;

  /**
   * Writes user_files rows; the id column goes through nullif so an id of 0 lets the database pick
   * the key.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserFileEntity;

  /**
   * Writes user_genres rows keyed by a caller-supplied string id.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserGenreEntity;

  /**
   * One converter instance is shared by the users insert binding and every users read: fromItems
   * flattens searchGender to one text column and toItems rebuilds it, so the two must stay inverse
   * or a saved row will not load back equal.
   */
  private final CollectionConverter __collectionConverter = new CollectionConverter();

  /**
   * Deletes user_files rows matching on id alone; the other fields of the passed entity play no
   * part in the match.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserFileEntity;

  /**
   * Each shared statement is compiled when first acquired and can be reused; every method that
   * acquires one releases it in its finally block so the next call can use it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRemainingLikesAndTimeForCurrentUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfClearPicks;

  private final SharedSQLiteStatement __preparedStmtOfClearPhotos;

  private final SharedSQLiteStatement __preparedStmtOfClearPhotosByUserId;

  private final SharedSQLiteStatement __preparedStmtOfClearGenres;

  private final SharedSQLiteStatement __preparedStmtOfClearGenresByUserId;

  /**
   * Builds every write helper with its fixed SQL text. A column added to an entity must be added
   * both to the matching column list and to the bind method at the same position, or values shift
   * into the wrong columns.
   */
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // On a clash with an existing unique key, such as the same id, SQLite removes the old row
        // and inserts this one, so every column takes the entity's value and nothing from the old
        // row is kept. The 27 placeholders match the column list one to one in this order.
        return "INSERT OR REPLACE INTO `users`(`id`,`login`,`name`,`email`,`birthday`,`gender`,`role`,`bio`,`searchDistance`,`searchMinAge`,`searchMaxAge`,`searchGender`,`likeUses`,`nextLikeUpdate`,`distance`,`status`,`createDate`,`updateDate`,`isDeleted`,`isBlocked`,`isCurrentUser`,`order`,`isPick`,`messagePush`,`matchPush`,`sound`,`vibration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        // Object fields are checked for null first because Android's bindString rejects a null
        // value; a null field is stored as SQL NULL.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.login == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.login);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.email == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.email);
        }
        if (value.birthday == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.birthday);
        }
        if (value.gender == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.gender);
        }
        if (value.role == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.role);
        }
        if (value.bio == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.bio);
        }
        // Primitive search settings are bound directly, so a field left at its default 0 is stored
        // as 0, never NULL.
        stmt.bindLong(9, value.searchDistance);
        stmt.bindLong(10, value.searchMinAge);
        stmt.bindLong(11, value.searchMaxAge);
        final String _tmp;
        // The converter flattens the collection to one string; if it returns null the column holds
        // NULL, and on read toItems is handed that same null.
        _tmp = __collectionConverter.fromItems(value.searchGender);
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp);
        }
        // likeUses is a primitive here and is always bound as a number; the separate update
        // statement below can instead store NULL in this column.
        stmt.bindLong(13, value.likeUses);
        if (value.nextLikeUpdate == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.nextLikeUpdate);
        }
        // distance is widened to double for binding but read back with getFloat, so a loaded value
        // has only float precision.
        stmt.bindDouble(15, value.distance);
        if (value.status == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.status);
        }
        if (value.createDate == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.createDate);
        }
        if (value.updateDate == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.updateDate);
        }
        final int _tmp_1;
        // Booleans are stored as 1 or 0; every read treats any nonzero value as true.
        _tmp_1 = value.isDeleted ? 1 : 0;
        stmt.bindLong(19, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isBlocked ? 1 : 0;
        stmt.bindLong(20, _tmp_2);
        // isCurrentUser and isPick are bound as the integers they hold, not as booleans. The
        // queries test them with = 1, so a row saved with isPick 2 is skipped by getPicks and
        // survives clearPicks.
        stmt.bindLong(21, value.isCurrentUser);
        stmt.bindLong(22, value.order);
        stmt.bindLong(23, value.isPick);
        final int _tmp_3;
        // The four setting flags use shorter column names (messagePush, matchPush, sound,
        // vibration); the read methods look them up under those same names.
        _tmp_3 = value.settingMessagePushEnabled ? 1 : 0;
        stmt.bindLong(24, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.settingMatchPushEnabled ? 1 : 0;
        stmt.bindLong(25, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.settingSoundEnabled ? 1 : 0;
        stmt.bindLong(26, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.settingVibrationEnabled ? 1 : 0;
        stmt.bindLong(27, _tmp_6);
      }
    };
    this.__insertionAdapterOfUserFileEntity = new EntityInsertionAdapter<UserFileEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity not yet saved gets a key chosen by
        // the database, while a nonzero id replaces the row already holding that id.
        return "INSERT OR REPLACE INTO `user_files`(`id`,`file_id`,`url`,`name`,`type`,`contentLength`,`contentType`,`createDate`,`isDeleted`,`user_id`,`order`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserFileEntity value) {
        // id is a primitive long and is always bound; 0 is the value the nullif in the SQL treats
        // as no key.
        stmt.bindLong(1, value.id);
        if (value.fileId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.fileId);
        }
        if (value.url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.url);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
        // contentLength is bound as a long but read back with getInt, so it loads unchanged only
        // while it fits in an int.
        stmt.bindLong(6, value.contentLength);
        if (value.contentType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.contentType);
        }
        if (value.createDate == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.createDate);
        }
        final int _tmp;
        _tmp = value.isDeleted ? 1 : 0;
        stmt.bindLong(9, _tmp);
        // userId ties the file to a user; every file query and clearPhotosByUserId select with
        // user_id = ?, so a file stored with NULL here is never returned or cleared by those
        // methods.
        if (value.userId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.userId);
        }
        stmt.bindLong(11, value.order);
      }
    };
    this.__insertionAdapterOfUserGenreEntity = new EntityInsertionAdapter<UserGenreEntity>(__db) {
      @Override
      public String createQuery() {
        // Genre rows are replaced on a key clash; the id is a string from the caller, so no key is
        // produced here.
        return "INSERT OR REPLACE INTO `user_genres`(`id`,`genre_id`,`user_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserGenreEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.genreId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.genreId);
        }
        if (value.userId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userId);
        }
      }
    };
    this.__deletionAdapterOfUserFileEntity = new EntityDeletionOrUpdateAdapter<UserFileEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone; handle returns how many rows it removed, which removeUserFileEntity
        // does not use.
        return "DELETE FROM `user_files` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserFileEntity value) {
        // Only the key is bound, so an entity read from the database and then edited still deletes
        // by its id.
        stmt.bindLong(1, value.id);
      }
    };
    // Statement used by updateRemainingLikesAndTimeForCurrentUser to change the like counters of
    // one users row.
    this.__preparedStmtOfUpdateRemainingLikesAndTimeForCurrentUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders run likeUses, nextLikeUpdate, then id, which is not the Java parameter
        // order; the method below binds them by position to match.
        final String _query = "UPDATE users SET likeUses = ?, nextLikeUpdate = ? WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null id matches no row, because NULL is never equal to anything under SQL comparison.
        final String _query = "DELETE FROM users WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every users row, the current user included; this statement names only the users
        // table.
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
    this.__preparedStmtOfClearPicks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes rows whose isPick is exactly 1; the current user row stays unless it also has
        // isPick set to 1.
        final String _query = "DELETE FROM users WHERE isPick = 1";
        return _query;
      }
    };
    this.__preparedStmtOfClearPhotos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the whole user_files table regardless of owner.
        final String _query = "DELETE FROM user_files";
        return _query;
      }
    };
    this.__preparedStmtOfClearPhotosByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears one user's files; a null userId binds NULL and so deletes nothing.
        final String _query = "DELETE FROM user_files WHERE user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearGenres = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the whole user_genres table regardless of owner.
        final String _query = "DELETE FROM user_genres";
        return _query;
      }
    };
    this.__preparedStmtOfClearGenresByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears one user's genre links; a null userId deletes nothing.
        final String _query = "DELETE FROM user_genres WHERE user_id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction: if any row throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back the rows already written. An empty list commits without
   * writing.
   */
  @Override
  void insertUsers(List<UserEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the SQLite rowid of the written row as reported by the adapter, not the entity's
   * string id.
   */
  @Override
  long insertUser(UserEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfUserEntity.insertAndReturnId(entity);
      // The rowid is captured before the finally block commits the transaction, so the value
      // returned belongs to a committed write.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns one rowid per entity in list order; for entities passed with id 0 these are the keys
   * the database chose, and the method does not copy them back into the entities.
   */
  @Override
  long[] insertUserFiles(List<UserFileEntity> userFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfUserFileEntity.insertAndReturnIdsArray(userFiles);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes all genre links in one transaction, so either every link in the list is stored or none
   * is.
   */
  @Override
  void insertUserGenres(List<UserGenreEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserGenreEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the user_files row whose id equals entity.id; an id with no matching row deletes
   * nothing and raises no error.
   */
  @Override
  public void removeUserFileEntity(UserFileEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserFileEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the base class's upsertUsers inside one transaction so all of its writes commit together;
   * an exception anywhere in it skips setTransactionSuccessful, and endTransaction rolls every
   * change back.
   */
  @Override
  public void upsertUsers(List<UserEntity> entities) {
    __db.beginTransaction();
    try {
      super.upsertUsers(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the base class's single-user upsert in a transaction so its steps commit or roll back as
   * one unit.
   */
  @Override
  public void upsertUser(UserEntity entity) {
    __db.beginTransaction();
    try {
      super.upsertUser(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the base class's like update in a transaction; any writes it makes through this DAO join
   * that transaction.
   */
  @Override
  public void updateLikesAndTimeForCurrentUser(String userId, Integer likeUses,
      String nextLikeUpdateDate) {
    __db.beginTransaction();
    try {
      super.updateLikesAndTimeForCurrentUser(userId, likeUses, nextLikeUpdateDate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the base class's clearing logic in one transaction, so a failure partway leaves every
   * table it touches unchanged.
   */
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

  /**
   * All three values are bound before the transaction opens; the statement is released in finally
   * after endTransaction, so it is returned even when executeUpdateDelete throws.
   */
  @Override
  void updateRemainingLikesAndTimeForCurrentUser(String userId, Integer likeUses,
      String nextLikeUpdateDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemainingLikesAndTimeForCurrentUser.acquire();
    int _argIndex = 1;
    // The Integer is unboxed only when non-null, so a null argument stores NULL in likeUses
    // instead of throwing.
    if (likeUses == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, likeUses);
    }
    _argIndex = 2;
    if (nextLikeUpdateDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nextLikeUpdateDate);
    }
    // userId fills the last placeholder, the WHERE id; a null id updates no row.
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // The number of rows changed is not returned, so an unknown id finishes without any signal.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRemainingLikesAndTimeForCurrentUser.release(_stmt);
    }
  }

  /**
   * Deletes the users rows whose id equals userId; files and genres tied to that id are not
   * touched by this statement.
   */
  @Override
  void deleteById(String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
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

  /**
   * Empties the users table in one statement inside a transaction; the statement is released after
   * the transaction ends.
   */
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

  /**
   * Deletes every row with isPick = 1 in one statement; rows with any other isPick value stay.
   */
  @Override
  public void clearPicks() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPicks.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPicks.release(_stmt);
    }
  }

  /**
   * Removes every user_files row, for all users, in one statement.
   */
  @Override
  public void clearPhotos() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPhotos.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPhotos.release(_stmt);
    }
  }

  /**
   * Binds the owner id before opening the transaction; a null id matches no rows, so nothing is
   * deleted.
   */
  @Override
  public void clearPhotosByUserId(String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPhotosByUserId.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPhotosByUserId.release(_stmt);
    }
  }

  /**
   * Removes every user_genres row, for all users, in one statement.
   */
  @Override
  public void clearGenres() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGenres.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearGenres.release(_stmt);
    }
  }

  /**
   * Deletes only the genre links of one user; binding happens before the transaction and the
   * statement is released after it ends.
   */
  @Override
  public void clearGenresByUserId(String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGenresByUserId.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearGenresByUserId.release(_stmt);
    }
  }

  /**
   * The query object is built now, but the query runs only on subscription, and it runs again on
   * each subscription against the current data. Only the first row the cursor yields is mapped;
   * with several users, which one that is depends on SQLite because the query sets no order.
   */
  @Override
  public Single<UserEntity> getAll() {
    final String _sql = "SELECT * FROM users";
    // No arguments to bind; the same query object serves every subscription and is released only
    // in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<UserEntity>() {
      @Override
      public UserEntity call() throws Exception {
        // The cursor is opened on whatever thread subscribes, so the caller chooses the scheduler.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name on each run, so the table's column order does
          // not matter; a missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
          final int _cursorIndexOfSearchDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "searchDistance");
          final int _cursorIndexOfSearchMinAge = CursorUtil.getColumnIndexOrThrow(_cursor, "searchMinAge");
          final int _cursorIndexOfSearchMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "searchMaxAge");
          final int _cursorIndexOfSearchGender = CursorUtil.getColumnIndexOrThrow(_cursor, "searchGender");
          final int _cursorIndexOfLikeUses = CursorUtil.getColumnIndexOrThrow(_cursor, "likeUses");
          final int _cursorIndexOfNextLikeUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextLikeUpdate");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
          final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked");
          final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfIsPick = CursorUtil.getColumnIndexOrThrow(_cursor, "isPick");
          final int _cursorIndexOfSettingMessagePushEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "messagePush");
          final int _cursorIndexOfSettingMatchPushEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "matchPush");
          final int _cursorIndexOfSettingSoundEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
          final int _cursorIndexOfSettingVibrationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "vibration");
          final UserEntity _result;
          // moveToFirst returns false when no row matched, which leads to the empty-result branch.
          if(_cursor.moveToFirst()) {
            _result = new UserEntity();
            _result.id = _cursor.getString(_cursorIndexOfId);
            _result.login = _cursor.getString(_cursorIndexOfLogin);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.email = _cursor.getString(_cursorIndexOfEmail);
            _result.birthday = _cursor.getString(_cursorIndexOfBirthday);
            _result.gender = _cursor.getString(_cursorIndexOfGender);
            _result.role = _cursor.getString(_cursorIndexOfRole);
            _result.bio = _cursor.getString(_cursorIndexOfBio);
            _result.searchDistance = _cursor.getInt(_cursorIndexOfSearchDistance);
            _result.searchMinAge = _cursor.getInt(_cursorIndexOfSearchMinAge);
            _result.searchMaxAge = _cursor.getInt(_cursorIndexOfSearchMaxAge);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSearchGender);
            // The same converter that flattened searchGender on insert rebuilds it here from the
            // stored text, NULL included.
            _result.searchGender = __collectionConverter.toItems(_tmp);
            _result.likeUses = _cursor.getInt(_cursorIndexOfLikeUses);
            _result.nextLikeUpdate = _cursor.getString(_cursorIndexOfNextLikeUpdate);
            // The column was written as a double and is narrowed to float here.
            _result.distance = _cursor.getFloat(_cursorIndexOfDistance);
            _result.status = _cursor.getString(_cursorIndexOfStatus);
            _result.createDate = _cursor.getString(_cursorIndexOfCreateDate);
            _result.updateDate = _cursor.getString(_cursorIndexOfUpdateDate);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            // Any nonzero value reads as true, so both 1 and 2 give true.
            _result.isDeleted = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsBlocked);
            _result.isBlocked = _tmp_2 != 0;
            // isCurrentUser, order and isPick are kept as raw integers, matching how the insert
            // binds them.
            _result.isCurrentUser = _cursor.getInt(_cursorIndexOfIsCurrentUser);
            _result.order = _cursor.getInt(_cursorIndexOfOrder);
            _result.isPick = _cursor.getInt(_cursorIndexOfIsPick);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSettingMessagePushEnabled);
            _result.settingMessagePushEnabled = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSettingMatchPushEnabled);
            _result.settingMatchPushEnabled = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSettingSoundEnabled);
            _result.settingSoundEnabled = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfSettingVibrationEnabled);
            _result.settingVibrationEnabled = _tmp_6 != 0;
          } else {
            _result = null;
          }
          // No row is reported as an error rather than as null, because an RxJava Single cannot
          // emit null; subscribers receive EmptyResultSetException through onError.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor closes on every path, including the exception thrown just above; the query
          // object is kept so a later subscription can run it again.
          _cursor.close();
        }
      }

      // The pooled query is released only when the garbage collector finalizes this callable,
      // which can happen long after the last subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same mapping as getAll, restricted to rows whose isCurrentUser is exactly 1; with several
   * matches only the first is returned, and with none the Single fails with
   * EmptyResultSetException.
   */
  @Override
  public Single<UserEntity> getCurrentUser() {
    final String _sql = "SELECT * FROM users WHERE isCurrentUser = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<UserEntity>() {
      @Override
      public UserEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
          final int _cursorIndexOfSearchDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "searchDistance");
          final int _cursorIndexOfSearchMinAge = CursorUtil.getColumnIndexOrThrow(_cursor, "searchMinAge");
          final int _cursorIndexOfSearchMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "searchMaxAge");
          final int _cursorIndexOfSearchGender = CursorUtil.getColumnIndexOrThrow(_cursor, "searchGender");
          final int _cursorIndexOfLikeUses = CursorUtil.getColumnIndexOrThrow(_cursor, "likeUses");
          final int _cursorIndexOfNextLikeUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextLikeUpdate");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
          final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked");
          final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfIsPick = CursorUtil.getColumnIndexOrThrow(_cursor, "isPick");
          final int _cursorIndexOfSettingMessagePushEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "messagePush");
          final int _cursorIndexOfSettingMatchPushEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "matchPush");
          final int _cursorIndexOfSettingSoundEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
          final int _cursorIndexOfSettingVibrationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "vibration");
          final UserEntity _result;
          if(_cursor.moveToFirst()) {
            _result = new UserEntity();
            _result.id = _cursor.getString(_cursorIndexOfId);
            _result.login = _cursor.getString(_cursorIndexOfLogin);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.email = _cursor.getString(_cursorIndexOfEmail);
            _result.birthday = _cursor.getString(_cursorIndexOfBirthday);
            _result.gender = _cursor.getString(_cursorIndexOfGender);
            _result.role = _cursor.getString(_cursorIndexOfRole);
            _result.bio = _cursor.getString(_cursorIndexOfBio);
            _result.searchDistance = _cursor.getInt(_cursorIndexOfSearchDistance);
            _result.searchMinAge = _cursor.getInt(_cursorIndexOfSearchMinAge);
            _result.searchMaxAge = _cursor.getInt(_cursorIndexOfSearchMaxAge);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSearchGender);
            _result.searchGender = __collectionConverter.toItems(_tmp);
            _result.likeUses = _cursor.getInt(_cursorIndexOfLikeUses);
            _result.nextLikeUpdate = _cursor.getString(_cursorIndexOfNextLikeUpdate);
            _result.distance = _cursor.getFloat(_cursorIndexOfDistance);
            _result.status = _cursor.getString(_cursorIndexOfStatus);
            _result.createDate = _cursor.getString(_cursorIndexOfCreateDate);
            _result.updateDate = _cursor.getString(_cursorIndexOfUpdateDate);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.isDeleted = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsBlocked);
            _result.isBlocked = _tmp_2 != 0;
            _result.isCurrentUser = _cursor.getInt(_cursorIndexOfIsCurrentUser);
            _result.order = _cursor.getInt(_cursorIndexOfOrder);
            _result.isPick = _cursor.getInt(_cursorIndexOfIsPick);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSettingMessagePushEnabled);
            _result.settingMessagePushEnabled = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSettingMatchPushEnabled);
            _result.settingMatchPushEnabled = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSettingSoundEnabled);
            _result.settingSoundEnabled = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfSettingVibrationEnabled);
            _result.settingVibrationEnabled = _tmp_6 != 0;
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

  /**
   * userId is bound when this method is called, not at subscription, so every subscription looks
   * up the same id. A null id binds NULL, matches no row and ends in EmptyResultSetException.
   */
  @Override
  public Single<UserEntity> getUser(String userId) {
    final String _sql = "SELECT * FROM users WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return Single.fromCallable(new Callable<UserEntity>() {
      @Override
      public UserEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
          final int _cursorIndexOfSearchDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "searchDistance");
          final int _cursorIndexOfSearchMinAge = CursorUtil.getColumnIndexOrThrow(_cursor, "searchMinAge");
          final int _cursorIndexOfSearchMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "searchMaxAge");
          final int _cursorIndexOfSearchGender = CursorUtil.getColumnIndexOrThrow(_cursor, "searchGender");
          final int _cursorIndexOfLikeUses = CursorUtil.getColumnIndexOrThrow(_cursor, "likeUses");
          final int _cursorIndexOfNextLikeUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextLikeUpdate");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
          final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked");
          final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfIsPick = CursorUtil.getColumnIndexOrThrow(_cursor, "isPick");
          final int _cursorIndexOfSettingMessagePushEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "messagePush");
          final int _cursorIndexOfSettingMatchPushEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "matchPush");
          final int _cursorIndexOfSettingSoundEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
          final int _cursorIndexOfSettingVibrationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "vibration");
          final UserEntity _result;
          // At most one row is expected per id; only the first is read if more match.
          if(_cursor.moveToFirst()) {
            _result = new UserEntity();
            _result.id = _cursor.getString(_cursorIndexOfId);
            _result.login = _cursor.getString(_cursorIndexOfLogin);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.email = _cursor.getString(_cursorIndexOfEmail);
            _result.birthday = _cursor.getString(_cursorIndexOfBirthday);
            _result.gender = _cursor.getString(_cursorIndexOfGender);
            _result.role = _cursor.getString(_cursorIndexOfRole);
            _result.bio = _cursor.getString(_cursorIndexOfBio);
            _result.searchDistance = _cursor.getInt(_cursorIndexOfSearchDistance);
            _result.searchMinAge = _cursor.getInt(_cursorIndexOfSearchMinAge);
            _result.searchMaxAge = _cursor.getInt(_cursorIndexOfSearchMaxAge);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSearchGender);
            _result.searchGender = __collectionConverter.toItems(_tmp);
            _result.likeUses = _cursor.getInt(_cursorIndexOfLikeUses);
            _result.nextLikeUpdate = _cursor.getString(_cursorIndexOfNextLikeUpdate);
            _result.distance = _cursor.getFloat(_cursorIndexOfDistance);
            _result.status = _cursor.getString(_cursorIndexOfStatus);
            _result.createDate = _cursor.getString(_cursorIndexOfCreateDate);
            _result.updateDate = _cursor.getString(_cursorIndexOfUpdateDate);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.isDeleted = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsBlocked);
            _result.isBlocked = _tmp_2 != 0;
            _result.isCurrentUser = _cursor.getInt(_cursorIndexOfIsCurrentUser);
            _result.order = _cursor.getInt(_cursorIndexOfOrder);
            _result.isPick = _cursor.getInt(_cursorIndexOfIsPick);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSettingMessagePushEnabled);
            _result.settingMessagePushEnabled = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSettingMatchPushEnabled);
            _result.settingMatchPushEnabled = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSettingSoundEnabled);
            _result.settingSoundEnabled = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfSettingVibrationEnabled);
            _result.settingVibrationEnabled = _tmp_6 != 0;
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

  /**
   * Blocking form of getUser: runs on the calling thread and returns null instead of failing when
   * no row matches.
   */
  @Override
  public UserEntity getUserSync(String userId) {
    final String _sql = "SELECT * FROM users WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The check runs after binding but before the query; the query object is released in finally
    // with the cursor, so each call acquires a fresh one.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
      final int _cursorIndexOfSearchDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "searchDistance");
      final int _cursorIndexOfSearchMinAge = CursorUtil.getColumnIndexOrThrow(_cursor, "searchMinAge");
      final int _cursorIndexOfSearchMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "searchMaxAge");
      final int _cursorIndexOfSearchGender = CursorUtil.getColumnIndexOrThrow(_cursor, "searchGender");
      final int _cursorIndexOfLikeUses = CursorUtil.getColumnIndexOrThrow(_cursor, "likeUses");
      final int _cursorIndexOfNextLikeUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextLikeUpdate");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked");
      final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfIsPick = CursorUtil.getColumnIndexOrThrow(_cursor, "isPick");
      final int _cursorIndexOfSettingMessagePushEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "messagePush");
      final int _cursorIndexOfSettingMatchPushEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "matchPush");
      final int _cursorIndexOfSettingSoundEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
      final int _cursorIndexOfSettingVibrationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "vibration");
      final UserEntity _result;
      // An empty result leaves _result null, and that null is returned to the caller as is.
      if(_cursor.moveToFirst()) {
        _result = new UserEntity();
        _result.id = _cursor.getString(_cursorIndexOfId);
        _result.login = _cursor.getString(_cursorIndexOfLogin);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.email = _cursor.getString(_cursorIndexOfEmail);
        _result.birthday = _cursor.getString(_cursorIndexOfBirthday);
        _result.gender = _cursor.getString(_cursorIndexOfGender);
        _result.role = _cursor.getString(_cursorIndexOfRole);
        _result.bio = _cursor.getString(_cursorIndexOfBio);
        _result.searchDistance = _cursor.getInt(_cursorIndexOfSearchDistance);
        _result.searchMinAge = _cursor.getInt(_cursorIndexOfSearchMinAge);
        _result.searchMaxAge = _cursor.getInt(_cursorIndexOfSearchMaxAge);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSearchGender);
        _result.searchGender = __collectionConverter.toItems(_tmp);
        _result.likeUses = _cursor.getInt(_cursorIndexOfLikeUses);
        _result.nextLikeUpdate = _cursor.getString(_cursorIndexOfNextLikeUpdate);
        _result.distance = _cursor.getFloat(_cursorIndexOfDistance);
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.createDate = _cursor.getString(_cursorIndexOfCreateDate);
        _result.updateDate = _cursor.getString(_cursorIndexOfUpdateDate);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _result.isDeleted = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsBlocked);
        _result.isBlocked = _tmp_2 != 0;
        _result.isCurrentUser = _cursor.getInt(_cursorIndexOfIsCurrentUser);
        _result.order = _cursor.getInt(_cursorIndexOfOrder);
        _result.isPick = _cursor.getInt(_cursorIndexOfIsPick);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSettingMessagePushEnabled);
        _result.settingMessagePushEnabled = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfSettingMatchPushEnabled);
        _result.settingMatchPushEnabled = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSettingSoundEnabled);
        _result.settingSoundEnabled = _tmp_5 != 0;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfSettingVibrationEnabled);
        _result.settingVibrationEnabled = _tmp_6 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking lookup of the row with isCurrentUser = 1, returning null when none exists; with
   * several matches only the first is mapped.
   */
  @Override
  public UserEntity getCurrentUserSync() {
    final String _sql = "SELECT * FROM users WHERE isCurrentUser = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
      final int _cursorIndexOfSearchDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "searchDistance");
      final int _cursorIndexOfSearchMinAge = CursorUtil.getColumnIndexOrThrow(_cursor, "searchMinAge");
      final int _cursorIndexOfSearchMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "searchMaxAge");
      final int _cursorIndexOfSearchGender = CursorUtil.getColumnIndexOrThrow(_cursor, "searchGender");
      final int _cursorIndexOfLikeUses = CursorUtil.getColumnIndexOrThrow(_cursor, "likeUses");
      final int _cursorIndexOfNextLikeUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextLikeUpdate");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked");
      final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfIsPick = CursorUtil.getColumnIndexOrThrow(_cursor, "isPick");
      final int _cursorIndexOfSettingMessagePushEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "messagePush");
      final int _cursorIndexOfSettingMatchPushEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "matchPush");
      final int _cursorIndexOfSettingSoundEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
      final int _cursorIndexOfSettingVibrationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "vibration");
      final UserEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new UserEntity();
        _result.id = _cursor.getString(_cursorIndexOfId);
        _result.login = _cursor.getString(_cursorIndexOfLogin);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.email = _cursor.getString(_cursorIndexOfEmail);
        _result.birthday = _cursor.getString(_cursorIndexOfBirthday);
        _result.gender = _cursor.getString(_cursorIndexOfGender);
        _result.role = _cursor.getString(_cursorIndexOfRole);
        _result.bio = _cursor.getString(_cursorIndexOfBio);
        _result.searchDistance = _cursor.getInt(_cursorIndexOfSearchDistance);
        _result.searchMinAge = _cursor.getInt(_cursorIndexOfSearchMinAge);
        _result.searchMaxAge = _cursor.getInt(_cursorIndexOfSearchMaxAge);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSearchGender);
        _result.searchGender = __collectionConverter.toItems(_tmp);
        _result.likeUses = _cursor.getInt(_cursorIndexOfLikeUses);
        _result.nextLikeUpdate = _cursor.getString(_cursorIndexOfNextLikeUpdate);
        _result.distance = _cursor.getFloat(_cursorIndexOfDistance);
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.createDate = _cursor.getString(_cursorIndexOfCreateDate);
        _result.updateDate = _cursor.getString(_cursorIndexOfUpdateDate);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _result.isDeleted = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsBlocked);
        _result.isBlocked = _tmp_2 != 0;
        _result.isCurrentUser = _cursor.getInt(_cursorIndexOfIsCurrentUser);
        _result.order = _cursor.getInt(_cursorIndexOfOrder);
        _result.isPick = _cursor.getInt(_cursorIndexOfIsPick);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSettingMessagePushEnabled);
        _result.settingMessagePushEnabled = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfSettingMatchPushEnabled);
        _result.settingMatchPushEnabled = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSettingSoundEnabled);
        _result.settingSoundEnabled = _tmp_5 != 0;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfSettingVibrationEnabled);
        _result.settingVibrationEnabled = _tmp_6 != 0;
      } else {
        _result = null;
      }
      // null here means no current user row exists, and callers must check for it.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row with isPick = 1 sorted by the order column ascending; rows with equal order
   * values come out in no defined sequence. An empty result gives an empty list, not an error.
   */
  @Override
  public Single<List<UserEntity>> getPicks() {
    // order is quoted with backticks because ORDER is an SQL keyword; unquoted, the statement
    // would not parse.
    final String _sql = "SELECT * FROM users WHERE isPick = 1 ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<UserEntity>>() {
      @Override
      public List<UserEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
          final int _cursorIndexOfSearchDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "searchDistance");
          final int _cursorIndexOfSearchMinAge = CursorUtil.getColumnIndexOrThrow(_cursor, "searchMinAge");
          final int _cursorIndexOfSearchMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "searchMaxAge");
          final int _cursorIndexOfSearchGender = CursorUtil.getColumnIndexOrThrow(_cursor, "searchGender");
          final int _cursorIndexOfLikeUses = CursorUtil.getColumnIndexOrThrow(_cursor, "likeUses");
          final int _cursorIndexOfNextLikeUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextLikeUpdate");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
          final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked");
          final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfIsPick = CursorUtil.getColumnIndexOrThrow(_cursor, "isPick");
          final int _cursorIndexOfSettingMessagePushEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "messagePush");
          final int _cursorIndexOfSettingMatchPushEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "matchPush");
          final int _cursorIndexOfSettingSoundEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
          final int _cursorIndexOfSettingVibrationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "vibration");
          // The list is presized to the row count; moveToNext starts before the first row, so the
          // loop visits every row, and none when the result is empty.
          final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserEntity _item;
            _item = new UserEntity();
            _item.id = _cursor.getString(_cursorIndexOfId);
            _item.login = _cursor.getString(_cursorIndexOfLogin);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.email = _cursor.getString(_cursorIndexOfEmail);
            _item.birthday = _cursor.getString(_cursorIndexOfBirthday);
            _item.gender = _cursor.getString(_cursorIndexOfGender);
            _item.role = _cursor.getString(_cursorIndexOfRole);
            _item.bio = _cursor.getString(_cursorIndexOfBio);
            _item.searchDistance = _cursor.getInt(_cursorIndexOfSearchDistance);
            _item.searchMinAge = _cursor.getInt(_cursorIndexOfSearchMinAge);
            _item.searchMaxAge = _cursor.getInt(_cursorIndexOfSearchMaxAge);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSearchGender);
            _item.searchGender = __collectionConverter.toItems(_tmp);
            _item.likeUses = _cursor.getInt(_cursorIndexOfLikeUses);
            _item.nextLikeUpdate = _cursor.getString(_cursorIndexOfNextLikeUpdate);
            _item.distance = _cursor.getFloat(_cursorIndexOfDistance);
            _item.status = _cursor.getString(_cursorIndexOfStatus);
            _item.createDate = _cursor.getString(_cursorIndexOfCreateDate);
            _item.updateDate = _cursor.getString(_cursorIndexOfUpdateDate);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.isDeleted = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsBlocked);
            _item.isBlocked = _tmp_2 != 0;
            _item.isCurrentUser = _cursor.getInt(_cursorIndexOfIsCurrentUser);
            _item.order = _cursor.getInt(_cursorIndexOfOrder);
            _item.isPick = _cursor.getInt(_cursorIndexOfIsPick);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSettingMessagePushEnabled);
            _item.settingMessagePushEnabled = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSettingMatchPushEnabled);
            _item.settingMatchPushEnabled = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSettingSoundEnabled);
            _item.settingSoundEnabled = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfSettingVibrationEnabled);
            _item.settingVibrationEnabled = _tmp_6 != 0;
            // Each row yields a new entity, so the returned objects share nothing with one
            // another.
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

  /**
   * Despite the list type, LIMIT 1 caps the result at one file, the one with the greatest
   * createDate for that user, or an empty list when the user has none.
   */
  @Override
  public Single<List<UserFileEntity>> getUserFiles(String userId) {
    // createDate is text, so DESC compares character by character; for example '9' sorts above
    // '10'.
    final String _sql = "SELECT * FROM user_files WHERE user_id = ? ORDER BY createDate DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return Single.fromCallable(new Callable<List<UserFileEntity>>() {
      @Override
      public List<UserFileEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLength");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final List<UserFileEntity> _result = new ArrayList<UserFileEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserFileEntity _item;
            _item = new UserFileEntity();
            // id is read as a long, matching the key insertUserFiles may have let the database
            // assign.
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.fileId = _cursor.getString(_cursorIndexOfFileId);
            _item.url = _cursor.getString(_cursorIndexOfUrl);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.type = _cursor.getString(_cursorIndexOfType);
            // contentLength is read with getInt, the same width the entity keeps.
            _item.contentLength = _cursor.getInt(_cursorIndexOfContentLength);
            _item.contentType = _cursor.getString(_cursorIndexOfContentType);
            _item.createDate = _cursor.getString(_cursorIndexOfCreateDate);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
            // Any nonzero isDeleted reads as true.
            _item.isDeleted = _tmp != 0;
            _item.userId = _cursor.getString(_cursorIndexOfUserId);
            _item.order = _cursor.getInt(_cursorIndexOfOrder);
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

  /**
   * Returns all of one user's files sorted by the order column ascending, unlike
   * getAllUserFilesSync, which sorts by createDate descending; the two can list the same files in
   * different sequences.
   */
  @Override
  public Single<List<UserFileEntity>> getAllUserFiles(String userId) {
    final String _sql = "SELECT * FROM user_files WHERE user_id = ? ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return Single.fromCallable(new Callable<List<UserFileEntity>>() {
      @Override
      public List<UserFileEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLength");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          // Presized to the cursor's row count; an unknown or null userId gives an empty list.
          final List<UserFileEntity> _result = new ArrayList<UserFileEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserFileEntity _item;
            _item = new UserFileEntity();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.fileId = _cursor.getString(_cursorIndexOfFileId);
            _item.url = _cursor.getString(_cursorIndexOfUrl);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.type = _cursor.getString(_cursorIndexOfType);
            _item.contentLength = _cursor.getInt(_cursorIndexOfContentLength);
            _item.contentType = _cursor.getString(_cursorIndexOfContentType);
            _item.createDate = _cursor.getString(_cursorIndexOfCreateDate);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.isDeleted = _tmp != 0;
            _item.userId = _cursor.getString(_cursorIndexOfUserId);
            _item.order = _cursor.getInt(_cursorIndexOfOrder);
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

  /**
   * Blocking read of every file for one user, newest createDate first by text comparison; the
   * query object is released in finally along with the cursor.
   */
  @Override
  public List<UserFileEntity> getAllUserFilesSync(String userId) {
    final String _sql = "SELECT * FROM user_files WHERE user_id = ? ORDER BY createDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLength");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      // An owner with no files yields an empty list, never null.
      final List<UserFileEntity> _result = new ArrayList<UserFileEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserFileEntity _item;
        _item = new UserFileEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.fileId = _cursor.getString(_cursorIndexOfFileId);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.contentLength = _cursor.getInt(_cursorIndexOfContentLength);
        _item.contentType = _cursor.getString(_cursorIndexOfContentType);
        _item.createDate = _cursor.getString(_cursorIndexOfCreateDate);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.isDeleted = _tmp != 0;
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the genre links of one user in whatever order SQLite yields them, since the query has
   * no ORDER BY.
   */
  @Override
  public Single<List<UserGenreEntity>> getUserGenres(String userId) {
    final String _sql = "SELECT * FROM user_genres WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return Single.fromCallable(new Callable<List<UserGenreEntity>>() {
      @Override
      public List<UserGenreEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final List<UserGenreEntity> _result = new ArrayList<UserGenreEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserGenreEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            // UserGenreEntity takes id and userId through its constructor, and genreId is assigned
            // afterwards as a field, so all three columns end up filled.
            _item = new UserGenreEntity(_tmpId,_tmpUserId);
            _item.genreId = _cursor.getString(_cursorIndexOfGenreId);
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

  /**
   * Blocking counterpart of getUserGenres; it returns an empty list when the user has no links,
   * and releases the query object in finally.
   */
  @Override
  public List<UserGenreEntity> getUserGenresSync(String userId) {
    final String _sql = "SELECT * FROM user_genres WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final List<UserGenreEntity> _result = new ArrayList<UserGenreEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserGenreEntity _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        // Built the same way as in the Single variant: constructor for id and userId, then the
        // genreId field.
        _item = new UserGenreEntity(_tmpId,_tmpUserId);
        _item.genreId = _cursor.getString(_cursorIndexOfGenreId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
