/*
 * Room entity for the matched_genres table, one row per genre attached to a match. The primary key
 * joins the genre and match ids, so the same genre can appear under several matches. Equality
 * compares the key and both ids.
 */
package com.rentefen.beat2beatapp.data.internal.matches;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.rentefen.beat2beatapp.domain.auth.Genre;

import java.util.Objects;

@Entity(tableName = "matched_genres")
public class MatchGenresEntity {
    /**
     * Composite key in the form genreId..matchId.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    @NonNull
    public String id;

    @ColumnInfo(name = "name")
    @NonNull
    public String name;

    @ColumnInfo(name = "genre_id")
    @NonNull
    public String genreId;

    @ColumnInfo(name = "match_id")
    public String matchId;

    /**
     * Example: genreId g1 and matchId m7 give the id g1..m7. A null matchId is formatted as the
     * text null.
     */
    public MatchGenresEntity(@NonNull String genreId, String matchId) {
        this.id = String.format("%s..%s", genreId, matchId);
        this.genreId = genreId;
        this.matchId = matchId;
    }

    public static MatchGenresEntity toEntity(Genre genre, String matchId) {
        return new MatchGenresEntity(genre.id(), matchId);
    }

    /**
     * Returns genreId, not the composite id field.
     */
    @NonNull
    public String getId() {
        return genreId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MatchGenresEntity)) {
            return false;
        }
        MatchGenresEntity that = (MatchGenresEntity) o;
        // name is left out of equality and the hash, so rows with the same ids compare equal
        // whatever their names.
        return Objects.equals(id, that.id) && Objects.equals(genreId, that.genreId) && Objects.equals(matchId, that.matchId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, genreId, matchId);
    }
}
