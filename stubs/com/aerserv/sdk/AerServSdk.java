/* Plain stand-in for the AerServ SDK (ad services are not rebuilt): see README. */
package com.aerserv.sdk;

import android.app.Activity;

/**
 * Keeps the app id for the requests made afterwards. The placeholder ads do not vary with it.
 */
public final class AerServSdk {

    static String appId = null;

    private AerServSdk() {
    }

    public static void init(Activity activity, String id) {
        // Only keeps the id here; AerServ's init also starts the SDK.
        appId = id;
    }
}
