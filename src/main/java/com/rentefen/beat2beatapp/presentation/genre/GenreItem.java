package com.rentefen.beat2beatapp.presentation.genre;

import java.util.Objects;

/**
 * One genre pill. colorType is picked at random on every mapping, so equality and hashing use only
 * id and title: the same genre from two mappings is the same item.
 */
public final class GenreItem {

    private final String id;
    private final String title;
    private final int colorType;

    public GenreItem(String id, String title, int colorType) {
        this.id = id;
        this.title = title;
        this.colorType = colorType;
    }

    public String id() {
        return id;
    }

    public String title() {
        return title;
    }

    public int colorType() {
        return colorType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GenreItem)) return false;
        GenreItem that = (GenreItem) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title);
    }

    @Override
    public String toString() {
        return "GenreItem{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", colorType=" + colorType +
                '}';
    }
}
