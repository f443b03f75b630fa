/*
 * Names two error kinds: a user name error and an image error.
 */
package com.rentefen.beat2beatapp.presentation.error;

public enum ErrorTypes {
    USER_NAME, IMAGE_ERROR
}
