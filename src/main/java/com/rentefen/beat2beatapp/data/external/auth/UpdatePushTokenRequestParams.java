/*
 * Push-token request body. The platform field is always "fcm", so only the token changes between
 * requests.
 */
package com.rentefen.beat2beatapp.data.external.auth;

import com.google.gson.annotations.SerializedName;

public class UpdatePushTokenRequestParams {

    @SerializedName("token")
    final String token;
    @SerializedName("platform")
    final String platform;

    public UpdatePushTokenRequestParams(String token) {
        this.token = token;
        platform = "fcm";
    }
}
