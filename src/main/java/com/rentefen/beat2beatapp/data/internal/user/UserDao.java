/*
 * Stores users with their photo and genre child rows in the users, user_files and user_genres
 * tables, and reads them back either as RxJava Singles or synchronously. Saving goes through
 * upsertUser or upsertUsers. Both replace the user row and then rebuild that user's children from
 * the lists held on the entity, all in one transaction. Most clearing methods act on one table,
 * while clearForceData empties all three together.
 */
package com.rentefen.beat2beatapp.data.internal.user;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import io.reactivex.Single;

import java.util.List;

@Dao
public abstract class UserDao {

    /**
     * REPLACE makes an insert with an existing key overwrite the stored row instead of failing.
     */
    @Insert(onConflict = REPLACE)
    abstract long insertUser(UserEntity userEntity);

    @Insert(onConflict = REPLACE)
    abstract void insertUsers(List<UserEntity> userEntities);

    @Insert(onConflict = REPLACE)
    abstract long[] insertUserFiles(List<UserFileEntity> userFileEntities);

    @Insert(onConflict = REPLACE)
    abstract void insertUserGenres(List<UserGenreEntity> userGenreEntities);

    @Transaction
    public void upsertUsers(List<UserEntity> userEntities) {
        // All user rows are written first; then each user's children are rebuilt one user at a
        // time.
        insertUsers(userEntities);
        for (UserEntity userEntity : userEntities) {
            // Old photos are deleted before new ones are inserted, so a user whose photo list is
            // null or empty ends up with no photos. An entity read back from the database has
            // unloaded, null lists, so upserting it unchanged removes its stored photos and
            // genres.
            clearPhotosByUserId(userEntity.id);
            if ((userEntity.getPhotos() != null) && (!userEntity.getPhotos().isEmpty())) {
                insertUserFiles(userEntity.getPhotos());
            }
            clearGenresByUserId(userEntity.id);
            if ((userEntity.getFavoriteGenres() != null) && (!userEntity.getFavoriteGenres().isEmpty())) {
                insertUserGenres(userEntity.getFavoriteGenres());
            }
        }
    }

    @Transaction
    public void upsertUser(UserEntity userEntity) {
        insertUser(userEntity);
        clearPhotosByUserId(userEntity.id);
        if ((userEntity.getPhotos() != null) && (!userEntity.getPhotos().isEmpty())) {
            insertUserFiles(userEntity.getPhotos());
        }
        clearGenresByUserId(userEntity.id);
        if ((userEntity.getFavoriteGenres() != null) && (!userEntity.getFavoriteGenres().isEmpty())) {
            insertUserGenres(userEntity.getFavoriteGenres());
        }
    }

    @Transaction
    public void updateLikesAndTimeForCurrentUser(String userId, Integer likeUses, String nextTime) {
        // The update matches on the given id only; it does not check that the row is flagged as
        // the current user.
        updateRemainingLikesAndTimeForCurrentUser(userId, likeUses, nextTime);
    }

    /**
     * Only the users row is deleted; the user's photo and genre rows stay in their tables.
     */
    public void deleteByUserId(String userId) {
        deleteById(userId);
    }

    @Query("DELETE FROM users")
    public abstract void clear();

    @Query("DELETE FROM user_files")
    public abstract void clearPhotos();

    @Query("DELETE FROM user_files WHERE user_id = :userId")
    public abstract void clearPhotosByUserId(String userId);

    @Query("DELETE FROM user_genres")
    public abstract void clearGenres();

    @Query("DELETE FROM user_genres WHERE user_id = :userId")
    public abstract void clearGenresByUserId(String userId);

    /**
     * Only users saved with isPick set to 1 are removed; their photo and genre rows are left in
     * place.
     */
    @Query("DELETE FROM users WHERE isPick = 1")
    public abstract void clearPicks();

    @Query("DELETE FROM users WHERE id = :userId")
    abstract void deleteById(String userId);

    @Transaction
    public void clearForceData() {
        // All three tables are emptied inside one transaction, so a failure leaves none of them
        // partly cleared.
        clear();
        clearPhotos();
        clearGenres();
    }

    @Query("UPDATE users SET likeUses = :likeUses, nextLikeUpdate = :nextLikeUpdate WHERE id =:userId")
    abstract void updateRemainingLikesAndTimeForCurrentUser(String userId, Integer likeUses,
                                                            String nextLikeUpdate);

    @Delete
    public abstract void removeUserFileEntity(UserFileEntity userFileEntity);

    @Query("SELECT * FROM users WHERE id = :userId")
    public abstract Single<UserEntity> getUser(String userId);

    @Query("SELECT * FROM users")
    public abstract Single<UserEntity> getAll();

    /**
     * As a Single, this emits an error instead of a value when no row has isCurrentUser set to 1.
     */
    @Query("SELECT * FROM users WHERE isCurrentUser = 1")
    public abstract Single<UserEntity> getCurrentUser();

    /**
     * Synchronous lookups like this return null when no row matches.
     */
    @Query("SELECT * FROM users WHERE id = :userId")
    public abstract UserEntity getUserSync(String userId);

    @Query("SELECT * FROM users WHERE isCurrentUser = 1")
    public abstract UserEntity getCurrentUserSync();

    /**
     * Photos come in their stored order here, while getAllUserFilesSync lists them newest first by
     * createDate.
     */
    @Query("SELECT * FROM user_files WHERE user_id = :userId ORDER BY `order`")
    public abstract Single<List<UserFileEntity>> getAllUserFiles(String userId);

    /**
     * LIMIT 1 means the list holds at most the single most recently created photo.
     */
    @Query("SELECT * FROM user_files WHERE user_id = :userId ORDER BY createDate DESC LIMIT 1")
    public abstract Single<List<UserFileEntity>> getUserFiles(String userId);

    @Query("SELECT * FROM user_files WHERE user_id = :userId ORDER BY createDate DESC")
    public abstract List<UserFileEntity> getAllUserFilesSync(String userId);

    @Query("SELECT * FROM user_genres WHERE user_id = :userId")
    public abstract Single<List<UserGenreEntity>> getUserGenres(String userId);

    @Query("SELECT * FROM user_genres WHERE user_id = :userId")
    public abstract List<UserGenreEntity> getUserGenresSync(String userId);

    /**
     * Picks are sorted by the order value passed to toEntity when they were saved.
     */
    @Query("SELECT * FROM users WHERE isPick = 1 ORDER BY `order`")
    public abstract Single<List<UserEntity>> getPicks();
}
