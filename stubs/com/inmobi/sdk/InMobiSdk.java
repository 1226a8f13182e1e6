/* Plain stand-in for the InMobi SDK (ad services are not rebuilt): see README. */
package com.inmobi.sdk;

import android.content.Context;

/**
 * Keeps the account id for the requests made afterwards. The placeholder ads do not vary with it.
 */
public final class InMobiSdk {

    static String accountId = null;

    private InMobiSdk() {
    }

    public static void init(Context context, String id) {
        accountId = id;
    }

    public static String getVersion() {
        // Fixed text here, while the real call returns the SDK's version.
        return "stand-in";
    }
}
