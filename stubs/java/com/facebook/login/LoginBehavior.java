// Stand-in for the Facebook SDK's login behaviour (com.facebook.login.LoginBehavior), not served.
package com.facebook.login;

/**
 * How the login would be shown. The stand-in LoginManager shows nothing, so it is only kept.
 */
public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
