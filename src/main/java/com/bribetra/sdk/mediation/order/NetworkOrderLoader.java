package com.bribetra.sdk.mediation.order;

import com.bribetra.sdk.model.mediation.NetworkConfig;

import java.util.Map;

/**
 * Classe permettant le prechargement des réseaux partenaires.
 */
public interface NetworkOrderLoader {


    /**
     * Démarre le chargement de tous les reseaux
     */
    public void start();

    /**
     * @return true si le loader n'est pas en cours d'exécution.
     */
    boolean isStopped();

    /**
     * @return true si le loader a terminé le chargement de tous les reseaux. Mais il est
     * bien sur possible que le loader n'ai pas obtenu de publicité.
     */
    boolean isReady();

    /**
     * @return true si tous les réseaux n'ont pas été chargés.
     */
    boolean hasMore();

    /**
     * @return true si les ressources ont été chargées ou tous les appels de chargement se sont terminés
     */
    public boolean shouldLoad();

    /**
     * Permet de réinitialiser les états de chargement de tous les reseaux
     */
    public void reload();

    /**
     * Mettre à jour les information de chaque reseau.
     */
    public void refresh();

    /**
     * @param network Le reseau à retourner
     * @return L'état de chargement du reseau
     */
    public NetworkLoadState getNetworkState(NetworkConfig network);

    /**
     * Renvoie l'état de chargement de tous les réseaux.
     *
     * @return L'état de chargement de tous les réseaux
     */
    public Map<String, NetworkLoadState> getStates();

    /**
     * Arrête le loader.
     */
    public void stop();

    /**
     * Définir un listener qui sera notifié lors de chaque mise à jour de l'état de chargement du réseau
     *
     * @param listener le lissenner à définir
     */
    public void setListener(OrderLoaderListener listener);

    /**
     * @return Le nombre de réseau sur lesquels effectuer la mediation pour la demande de publicité
     */
    public int getCount();

    /**
     * @param etat le statut qu'on désir rechercher
     * @return le premier réseau dont le statut correspond au code etat passé en paramètre. Null si aucun trouvé
     */
    NetworkConfig getNetworkByState(LoadState etat);
}
