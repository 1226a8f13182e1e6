package com.bribetra.sdk.mediation.order;

import com.bribetra.sdk.model.mediation.NetworkConfig;

/** Told each time a network's load ends, whatever its result. */
public interface LoadCallback {

    void onLoadEnded(NetworkConfig network, LoadState state);
}
