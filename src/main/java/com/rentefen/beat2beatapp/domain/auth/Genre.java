/*
 * Genre entry mapped from the JSON keys _id, name, isDeleted and createDate, and exposed through
 * read-only accessors.
 */
package com.rentefen.beat2beatapp.domain.auth;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Genre {

    @SerializedName("_id")
    String _id;
    /**
     * The name is a map from string keys to string values rather than a single string; it stays
     * null if it is never set.
     */
    @SerializedName("name")
    Map<String,String> name;
    @SerializedName("isDeleted")
    boolean isDeleted;
    @SerializedName("createDate")
    String createDate;

    public String id() {
        return _id;
    }

    public Map<String, String> name() {
        return name;
    }

    public boolean deleted() {
        return isDeleted;
    }

    public String createDate() {
        return createDate;
    }
}
