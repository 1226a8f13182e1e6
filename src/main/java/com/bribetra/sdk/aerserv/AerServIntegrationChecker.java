/*
 * Builds a manifest check that requires the internet and network-state permissions when the object
 * is created. The check runs only when check() is called, and it can throw IntegrationException.
 */
package com.bribetra.sdk.aerserv;

import android.Manifest;
import android.app.Activity;

import com.bribetra.sdk.common.exception.IntegrationException;
import com.bribetra.sdk.network.CardShuffler;
import com.bribetra.sdk.util.manifest.ManifestChecker;

/** Checks that the app's manifest has what the AerServ interstitial needs. */
final class AerServIntegrationChecker {

    private final ManifestChecker checker;

    AerServIntegrationChecker(CardShuffler adapter, Activity activity) {
        // Requirements are registered once, up front, so repeated check() calls test the same
        // list.
        this.checker = new ManifestChecker("AerServ", activity);
        this.checker.requirePermission(Manifest.permission.INTERNET);
        this.checker.requirePermission(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    void check() throws IntegrationException {
        this.checker.check();
    }
}
