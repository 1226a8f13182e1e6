/*
 * Checked exception carrying only the given message about a manifest requirement that a network
 * lacks.
 */
package com.bribetra.sdk.common.exception;

/** The app's manifest lacks what a network needs. */
public class IntegrationException extends Exception {

    public IntegrationException(String message) {
        super(message);
    }
}
