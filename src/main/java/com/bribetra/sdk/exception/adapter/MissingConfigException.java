/*
 * Message-only subtype of ConfigParseException, so parse-failure handlers also catch it.
 */
package com.bribetra.sdk.exception.adapter;

/** A placement has no settings. */
public class MissingConfigException extends ConfigParseException {

    public MissingConfigException(String networkName) {
        super(networkName + ": no placement settings");
    }
}
