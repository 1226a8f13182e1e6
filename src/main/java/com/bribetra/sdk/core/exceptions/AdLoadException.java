/*
 * Checked exception raised when a load cannot start, such as an interstitial with no Activity.
 */
package com.bribetra.sdk.core.exceptions;

/** An ad could not be requested from its network. */
public class AdLoadException extends Exception {

    public AdLoadException(String message) {
        super(message);
    }
}
