package com.rentefen.beat2beatapp.data.internal.songs;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.rentefen.beat2beatapp.domain.artists.Artist;
import com.rentefen.beat2beatapp.domain.songs.Song;

import java.util.Objects;

/**
 * Row of the songs table: a played song waiting to be uploaded, or the song of a match.
 */
@Entity(tableName = "songs")
public class SongEntity {

    /**
     * 0 means unsaved; the insert binds it through nullif, so SQLite picks the next id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "title")
    public String title;

    @ColumnInfo(name = "artist")
    public String artist;

    public SongEntity(int id, String title, String artist) {
        this.id = id;
        this.title = title;
        this.artist = artist;
    }

    public static SongEntity toEntity(String title, String artist) {
        return new SongEntity(0, title, artist);
    }

    /**
     * The artist's name comes from the separate artist object; without one it stays null.
     */
    public static SongEntity toEntity(Song song, @Nullable Artist artist) {
        return new SongEntity(0, song.getTitle(), artist != null ? artist.getName() : null);
    }

    /**
     * The id is left out, so an unsaved song equals its stored row.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SongEntity)) {
            return false;
        }
        SongEntity that = (SongEntity) o;
        return Objects.equals(title, that.title) && Objects.equals(artist, that.artist);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, artist);
    }
}
