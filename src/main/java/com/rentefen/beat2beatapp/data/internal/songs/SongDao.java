/*
 * Declares the song table operations: inserts and updates that skip conflicting rows, an upsert
 * that runs both in one transaction, a full clear, and a read of every song as a single-shot
 * RxJava result.
 */
package com.rentefen.beat2beatapp.data.internal.songs;

import static androidx.room.OnConflictStrategy.IGNORE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import io.reactivex.Single;

import java.util.List;

@Dao
public abstract class SongDao {
    @Insert(onConflict = IGNORE)
    abstract void insert(SongEntity... songEntities);

    @Update(onConflict = IGNORE)
    abstract void update(SongEntity... songEntities);

    @Transaction
    public void upsert(SongEntity... songEntities) {
        // Insert runs first and skips rows whose key already exists; the update that follows then
        // writes the new values into those rows, so new songs are added and existing ones
        // overwritten.
        insert(songEntities);
        update(songEntities);
    }

    @Transaction
    public void clearForceData() {
        clear();
    }

    @Query("DELETE FROM songs")
    public abstract void clear();

    @Query("SELECT * FROM songs")
    public abstract Single<List<SongEntity>> getSongs();
}
