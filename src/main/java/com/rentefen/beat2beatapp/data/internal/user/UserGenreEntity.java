/*
 * Room row linking a user to a genre in user_genres, with a primary key built from both ids so
 * each genre-user pair maps to one row. toEntity and fromMatchEntity both go through the single
 * constructor. equals and hashCode look only at genreId, so entities of the same genre for
 * different users count as equal.
 */
package com.rentefen.beat2beatapp.data.internal.user;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.rentefen.beat2beatapp.data.internal.matches.MatchGenresEntity;
import com.rentefen.beat2beatapp.domain.auth.Genre;
import com.google.common.base.Objects;

@Entity(tableName = "user_genres")
public class UserGenreEntity {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;

    @NonNull
    @ColumnInfo(name = "genre_id")
    public String genreId;

    @ColumnInfo(name = "user_id")
    public String userId;

    /**
     * Builds the key by joining the two ids with two dots: genreId "g1" and userId "u7" give
     * "g1..u7".
     */
    public UserGenreEntity(@NonNull String genreId, String userId) {
        this.id = String.format("%s..%s", genreId, userId);
        this.genreId = genreId;
        this.userId = userId;
    }

    public static UserGenreEntity toEntity(Genre genre, String userIid) {
        return new UserGenreEntity(genre.id(), userIid);
    }

    public static UserGenreEntity fromMatchEntity(MatchGenresEntity matchGenre, String userId) {
        UserGenreEntity entity = new UserGenreEntity(matchGenre.genreId, userId);
        entity.genreId = matchGenre.genreId;
        return entity;
    }

    /**
     * Returns genreId, not the composite primary key stored in id.
     */
    @NonNull
    public String getId() {
        return genreId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserGenreEntity)) return false;
        UserGenreEntity that = (UserGenreEntity) o;
        return Objects.equal(genreId, that.genreId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(genreId);
    }

    @Override
    public String toString() {
        return "UserGenreEntity{" +
                "id='" + id + '\'' +
                ", genreId='" + genreId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
