// Stand-in for the Facebook SDK's access token (com.facebook.AccessToken), not served; see LoginManager.
package com.facebook;

import androidx.annotation.Nullable;

/**
 * The token of a Facebook login. The current one is set by a successful login and cleared by
 * LoginManager.logOut().
 */
public final class AccessToken {

    @Nullable
    private static AccessToken currentAccessToken;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Nullable
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(@Nullable AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
