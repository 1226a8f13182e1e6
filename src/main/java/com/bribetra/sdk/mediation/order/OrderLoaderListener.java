package com.bribetra.sdk.mediation.order;

import com.bribetra.sdk.model.mediation.MediationRequest;
import com.bribetra.sdk.model.mediation.NetworkConfig;

/**
 * Receives progress from an order loader: per-network results and errors, state changes and the
 * end of the whole order.
 */
public interface OrderLoaderListener {

    /**
     * deppalcer le prochain reseau dans le temps imparti
     */
    public void onNetworkLoaded(MediationRequest mediation, NetworkConfig network);

    /**
     * chargement de l'ordre de passage des réseaux terminé.
     */
    public void onLoaded(MediationRequest mediation);

    /**
     * Le chargement de tous les réseaux s'est terminé.
     */
    public void onFinished(MediationRequest mediation);


    /**
     * @param network Le reseau erroné
     */
    public void onNetworkError(NetworkConfig network);

    /**
     * @param network le réseau dont l'état de chargement a été modifié.
     * @param state le nouvel état de chargement du réseau.
     */
    void onNetworkStateChanged(NetworkConfig network, LoadState state);
}
