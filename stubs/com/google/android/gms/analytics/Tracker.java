// Stand-in for Google Analytics v4's com.google.android.gms.analytics.Tracker: takes the fields
// and switches the app sets. Sends nothing.
package com.google.android.gms.analytics;

public class Tracker {

    Tracker() {
    }

    /**
     * Ignored here, unlike the real tracker, which keeps the field.
     */
    public void set(String key, String value) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }
}
