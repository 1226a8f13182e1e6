package com.bribetra.sdk.mailru;

import com.bribetra.sdk.network.CardShuffler;
import com.bribetra.sdk.network.SessionManager;

/**
 * Classe wrapper contenant la référence au listener SessionManager
 * <p/>
 * Elle est partagée avec les listeners déclarés dans l'adapter.
 */
public final class ListenerHolder {

    /**
     * Both the ad object and its anonymous SDK listener share this field. While it is null, every
     * SDK event is dropped.
     */
    SessionManager sessionManager = null;

    public ListenerHolder(CardShuffler cardShuffler) {
        super();
    }

}
