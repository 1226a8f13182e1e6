/*
 * Checked exception for network settings that fail to parse; the message starts with the network
 * name and the JSON error is kept.
 */
package com.bribetra.sdk.core.exceptions;

import org.json.JSONException;

/** A network's own settings could not be parsed. */
public class NetworkConfigException extends Exception {

    public NetworkConfigException(String networkName, JSONException cause) {
        super(networkName + ": invalid network settings", cause);
    }
}
