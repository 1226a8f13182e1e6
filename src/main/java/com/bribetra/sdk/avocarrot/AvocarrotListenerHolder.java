/*
 * Holds the mutable AdLoadListener that an adapter and its SDK callback both read; the adapter
 * argument isn't kept.
 */
package com.bribetra.sdk.avocarrot;

import com.bribetra.sdk.mediation.AdLoadListener;
import com.bribetra.sdk.mediation.NetworkAdapter;

public final class AvocarrotListenerHolder {

    AdLoadListener listener = null;

    public AvocarrotListenerHolder(NetworkAdapter adapter) {
        super();
    }
}
