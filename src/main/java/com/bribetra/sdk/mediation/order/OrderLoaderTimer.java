package com.bribetra.sdk.mediation.order;

import com.bribetra.sdk.model.mediation.NetworkConfig;

/**
 * Tracks per-network load deadlines and drives periodic checks of one loader.
 */
public interface OrderLoaderTimer {

    /**
     * définir le loader à contrôler
     *
     * @param loader le loader à controler
     */
    void setLoader(NetworkOrderLoader loader);

    /**
     * définir le listener à notifier pour tout réseau dont l'exécution a expiré
     *
     * @param timeoutListener le listener à notifier
     */
    void setTimeoutListener(TimeoutListener timeoutListener);

    /**
     * annuler le timer pour le réseau spécifié
     *
     * @param network le réseau dont le timer doit être annulé
     */
    void cancelTimeout(NetworkConfig network);

    /**
     * Programmer le timer pour le réseau spécifié
     *
     * @param network le réseau dont le timer doit être programmé
     * @param time durée du timer
     */
    void scheduleTimeout(NetworkConfig network, long time);

    /**
     * @return TRUE si le timer est en cours d'exécution.
     */
    boolean isRunning();

    /**
     * Permet de lancer la vérification de tous les reseaux.
     */
    void startTimer();

    /**
     * Permet de terminer la vérification de tous les reseaux.
     */
    void stopTimer();

    /**
     * OrderLoaderTimerAndroid calls this from its tick, once per expired deadline and after
     * releasing its lock.
     */
    public interface TimeoutListener {

        /**
         * déclenche l'action à mener lorsqu'un réseau n'a pas été chargé par le timer
         *
         * @param network le réseau dont le chargement a expiré
         */
        void onTimeout(NetworkConfig network);

    }

}
