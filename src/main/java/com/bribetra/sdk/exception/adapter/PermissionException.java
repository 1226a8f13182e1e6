/*
 * Checked exception carrying only the given message about a missing manifest entry.
 */
package com.bribetra.sdk.exception.adapter;

/** The app's manifest lacks a permission or activity that a network needs. */
public class PermissionException extends Exception {

    public PermissionException(String message) {
        super(message);
    }
}
