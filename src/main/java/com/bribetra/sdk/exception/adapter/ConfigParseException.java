/*
 * Checked exception for unparsable placement settings, either wrapping the JSON error or, for
 * subtypes, holding a message alone.
 */
package com.bribetra.sdk.exception.adapter;

import org.json.JSONException;

/** A placement's settings could not be parsed. */
public class ConfigParseException extends Exception {

    public ConfigParseException(String networkName, JSONException cause) {
        super(networkName + ": invalid placement settings", cause);
    }

    ConfigParseException(String message) {
        super(message);
    }
}
