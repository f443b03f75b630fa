/*
 * Room data access object for the files table. upsert writes a batch and getFiles streams every
 * row; insertPhotos also inserts FileEntity rows and skips any whose id already exists.
 */
package com.rentefen.beat2beatapp.data.internal.file;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public abstract class FileDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract void insert(List<FileEntity> entities);

    @Update(onConflict = OnConflictStrategy.IGNORE)
    abstract void update(List<FileEntity> entities);

    /**
     * Runs in one transaction: the insert adds rows whose id is new and ignores the rest, then the
     * update overwrites existing rows by id with the given values.
     */
    @Transaction
    public void upsert(List<FileEntity> entities) {
        insert(entities);
        update(entities);
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract void insertPhotos(List<FileEntity> entities);

    @Query("SELECT * FROM files")
    public abstract Flowable<List<FileEntity>> getFiles();
}
