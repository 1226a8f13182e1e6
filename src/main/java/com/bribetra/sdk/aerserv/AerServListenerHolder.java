/*
 * Holds load state shared by the AerServ adapters: a ready flag that their event listeners set,
 * and an optional AdapterListener that receives their errors.
 */
package com.bribetra.sdk.aerserv;

import com.bribetra.sdk.network.AdapterError;
import com.bribetra.sdk.network.AdapterListener;
import com.bribetra.sdk.network.CardShuffler;

public final class AerServListenerHolder {

    AdapterListener listener = null;
    boolean ready = false;

    /**
     * The adapter argument is not stored.
     */
    public AerServListenerHolder(CardShuffler adapter) {
    }

    public final void dispatchError(AdapterError error) {
        // With no listener set, the error is dropped.
        if (this.listener != null)
            this.listener.onError(error);
    }
}
