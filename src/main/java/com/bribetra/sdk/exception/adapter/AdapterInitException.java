/*
 * Wraps a JSONException from a network's own settings, with the network name at the front of the
 * message.
 */
package com.bribetra.sdk.exception.adapter;

import org.json.JSONException;

/** A network's own settings could not be parsed. */
public class AdapterInitException extends Exception {

    public AdapterInitException(String networkName, JSONException cause) {
        super(networkName + ": invalid network settings", cause);
    }
}
