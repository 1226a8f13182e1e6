package com.bribetra.sdk.inmobi;

import com.bribetra.sdk.network.CardShuffler;
import com.bribetra.sdk.network.SessionManager;

/**
 * Classe wrapper contenant la référence au listener SessionManager
 * <p/>
 * Elle est partagée avec les listeners déclarés dans l'adapter.
 */
public final class ListenerHolder {

    /**
     * Both the ad object and its anonymous SDK listener read this one field, so replacing it
     * through setSessionManager redirects later SDK events. While it is null, every event is dropped.
     */
    SessionManager sessionManager = null;

    public ListenerHolder(CardShuffler cardShuffler) {
        super();
    }

}
