/*
 * Checked exception for provider settings that fail to parse; it prefixes the network name and
 * keeps the JSONException as its cause.
 */
package com.bribetra.sdk.common.exception;

import org.json.JSONException;

/** A provider's own settings could not be parsed. */
public class InvalidProviderParamsException extends Exception {

    public InvalidProviderParamsException(String networkName, JSONException cause) {
        super(networkName + ": invalid provider settings", cause);
    }
}
