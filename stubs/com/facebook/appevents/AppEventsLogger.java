// Stand-in for the Facebook core SDK's com.facebook.appevents.AppEventsLogger: takes the app's
// activation. Sends nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    /**
     * Empty here, while the real call logs an app activation.
     */
    public static void activateApp(Context context) {
    }
}
