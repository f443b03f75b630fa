package com.rentefen.beat2beatapp.data.external.songs;

import com.google.gson.annotations.SerializedName;

/**
 * Result of a songs upload. Without a success key it reads as false, and the queue is kept.
 */
public class SongsRequestResult {

    @SerializedName("success")
    boolean success;

    public boolean isSuccess() {
        return success;
    }
}
