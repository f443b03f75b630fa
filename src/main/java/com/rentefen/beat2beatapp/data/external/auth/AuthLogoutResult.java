/*
 * Carries the "status" flag returned by the logout and account-deletion endpoints.
 */
package com.rentefen.beat2beatapp.data.external.auth;

import com.google.gson.annotations.SerializedName;

public class AuthLogoutResult {
    @SerializedName("status")
    boolean status;
}
