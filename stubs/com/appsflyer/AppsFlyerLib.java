// Stand-in for AppsFlyer's attribution SDK (com.appsflyer.AppsFlyerLib): there is no attribution
// server here, so a registered listener is told that conversion data failed to load.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * Does nothing here; AppsFlyer's startTracking starts the SDK and reports the launch to its
     * server.
     */
    public void startTracking(Application application, String key) {
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        // This answers at once and on the caller's thread, before this method returns; AppsFlyer's
        // SDK calls the listener later, once its server has replied.
        listener.onInstallConversionFailure("no attribution server");
    }
}
