/*
 * Kinds of match; Gson reads and writes the lowercase names given in @SerializedName.
 */
package com.rentefen.beat2beatapp.domain.picks;

import com.google.gson.annotations.SerializedName;

public enum MatchType {
    @SerializedName("song")SONG("song"),
    @SerializedName("artist")ARTIST("artist"),
    @SerializedName("genre")GENRE("genre");

    /**
     * The string argument is not stored.
     */
    MatchType(String type) {}
}
