/*
 * Immutable error value holding the reporting adapter, a type and a message. The events object
 * treats only NO_FILL as no fill and reports the message as the failure reason.
 */
package com.bribetra.sdk.mediation;

/** A load error reported by an Avocarrot adapter. */
public final class AdError {

    public enum ErrorType {
        INTEGRATION,
        REQUEST_ERROR,
        NO_FILL,
        NETWORK_ERROR
    }

    public final NetworkAdapter source;
    public final ErrorType type;
    public final String message;

    public AdError(NetworkAdapter source, ErrorType type, String message) {
        this.source = source;
        this.type = type;
        this.message = message;
    }
}
