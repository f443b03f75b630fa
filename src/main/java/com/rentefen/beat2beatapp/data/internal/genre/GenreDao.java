/*
 * Room data access object for the genres table: upsert merges a batch, getGenres streams rows
 * sorted by the order column, and clear empties the table.
 */
package com.rentefen.beat2beatapp.data.internal.genre;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public abstract class GenreDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract void insert(List<GenreEntity> entities);

    @Update(onConflict = OnConflictStrategy.IGNORE)
    abstract void update(List<GenreEntity> entities);

    /**
     * The ignoring insert adds only new ids, then the update overwrites existing rows, both in one
     * transaction.
     */
    @Transaction
    public void upsert(List<GenreEntity> entities) {
        insert(entities);
        update(entities);
    }

    /**
     * order is quoted because it is an SQL keyword.
     */
    @Query("SELECT * FROM genres ORDER BY `order` ASC")
    public abstract Flowable<List<GenreEntity>> getGenres();

    @Query("DELETE FROM genres")
    public abstract void clear();
}
