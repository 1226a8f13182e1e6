/*
 * The ad counter is package-private, so only code in the order package can change it; everyone
 * else reads it through getAdCount.
 */
package com.bribetra.sdk.mediation.order;

import com.bribetra.sdk.model.mediation.NetworkConfig;

/** A network's load state that also counts the native ads it returned. */
public final class NativeNetworkLoadState extends NetworkLoadState {

    int adCount = 0;

    public NativeNetworkLoadState(NetworkConfig network) {
        super(network);
    }

    public int getAdCount() {
        return this.adCount;
    }
}
