/*
 * Wraps the error object found under the "error" key of an API error response body.
 */
package com.rentefen.beat2beatapp.data.external.auth;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class AuthApiExceptionRo {

    @SerializedName("error")
    public AuthApiError error;

}
