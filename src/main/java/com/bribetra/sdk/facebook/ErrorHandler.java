/*
 * Passes a Facebook adapter's load outcome to the SDK session listener. It turns Facebook AdError
 * codes into SdkError values that name the owning adapter. Each adapter holds its own instance and
 * sets listener through setSessionListener; calls made while listener is null are dropped.
 */
package com.bribetra.sdk.facebook;

import com.bribetra.sdk.network.CardShuffler;
import com.bribetra.sdk.network.SdkError;
import com.bribetra.sdk.network.SessionManager;
import com.facebook.ads.AdError;

/**
 * Classe chargée de gérer les erreurs émises par les adaptateurs FB
 *
 */
public final class ErrorHandler {
    private CardShuffler owner = null;
    /**
     * Package-private, so the adapters assign it and read it directly.
     */
    SessionManager listener = null;

    public ErrorHandler(CardShuffler owner) {
        this.owner = owner;
    }

    public final void onReady() {
        SessionManager l = this.listener;
        if (l != null) {
            l.onReady();
        }
    }

    public final void onError(AdError error) {
        SessionManager l = this.listener;
        if (l != null) {
            l.onError(this.convertError(error));
        }
    }

    public final SdkError convertError(AdError error) {
        SdkError.Reason reason;
        // Codes 1000, 1001 and 1002 map to the network, no-inventory and integration reasons; any
        // other code becomes UNKNOWN. For example, code 2001 gives UNKNOWN with the message "2001
        // - " followed by Facebook's text.
        switch (error.getErrorCode()) {
            case 1000:
                reason = SdkError.Reason.NETWORK;
                break;
            case 1001:
                reason = SdkError.Reason.NO_MORE_INVENTORY;
                break;
            case 1002:
                reason = SdkError.Reason.INTEGRATION;
                break;
            default:
                reason = SdkError.Reason.UNKNOWN;
        }

        return new SdkError(
                this.owner,
                reason,
                error.getErrorCode() + " - " + error.getErrorMessage()
        );
    }
}
