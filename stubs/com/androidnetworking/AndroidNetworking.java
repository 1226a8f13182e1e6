// Replacement for Fast Android Networking (com.androidnetworking.AndroidNetworking), which no
// registry serves: builds requests that ANRequest really sends with HttpURLConnection.
package com.androidnetworking;

import android.content.Context;
import android.os.Handler;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    private static Handler delivery;

    /** Answers are handed to the listeners on this context's main thread. */
    public static synchronized void initialize(Context context) {
        // Only a main-thread handler is set up here; the library's initialize also builds its
        // network client.
        delivery = new Handler(context.getMainLooper());
    }

    public static synchronized Handler getDelivery() {
        return delivery;
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
