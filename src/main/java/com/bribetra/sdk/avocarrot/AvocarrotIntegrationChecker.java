/*
 * Runs manifest checks that only log. Each check builds a fresh ManifestChecker, registers one
 * requirement and hands it to log(), which runs it and turns an IntegrationException into an error
 * log instead of a throw. checkRequirements() covers the internet permission, and
 * manifest.checkActivity() covers one activity declaration with its attributes, so a missing
 * requirement never stops the caller.
 */
package com.bribetra.sdk.avocarrot;

import android.content.Context;

import com.bribetra.sdk.common.exception.IntegrationException;
import com.bribetra.sdk.mediation.NetworkAdapter;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.manifest.ManifestChecker;

import java.util.HashMap;

/** Logs what the Avocarrot adapters miss in the app's manifest. */
final class AvocarrotIntegrationChecker {

    /** Checks one declaration at a time. */
    final class Manifest {

        void checkActivity(String activityClassName, HashMap<String, String> attributes) {
            // A new checker is made per call, so requirements from earlier calls are not checked
            // again.
            ManifestChecker checker = new ManifestChecker("Avocarrot", AvocarrotIntegrationChecker.this.context);
            checker.requireActivity(activityClassName, attributes);
            AvocarrotIntegrationChecker.log(checker);
        }
    }

    final Manifest manifest = new Manifest();
    private final Context context;

    AvocarrotIntegrationChecker(NetworkAdapter adapter, Context context) {
        this.context = context;
    }

    void checkRequirements() {
        ManifestChecker checker = new ManifestChecker("Avocarrot", this.context);
        checker.requirePermission(android.Manifest.permission.INTERNET);
        log(checker);
    }

    /**
     * Swallows the failure after logging it, so callers carry on as if the check passed.
     */
    static void log(ManifestChecker checker) {
        try {
            checker.check();
        } catch (IntegrationException e) {
            Logger.error(e.getMessage(), e);
        }
    }
}
