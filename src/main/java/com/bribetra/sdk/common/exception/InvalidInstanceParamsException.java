/*
 * Checked exception for placement settings. The public constructor wraps the JSON parse error
 * after the network name; the package-private one takes a finished message.
 */
package com.bribetra.sdk.common.exception;

import org.json.JSONException;

/** A placement's settings could not be parsed. */
public class InvalidInstanceParamsException extends Exception {

    public InvalidInstanceParamsException(String networkName, JSONException cause) {
        super(networkName + ": invalid placement settings", cause);
    }

    InvalidInstanceParamsException(String message) {
        super(message);
    }
}
