/*
 * The missing-settings case of ConfigParseException, so a handler for parse failures also catches
 * it.
 */
package com.bribetra.sdk.core.exception;

/** A placement has no settings. */
public class NoConfigException extends ConfigParseException {

    public NoConfigException(String networkName) {
        super(networkName + ": no placement settings");
    }
}
