/*
 * User roles; @SerializedName maps the JSON strings owner, admin and user to the three constants.
 */
package com.rentefen.beat2beatapp.domain.auth;

import com.google.gson.annotations.SerializedName;

public enum Role {
    @SerializedName("owner")OWNER("owner"), @SerializedName("admin")ADMIN("admin"), @SerializedName("user")USER("user");

    Role(String owner) {
    }
}
