package com.bribetra.sdk.mediation.order;

import com.bribetra.sdk.model.mediation.NetworkConfig;
import com.bribetra.sdk.util.Logger;

/**
 * Pairs an already started network with its start time and the delay after which no inventory is
 * assumed.
 */
public final class LoadedNetworkChecker {

    NetworkConfig network;
    long loadTime = 0;
    long timeout = 0;

    /**
     * Constructeur.
     *
     * @param network reseau deja lancé.
     * @param timeout temps en cours avant de considérer qu'on a pas d'inventaire.
     */
    public LoadedNetworkChecker(NetworkConfig network, long timeout) {
        this.network = network;
        // Start time is when this checker is built, not when the adapter began loading.
        this.loadTime = System.currentTimeMillis();
        this.timeout = timeout;
    }

    /**
     * @return TRUE si le réseau est chargé et peut afficher une pub, FALSE si le réseau n'a pas de
     * publicité.
     */
    public final boolean isLoaded() {
        try {
            // Any exception from the adapter is logged and treated as not loaded, so this check
            // never throws.
            return this.network.adapter.isLoaded();
        } catch (Throwable e) {
            Logger.error(
                    "Cannot check if network '" + this.network.name + "' has been properly loaded. " +
                            "Mediation will continue",
                    e
            );

            return false;
        }
    }

}
