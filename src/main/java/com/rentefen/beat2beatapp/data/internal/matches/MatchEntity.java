/*
 * Room entity for the matches table, built from a domain Match by toEntity. Only id, user_id,
 * type, order, range and chat_id are stored as columns. The user, song, artist, genre list and
 * isAccepted fields live only in memory, so entities read back from the database have them null or
 * false.
 */
package com.rentefen.beat2beatapp.data.internal.matches;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.rentefen.beat2beatapp.data.internal.artists.ArtistEntity;
import com.rentefen.beat2beatapp.data.internal.songs.SongEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.domain.picks.Match;

import java.util.List;
import java.util.Objects;

@Entity(tableName = "matches")
public class MatchEntity {
    @ColumnInfo(name = "id")
    @PrimaryKey
    @NonNull
    public String id;
    /**
     * Declared non-null, so toEntity stores an empty string when no user is given.
     */
    @ColumnInfo(name = "user_id")
    @NonNull
    public String userId;
    @ColumnInfo(name = "type")
    @NonNull
    public String type;
    @ColumnInfo(name = "order")
    public int order;
    @Ignore
    public UserEntity user;
    @Ignore
    public SongEntity song;
    @ColumnInfo(name = "range")
    public String mRange;
    @Ignore
    public ArtistEntity artist;
    @Ignore
    public List<MatchGenresEntity> genres;
    @Ignore
    public boolean isAccepted = false;
    @ColumnInfo(name = "chat_id")
    public String mChatId;

    public static MatchEntity toEntity(Match match,
                                       @Nullable UserEntity user,
                                       @Nullable SongEntity song,
                                       @Nullable ArtistEntity artist,
                                       @Nullable List<MatchGenresEntity> genres,
                                       int order,
                                       String range,
                                       boolean isAccepted) {
        MatchEntity entity = new MatchEntity();
        entity.id = match.getId();
        // Example: toEntity with a null user gives userId "" rather than null.
        entity.userId = user != null ? user.id : "";
        // The match type is stored by its enum constant name.
        entity.type = match.getType().name();
        entity.genres = genres;
        entity.user = user;
        entity.song = song;
        entity.artist = artist;
        entity.order = order;
        entity.mRange = range;
        entity.isAccepted = isAccepted;
        entity.mChatId = match.getChatId();
        return entity;
    }

    /**
     * Equality compares id, type, order, the user, song, artist, genre list, isAccepted and chat
     * id. Two entities that differ only in userId or range compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MatchEntity)) {
            return false;
        }
        MatchEntity that = (MatchEntity) o;
        return order == that.order && Objects.equals(id, that.id) && Objects.equals(type, that.type) && Objects.equals(user, that.user) && Objects.equals(song, that.song) && Objects.equals(artist, that.artist) && Objects.equals(genres, that.genres) && Objects.equals(isAccepted, that.isAccepted) && Objects.equals(mChatId, that.mChatId);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares.
        return Objects.hash(id, type, order, user, song, artist, genres, isAccepted, mChatId);
    }
}
