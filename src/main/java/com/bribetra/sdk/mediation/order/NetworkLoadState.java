package com.bribetra.sdk.mediation.order;

import com.bribetra.sdk.model.mediation.NetworkConfig;

/**
 * Load status of one network; setState also records start and success times.
 */
public class NetworkLoadState {

    /**
     * La dernière fois que le chargement du réseau a été lancé.
     */
    public Long loadStartTime = null;
    /**
     * La dernière fois que le chargement du réseau s'est terminé correctement.
     */
    public Long loadedTime = null;
    /**
     * Le réseau auquel se rapporte cet état de chargement.
     */
    public NetworkConfig network;
    /**
     * Etat de chargement du réseau.
     */
    private LoadState state = LoadState.WAITING;

    public NetworkLoadState(NetworkConfig network) {
        this.network = network;
    }

    /**
     * @param state etat de chargement du réseau.
     */
    public final void setState(LoadState state) {
        // Each LOADING or LOADED call overwrites the previous timestamp, repeats included.
        if (state == LoadState.LOADING) {
            this.loadStartTime = System.currentTimeMillis();
        }
        if (state == LoadState.LOADED) {
            this.loadedTime = System.currentTimeMillis();
        }
        this.state = state;
    }

    /**
     * @return true si on est dans l'état de chargement réussi du réseau.
     */
    public final boolean isLoaded() {
        return (this.state == LoadState.LOADED);
    }

    /**
     * @return true si on est dans l'état de chargement en cours du réseau.
     */
    public final boolean isLoading() {
        return (this.state == LoadState.LOADING);
    }

    /**
     * Any of the three waiting variants counts as not yet started.
     */
    public final boolean isWaiting() {
        return this.state == LoadState.WAITING
                || this.state == LoadState.WAITING_FOR_OTHER_AD_TYPE
                || this.state == LoadState.WAITING_FOR_RESPONSE;
    }

    /**
     * @return L'etat de chargement du réseau.
     */
    public final LoadState getState() {
        // Expiry overrides the stored state, so getState() can read EXPIRED while isLoaded() still
        // returns true.
        if (this.network.isExpired()) {
            return LoadState.EXPIRED;
        }
        return this.state;
    }

}
