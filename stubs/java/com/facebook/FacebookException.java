// Stand-in for the Facebook SDK's error type (com.facebook.FacebookException), not served.
package com.facebook;

/**
 * A failed Facebook login. toString() is the bare message, which the callers compare with error
 * texts such as "net::ERR_INTERNET_DISCONNECTED".
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
