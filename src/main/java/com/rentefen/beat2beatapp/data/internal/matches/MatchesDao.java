/*
 * Room data access object for the matches and matched_genres tables. Matches are written with
 * REPLACE and deleted singly, by id or all at once. clearForceData empties both tables in one
 * transaction. Reads return a one-shot Single of all matches, a synchronous genre list for one
 * match, and a Flowable filtered by range.
 */
package com.rentefen.beat2beatapp.data.internal.matches;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

@Dao
public abstract class MatchesDao {
    /**
     * REPLACE deletes any existing row with the same id and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insert(List<MatchEntity> entities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insert(MatchEntity entity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract void update(List<MatchEntity> entities);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract void update(MatchEntity entity);

    @Delete
    public abstract void removeMatch(MatchEntity entity);

    /**
     * Both steps share one transaction. The REPLACE insert already writes every row, and the
     * update then writes the same values by id.
     */
    @Transaction
    public void upsertMatches(List<MatchEntity> entities) {
        insert(entities);
        update(entities);
    }

    @Transaction
    public void upsertMatch(MatchEntity entity) {
        insert(entity);
        update(entity);
    }

    @Query("DELETE FROM matches")
    public abstract void clear();

    /**
     * Clears matches and matched_genres together, so a failure in either rolls back both.
     */
    @Transaction
    public void clearForceData() {
        clear();
        clearMatchGenres();
    }

    @Query("DELETE FROM matched_genres")
    public abstract void clearMatchGenres();

    /**
     * Runs on the calling thread and returns the genre rows whose match_id equals the argument.
     */
    @Query("SELECT * FROM matched_genres WHERE match_id =:matchId")
    public abstract List<MatchGenresEntity> getMatchGenresSync(String matchId);

    @Query("DELETE FROM matches WHERE id = :matchId")
    abstract void deleteById(String matchId);

    /**
     * Matches rows by their composite primary key id.
     */
    @Update
    public abstract void updateMatchGenres(List<MatchGenresEntity> entities);

    @Query("SELECT * FROM matches")
    public abstract Single<List<MatchEntity>> getAll();

    /**
     * Re-emits each time the matches table changes, filtered to rows whose range column equals the
     * argument.
     */
    @Query("SELECT * FROM matches WHERE range =:range")
    public abstract Flowable<List<MatchEntity>> getAllMathesWithLimit(String range);
}
