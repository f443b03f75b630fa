/*
 * Request body for social sign-in, serialized by Gson as a single accessToken field that holds the
 * network's token.
 */
package com.rentefen.beat2beatapp.data.external.auth;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class AuthRequestParams {

    @SerializedName("accessToken")
    final String accessToken;

    AuthRequestParams(String accessToken) {
        this.accessToken = accessToken;
    }
}
