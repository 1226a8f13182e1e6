package com.bribetra.sdk.a_2;

import android.app.Activity;

import com.bribetra.sdk.BribeTra;

/** The interstitial calls as the app makes them: a() loads, b() shows. */
public final class b_2 {

    private b_2() {
    }

    public static void a(Activity activity) {
        BribeTra.Interstitial.load(activity);
    }

    public static void b(Activity activity) {
        BribeTra.Interstitial.show(activity);
    }
}
