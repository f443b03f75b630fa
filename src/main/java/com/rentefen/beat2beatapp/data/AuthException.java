package com.rentefen.beat2beatapp.data;

/**
 * Carries the server's error message, which screens show to the user as it is.
 */
public class AuthException extends RuntimeException {

    public AuthException(String message) {
        super(message);
    }
}
