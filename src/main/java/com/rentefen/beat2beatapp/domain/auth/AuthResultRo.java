/*
 * Holds the AuthResult read from the JSON key "result".
 */
package com.rentefen.beat2beatapp.domain.auth;

import com.google.gson.annotations.SerializedName;

public class AuthResultRo {

    @SerializedName("result")
    public AuthResult result;
}
