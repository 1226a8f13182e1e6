package com.bribetra.sdk.mediation.order;

import com.bribetra.sdk.model.mediation.MediationSession;
import com.bribetra.sdk.model.mediation.NetworkConfig;
import com.bribetra.sdk.adapter.ExpirationPolicy;
import com.bribetra.sdk.util.ThreadRunner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide registry keyed by network name that stops two mediation sessions from loading a
 * network whose expiration policy forbids parallel loading.
 */
public class LoadingConflictManager {

    /**
     * Network name to the session currently holding it.
     */
    private final Map<String, MediationSession> loadingNetworks = new HashMap<>();
    private static volatile LoadingConflictManager instance;

    /**
     * Every loader here is reloaded whenever a held network is released.
     */
    final Set<NetworkOrderLoader> loaders = new HashSet<>();
    /**
     * While true, reloads go through ThreadRunner; when false, they run on the caller's thread
     * with loadingNetworks locked.
     */
    private boolean enabled = true;

    /**
     * Constructeur privé.
     */
    private LoadingConflictManager() {
        // do nothing
    }

    public static LoadingConflictManager getInstance() {
        if (LoadingConflictManager.instance == null) {
            synchronized (LoadingConflictManager.class) {
                if (LoadingConflictManager.instance == null) {
                    LoadingConflictManager.instance = new LoadingConflictManager();
                }
            }
        }

        return LoadingConflictManager.instance;
    }

    /**
     * Permet d'indiquer qu'un réseau à fini son chargement;
     *
     * @param session la sessions de médiation contenant le chargement.
     * @param networkName le réseau qui a fini son chargement.
     */
    public final void onNetworkLoaded(MediationSession session, String networkName) {
        synchronized (this.loadingNetworks) {
            MediationSession mediationSession = this.loadingNetworks.get(
                    networkName
            );
            
            // Only the holding session can release; any other session, or a name nobody holds,
            // changes nothing.
            if (mediationSession == session) {
                this.loadingNetworks.remove(networkName);

                // All registered loaders are reloaded so one waiting on this network can retry.
                for (NetworkOrderLoader loaderMediation : loaders) {
                    // On recharge sur le même thread
                    if (!this.enabled) {
                        loaderMediation.reload();
                    } else {
                        // on recharge sur un autre thread
                        ThreadRunner.execute(
                                "NetworkOrderLoadingConflictManager.load",
                                new OrderLoaderRunnable(this, loaderMediation)
                        );
                    }
                }
            }
        }
    }

    /**
     * Permet d'indiquer qu'un réseau à comemencer à être chargé par une session.
     *
     * @param session la session de médiation contenant le chargement.
     * @param network le réseau à charger.
     */
    public final boolean tryLock(MediationSession session, NetworkConfig network) {
        ExpirationPolicy expirationPolicy = network.adapter.getExpirationPolicy();

        // Without a policy, or with parallel loading allowed, nothing is recorded and the call
        // always succeeds.
        if (expirationPolicy == null || expirationPolicy.allowsParallelLoading()) {
            return true;
        }

        synchronized (this.loadingNetworks) {
                    MediationSession mediationSession = this.loadingNetworks.get(
                            network.name
                    );

            if (mediationSession != null && mediationSession != session) {
                return false;
            }

            // Repeated calls by the holding session succeed and keep it as holder.
            this.loadingNetworks.put(network.name, session);
            return true;
        }
    }

    /**
     * @param session la sessions de médiation contenant le chargement.
     * @param network le réseau à charger.
     * @return vrai si une autre session de médiation charge ce réseau.
     */
    public final synchronized boolean isLockedByOther(MediationSession session, NetworkConfig network) {
        // Same bypass rule as tryLock, but only reads the map.
        ExpirationPolicy expirationPolicy = network.adapter.getExpirationPolicy();

        if (expirationPolicy == null || expirationPolicy.allowsParallelLoading()) {
            return false;
        }

        synchronized (this.loadingNetworks) {
                    MediationSession mediationSession = this.loadingNetworks.get(
                            network.name
                    );

            return mediationSession != null && mediationSession != session;
        }
    }

}
