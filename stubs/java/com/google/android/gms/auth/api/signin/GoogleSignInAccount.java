// Stand-in for Google sign-in's account (play-services-auth, GoogleSignInAccount), not served; see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import androidx.annotation.Nullable;

public class GoogleSignInAccount {

    @Nullable
    private final String idToken;

    GoogleSignInAccount(@Nullable String idToken) {
        this.idToken = idToken;
    }

    /**
     * Null unless the sign-in options asked for an ID token.
     */
    @Nullable
    public String getIdToken() {
        return idToken;
    }
}
