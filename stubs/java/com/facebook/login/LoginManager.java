// Stand-in for the Facebook SDK's login (com.facebook.login.LoginManager), not served: a plain sign-in stand-in
// whose login completes at once with a token taken from a setting.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

/**
 * No Facebook dialog is shown and no activity is started. logInWithReadPermissions posts to the
 * main looper a login result, which goes through the CallbackManager given to the last
 * registerCallback call, to that call's FacebookCallback:
 * - the token is the system property "signin.facebook.token", or "fb-token-1" when it is unset;
 *   onSuccess gets a LoginResult with that AccessToken, which also becomes the current one;
 * - the value "cancel" gives onCancel() instead.
 * So a run needs only to let the main looper run (under Robolectric: idle the main looper) after
 * the login is started. The same result also arrives if the activity passes request code
 * LOGIN_REQUEST_CODE with a result Intent carrying EXTRA_TOKEN to callbackManager.onActivityResult.
 */
public class LoginManager {

    public static final String TOKEN_PROPERTY = "signin.facebook.token";
    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final String EXTRA_TOKEN = "com.facebook.login.token";

    private static final String DEFAULT_TOKEN = "fb-token-1";
    private static final String CANCEL = "cancel";

    private static LoginManager instance;

    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private CallbackManagerImpl callbackManager;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        this.callbackManager = (CallbackManagerImpl) callbackManager;
        this.callbackManager.registerCallback(LOGIN_REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    /**
     * The permissions are granted as asked; the login result is posted to the main looper.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final CallbackManagerImpl target = callbackManager;
        if (target == null) {
            throw new FacebookException("No callback registered before login.");
        }
        final String token = System.getProperty(TOKEN_PROPERTY, DEFAULT_TOKEN);
        final Intent data = new Intent();
        final int resultCode;
        if (CANCEL.equals(token)) {
            resultCode = Activity.RESULT_CANCELED;
        } else {
            resultCode = Activity.RESULT_OK;
            data.putExtra(EXTRA_TOKEN, token);
        }
        new Handler(Looper.getMainLooper()).post(() -> target.onActivityResult(LOGIN_REQUEST_CODE, resultCode, data));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        final String token = data != null ? data.getStringExtra(EXTRA_TOKEN) : null;
        if (resultCode == Activity.RESULT_OK && token != null) {
            final AccessToken accessToken = new AccessToken(token);
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("Login returned no access token."));
        }
        return true;
    }
}
