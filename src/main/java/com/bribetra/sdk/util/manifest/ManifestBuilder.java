/*
 * Collects a network's required permissions and activities in a ManifestChecker through chained
 * add calls. build() then compares them with the app's installed manifest and uses the network
 * name as the prefix of the failure message.
 */
package com.bribetra.sdk.util.manifest;

import android.content.Context;

import com.bribetra.sdk.exception.adapter.PermissionException;

import java.util.List;
import java.util.Map;

/** Lists what a network needs in the app's manifest and checks it on build(). */
public final class ManifestBuilder {

    private final String networkName;
    private final ManifestChecker checker;

    public ManifestBuilder(String networkName, Context context) {
        this.networkName = networkName;
        this.checker = new ManifestChecker(networkName, context);
    }

    public ManifestBuilder addPermission(String permission) {
        this.checker.requirePermission(permission);
        return this;
    }

    public ManifestBuilder addActivity(String activityClassName, Map<String, String> attributes) {
        this.checker.requireActivity(activityClassName, attributes);
        return this;
    }

    /**
     * Uses missing() rather than check(), so a gap surfaces as PermissionException, e.g. "X needs
     * in the manifest: [android.permission.INTERNET]". With no gaps it returns quietly, and it may
     * run again.
     */
    public void build() throws PermissionException {
        List<String> missing = this.checker.missing();
        if (!missing.isEmpty()) {
            throw new PermissionException(this.networkName + " needs in the manifest: " + missing);
        }
    }
}
