/*
 * Room data-access object for the artists table. It inserts or updates artist rows, reads all of
 * them as a Single, and deletes them all. The concrete subclass supplies the SQL and wraps each
 * operation in a transaction.
 */
package com.rentefen.beat2beatapp.data.internal.artists;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import io.reactivex.Single;

import java.util.List;

@Dao
public abstract class ArtistDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract void insert(final ArtistEntity... artistEntitys);

    @Update(onConflict = OnConflictStrategy.IGNORE)
    abstract void update(final ArtistEntity... artistEntitys);

    /**
     * Insert with IGNORE skips entities whose id already exists, and update with IGNORE then
     * rewrites those rows. Every entity therefore ends up stored, and freshly inserted rows are
     * simply rewritten with the same values.
     */
    @Transaction
    public void upsert(final ArtistEntity... artistEntitys) {
        insert(artistEntitys);
        update(artistEntitys);
    }

    /**
     * Runs clear inside its own transaction.
     */
    @Transaction
    public void clearForceData() {
        clear();
    }

    @Query("SELECT * FROM artists")
    public abstract Single<List<ArtistEntity>> getArtists();

    @Query("DELETE FROM artists")
    public abstract void clear();
}
