// Stand-in for Google sign-in's client (play-services-auth, GoogleSignInClient), not served; see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    /**
     * Action of the Intent from getSignInIntent(). No activity handles it.
     */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * Marks a sign-in with these options as started; its result is read by
     * GoogleSignIn.getSignedInAccountFromIntent.
     */
    public Intent getSignInIntent() {
        GoogleSignIn.startSignIn(options);
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * Forgets the signed-in account; the task is already complete.
     */
    public Task<Void> signOut() {
        GoogleSignIn.signOut();
        return Tasks.forResult(null);
    }
}
