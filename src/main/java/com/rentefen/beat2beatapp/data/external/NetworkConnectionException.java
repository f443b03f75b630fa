/*
 * Unchecked exception for connectivity failures, carrying the given cause under a fixed message.
 */
package com.rentefen.beat2beatapp.data.external;

import androidx.annotation.NonNull;

public class NetworkConnectionException extends RuntimeException {

    public NetworkConnectionException(@NonNull Throwable cause) {
        super("Network connection exception", cause);
    }

}
