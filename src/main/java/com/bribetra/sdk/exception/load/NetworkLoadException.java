/*
 * Takes its message from the cause, so it reads the same as the wrapped error, and it keeps that
 * cause.
 */
package com.bribetra.sdk.exception.load;

/** A network could not start loading an ad; mediation passes on to the next network. */
public class NetworkLoadException extends Exception {

    public NetworkLoadException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
