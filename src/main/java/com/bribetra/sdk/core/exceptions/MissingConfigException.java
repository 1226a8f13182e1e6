/*
 * Subtype of ConfigException built with only a message, so catching ConfigException covers both
 * cases.
 */
package com.bribetra.sdk.core.exceptions;

/** A network was asked to load without placement settings. */
public class MissingConfigException extends ConfigException {

    public MissingConfigException(String networkName) {
        super(networkName + ": no placement settings");
    }
}
