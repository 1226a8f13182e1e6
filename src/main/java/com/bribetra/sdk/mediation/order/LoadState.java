/*
 * Each load state carries a flag that says whether it is finished.
 */
package com.bribetra.sdk.mediation.order;

/** Where a network stands in an order load; a finished network is not asked again. */
public enum LoadState {
    WAITING(false),
    WAITING_FOR_OTHER_AD_TYPE(false),
    WAITING_FOR_RESPONSE(false),
    LOADING(false),
    LOADED(false),
    EXPIRED(false),
    ERROR(true),
    NO_MORE_INVENTORY(true),
    TIMEOUT(true);

    /**
     * True only for ERROR, NO_MORE_INVENTORY and TIMEOUT; LOADED and EXPIRED count as not
     * finished.
     */
    public final boolean finished;

    LoadState(boolean finished) {
        this.finished = finished;
    }
}
