/*
 * Send-message request body holding either a text body or a list of photo ids. Each constructor
 * sets one of the two and leaves the other null.
 */
package com.rentefen.beat2beatapp.data.external.chats;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendMessageParams {
    @SerializedName("body")
    final String body;
    @SerializedName("photoIds")
    final List<String> photoIds;

    SendMessageParams(String body) {
        this.body = body;
        this.photoIds = null;
    }

    SendMessageParams(@NonNull List<String> photoIds) {
        this.body = null;
        this.photoIds = photoIds;
    }

}
