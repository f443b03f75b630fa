// Stand-in for Google sign-in (play-services-auth, GoogleSignIn), not served: a plain sign-in stand-in whose
// sign-in completes at once with an ID token taken from a setting.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * No Google account picker exists here. GoogleSignInClient.getSignInIntent() marks a sign-in as
 * started and returns an Intent with action GoogleSignInClient.ACTION_SIGN_IN that no activity
 * handles. The activity starts it with startActivityForResult(intent, requestCode) as usual, and
 * the result must then be handed back to the activity by whoever drives the run. Under
 * Robolectric that is:
 *   ShadowActivity shadow = Shadows.shadowOf(activity);
 *   Intent started = shadow.getNextStartedActivityForResult().intent;  // the ACTION_SIGN_IN Intent
 *   shadow.receiveResult(started, Activity.RESULT_OK, new Intent());
 * which calls activity.onActivityResult(requestCode, RESULT_OK, data) with the requestCode the
 * activity used. There getSignedInAccountFromIntent(data), whatever data is, gives:
 * - a GoogleSignInAccount whose ID token is the system property "signin.google.token", or
 *   "google-token-1" when it is unset (null if the options asked for no ID token); it also
 *   becomes the last signed-in account;
 * - for the value "cancel", a failed task with ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
 * - with no sign-in started, a failed task with ApiException(CommonStatusCodes.DEVELOPER_ERROR).
 * Each started sign-in gives one result.
 */
public final class GoogleSignIn {

    public static final String TOKEN_PROPERTY = "signin.google.token";

    private static final String DEFAULT_TOKEN = "google-token-1";
    private static final String CANCEL = "cancel";

    @Nullable
    private static GoogleSignInOptions pendingOptions;
    @Nullable
    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    @Nullable
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
        final GoogleSignInOptions options = pendingOptions;
        pendingOptions = null;
        if (options == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR)));
        }
        final String token = System.getProperty(TOKEN_PROPERTY, DEFAULT_TOKEN);
        if (CANCEL.equals(token)) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        final GoogleSignInAccount account = new GoogleSignInAccount(options.isIdTokenRequested() ? token : null);
        lastSignedInAccount = account;
        return Tasks.forResult(account);
    }

    static void startSignIn(GoogleSignInOptions options) {
        pendingOptions = options;
    }

    static void signOut() {
        lastSignedInAccount = null;
    }
}
