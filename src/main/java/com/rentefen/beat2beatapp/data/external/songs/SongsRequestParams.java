/*
 * Request body for the songs upload: the song list plus a location built from the given
 * coordinates.
 */
package com.rentefen.beat2beatapp.data.external.songs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SongsRequestParams {

    @Expose
    @SerializedName("songs")
    private List<SongPOJO> songs;

    @Expose
    @SerializedName("location")
    private LocationPOJO location;

    /**
     * Latitude and longitude arrive as floats and are wrapped in a new LocationPOJO. The song list
     * is kept by reference.
     */
    public SongsRequestParams(List<SongPOJO> songs, float latitude, float longitude) {
        this.songs = songs;
        this.location = new LocationPOJO(latitude, longitude);
    }

    public List<SongPOJO> getSongs() {
        return songs;
    }

    public void setSongs(List<SongPOJO> songs) {
        this.songs = songs;
    }

    public LocationPOJO getLocation() {
        return location;
    }

    public void setLocation(LocationPOJO location) {
        this.location = location;
    }
}
