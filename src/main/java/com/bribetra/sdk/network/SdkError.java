/*
 * An error value whose failing adapter, coarse reason and message are all final and set once by
 * the constructor, with no null checks, so any of them may be null.
 */
package com.bribetra.sdk.network;

/** A load error reported by a Facebook adapter. */
public final class SdkError {

    public enum Reason {
        NETWORK,
        NO_MORE_INVENTORY,
        INTEGRATION,
        UNKNOWN
    }

    public final CardShuffler source;
    public final Reason reason;
    public final String message;

    public SdkError(CardShuffler source, Reason reason, String message) {
        this.source = source;
        this.reason = reason;
        this.message = message;
    }
}
