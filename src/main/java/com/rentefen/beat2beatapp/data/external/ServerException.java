/*
 * Unchecked, package-private exception with a fixed message, created with or without an underlying
 * cause.
 */
package com.rentefen.beat2beatapp.data.external;

import androidx.annotation.NonNull;

class ServerException extends RuntimeException {

    ServerException(@NonNull Throwable cause) {
        super("Server Exception", cause);
    }

    ServerException() {
        super("Server Exception");
    }
}
