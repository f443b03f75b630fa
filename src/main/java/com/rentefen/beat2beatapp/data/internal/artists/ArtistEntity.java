package com.rentefen.beat2beatapp.data.internal.artists;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "artists")
public class ArtistEntity {

  @PrimaryKey(autoGenerate = true)
  @NonNull
  @ColumnInfo(name = "id")
  public int id;

  @ColumnInfo(name = "name")
  public String name;

  /**
   * Room builds each row read by getArtists through this constructor, passing the id and name
   * columns.
   */
  public ArtistEntity(int id, String name) {
    this.id = id;
    this.name = name;
  }

  @Ignore
  public ArtistEntity(final String name) {
    // Leaves id at 0 so that inserting assigns a fresh id; @Ignore keeps Room from using this
    // constructor.
    this(0, name);
  }

  /**
   * Gives the same result as the one-argument constructor: an unsaved entity with id 0 for the
   * given name.
   */
  public static ArtistEntity toEntity(final String artist) {
    return new ArtistEntity(0, artist);
  }
}
