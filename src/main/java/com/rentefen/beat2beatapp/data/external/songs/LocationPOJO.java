package com.rentefen.beat2beatapp.data.external.songs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where the songs were played. 0, 0 stands for an unknown location.
 */
public class LocationPOJO {

    @Expose
    @SerializedName("latitude")
    private float latitude;

    @Expose
    @SerializedName("longitude")
    private float longitude;

    public LocationPOJO(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
