package com.rentefen.beat2beatapp.presentation.auth;

/**
 * The sign-in provider that succeeded. It is passed to the view on a first sign-in.
 */
public enum  AuthState {
    FACEBOOK, GOOGLE
}
