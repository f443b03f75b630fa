// Stand-in for Google sign-in's status codes (play-services-auth, GoogleSignInStatusCodes), not served.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {

    /**
     * The user closed the sign-in without choosing an account.
     */
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() {
    }
}
