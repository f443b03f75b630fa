package com.rentefen.beat2beatapp.data.external.songs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One uploaded song: its title and the artist's name.
 */
public class SongPOJO {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("artist")
    private String artist;

    public SongPOJO(String title, String artist) {
        this.title = title;
        this.artist = artist;
    }
}
