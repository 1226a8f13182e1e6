package com.bribetra.sdk.adapter;

/** A network provider as the core's loaders see it. */
public interface ExpirationPolicy {

    /** False when the network may not load two ad types at once. */
    boolean allowsParallelLoading();
}
