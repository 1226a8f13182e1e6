/*
 * Subclass of the invalid-settings exception, so one catch of the parent handles missing and
 * unparsable settings alike.
 */
package com.bribetra.sdk.common.exception;

/** A placement has no settings. */
public class MissingInstanceParamsException extends InvalidInstanceParamsException {

    public MissingInstanceParamsException(String networkName) {
        super(networkName + ": no placement settings");
    }
}
