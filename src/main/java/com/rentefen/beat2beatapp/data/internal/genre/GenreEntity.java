/*
 * Room entity for the genres table, holding one localized name per genre plus a sort position and
 * deleted and checked flags.
 */
package com.rentefen.beat2beatapp.data.internal.genre;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.rentefen.beat2beatapp.domain.auth.Genre;

@Entity(tableName = "genres")
public class GenreEntity {
    @ColumnInfo(name = "id")
    @PrimaryKey
    @NonNull
    public String id;
    @ColumnInfo(name = "order")
    public int order;
    @ColumnInfo(name = "name")
    public String name;
    @ColumnInfo(name = "deleted")
    public boolean deleted;
    @ColumnInfo(name = "checked")
    public boolean checked;

    /**
     * Room also builds rows through this constructor. checked always starts false, and the
     * generated reader sets it afterwards from the stored column.
     */
    public GenreEntity(@NonNull String id, int order, String name, boolean deleted) {
        this.id = id;
        this.order = order;
        this.name = name;
        this.deleted = deleted;
        this.checked = false;
    }

    /**
     * The caller supplies order, which getGenres sorts by. The name is the value genre.name()
     * returns for the given locale key, so each row holds one language.
     */
    public static GenreEntity toEntity(Genre genre, int order, String locale) {
        return new GenreEntity(genre.id(), order, genre.name().get(locale), genre.deleted());
    }
}
