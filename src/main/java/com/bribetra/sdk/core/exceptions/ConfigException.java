/*
 * Checked exception for unparsable placement settings; the package-private constructor is for
 * subtypes that have only a message.
 */
package com.bribetra.sdk.core.exceptions;

import org.json.JSONException;

/** A network's placement settings could not be parsed. */
public class ConfigException extends Exception {

    public ConfigException(String networkName, JSONException cause) {
        super(networkName + ": invalid placement settings", cause);
    }

    ConfigException(String message) {
        super(message);
    }
}
