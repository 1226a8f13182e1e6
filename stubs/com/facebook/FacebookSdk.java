// Stand-in for the Facebook core SDK's com.facebook.FacebookSdk: takes the app's initialisation.
// Contacts nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    /**
     * Empty here, while the real call sets up the SDK.
     */
    public static void sdkInitialize(Context context) {
    }
}
