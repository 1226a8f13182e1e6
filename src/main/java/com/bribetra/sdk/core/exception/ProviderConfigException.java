/*
 * Thrown by a provider's parseConfig when its own settings fail to parse; the message starts with
 * the network name and the JSON error is kept.
 */
package com.bribetra.sdk.core.exception;

import org.json.JSONException;

/** A provider's own settings could not be parsed. */
public class ProviderConfigException extends Exception {

    public ProviderConfigException(String networkName, JSONException cause) {
        super(networkName + ": invalid provider settings", cause);
    }
}
