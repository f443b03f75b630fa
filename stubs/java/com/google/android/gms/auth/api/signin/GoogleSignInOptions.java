// Stand-in for Google sign-in's options (play-services-auth, GoogleSignInOptions), not served; see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import androidx.annotation.Nullable;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

    @Nullable
    private final String serverClientId;
    private final boolean emailRequested;

    private GoogleSignInOptions(@Nullable String serverClientId, boolean emailRequested) {
        this.serverClientId = serverClientId;
        this.emailRequested = emailRequested;
    }

    boolean isIdTokenRequested() {
        return serverClientId != null;
    }

    public static final class Builder {

        @Nullable
        private String serverClientId;
        private boolean emailRequested;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            emailRequested = options.emailRequested;
        }

        /**
         * Asks for an ID token for the app's server, identified by its client id.
         */
        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, emailRequested);
        }
    }
}
