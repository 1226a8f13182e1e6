// Stand-in for the Facebook core SDK's com.facebook.appevents.AppEventsLogger: app activation
// needs an initialised SDK, as the real one does. Sends nothing.
package com.facebook.appevents;

import android.content.Context;

import com.facebook.FacebookSdk;

public class AppEventsLogger {

    public static void activateApp(Context context) {
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
    }
}
