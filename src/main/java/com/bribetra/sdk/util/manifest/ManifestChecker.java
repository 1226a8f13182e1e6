/*
 * Records required permissions and activity class names, then queries the PackageManager about the
 * app's own package to find which are absent. Nothing is checked until missing() or check() runs,
 * so requirements can be added in any order and the check repeated. check() turns a non-empty
 * result into an IntegrationException.
 */
package com.bribetra.sdk.util.manifest;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bribetra.sdk.common.exception.IntegrationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Checks that the app's manifest requests the permissions and declares the activities a network needs. */
public final class ManifestChecker {

    private final String networkName;
    private final Context context;
    /**
     * Kept in insertion order without removing duplicates, so a permission required twice is
     * reported twice when absent.
     */
    private final List<String> permissions = new ArrayList<>();
    private final List<String> activities = new ArrayList<>();

    public ManifestChecker(String networkName, Context context) {
        this.networkName = networkName;
        this.context = context;
    }

    public void requirePermission(String permission) {
        this.permissions.add(permission);
    }

    /** The attributes are the ones the network documents for the declaration; only its presence is checked. */
    public void requireActivity(String activityClassName, Map<String, String> attributes) {
        this.activities.add(activityClassName);
    }

    public void check() throws IntegrationException {
        List<String> missing = this.missing();
        if (!missing.isEmpty()) {
            throw new IntegrationException(this.networkName + " needs in the manifest: " + missing);
        }
    }

    /**
     * Package-private so ManifestBuilder can raise its own exception type. The result lists
     * permissions first, in the order required, then activities.
     */
    List<String> missing() {
        List<String> missing = new ArrayList<>();
        PackageManager pm = this.context.getPackageManager();
        String packageName = this.context.getPackageName();
        List<String> requested = new ArrayList<>();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                // requestedPermissions is null when the manifest requests nothing, and every
                // required permission then counts as missing.
                requested.addAll(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always known; nothing is requested otherwise.
        }
        for (String permission : this.permissions) {
            // Example: requiring INTERNET and ACCESS_NETWORK_STATE when the manifest requests only
            // INTERNET yields [ACCESS_NETWORK_STATE].
            if (!requested.contains(permission)) {
                missing.add(permission);
            }
        }
        for (String activity : this.activities) {
            try {
                // Flag 0 only asks whether the component is declared, and a failed lookup marks
                // the activity as missing.
                pm.getActivityInfo(new ComponentName(packageName, activity), 0);
            } catch (PackageManager.NameNotFoundException e) {
                missing.add(activity);
            }
        }
        return missing;
    }
}
