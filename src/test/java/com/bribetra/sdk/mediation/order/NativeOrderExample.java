/*
 * Runs one native ad order over the shipped settings' native networks and prints the outcome
 * instead of asserting. The listener prints each network's state changes and the finish as they
 * happen. After fifteen seconds of main looper time, each network's final state is printed, along
 * with whether LoadedNetworkChecker finds it loaded and the ads it holds. The loader is stopped
 * once everything is printed.
 */
package com.bribetra.sdk.mediation.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bribetra.sdk.BribeTra;
import com.bribetra.sdk.adapter.nativead.NativeAdAdapter;
import com.bribetra.sdk.model.mediation.MediationRequest;
import com.bribetra.sdk.model.mediation.MediationSession;
import com.bribetra.sdk.model.mediation.NetworkConfig;
import com.bribetra.sdk.network.nativeads.NativeAdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's native ads example (run on its own with -Dtest=NativeOrderExample): loads native ads
 * over the native networks of the shipped settings and prints each network's final state and ads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeOrderExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediationRequest request = BribeTra.request(MediationSession.NATIVE, activity);
        // 3 ads wanted; one network loading at a time, one load per network.
        NativeNetworkOrderLoader loader = new NativeNetworkOrderLoader(request, 3,
                new OrderLoaderTimerAndroid(MediationSession.NATIVE, null), () -> activity, 1, 1, 10);
        loader.setListener(new OrderLoaderListener() {
            public void onNetworkLoaded(MediationRequest mediation, NetworkConfig network) {
            }

            public void onLoaded(MediationRequest mediation) {
            }

            public void onFinished(MediationRequest mediation) {
                System.out.println("order finished");
            }

            public void onNetworkError(NetworkConfig network) {
            }

            public void onNetworkStateChanged(NetworkConfig network, LoadState state) {
                System.out.println(network.name + " -> " + state);
            }
        });
        loader.start();
        // Fifteen seconds of looper time gives slower networks time to answer or time out before
        // the final states are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        for (NetworkConfig network : request.networks) {
            NetworkLoadState state = loader.getNetworkState(network);
            List<String> ads = new ArrayList<>();
            // Ads are read only from networks whose state is loaded, through a cast to
            // NativeAdAdapter; every other network prints an empty list.
            for (Object ad : state.isLoaded() ? ((NativeAdAdapter) network.adapter).getNativeAds() : List.of()) {
                // A NativeAdItem prints its title; any other ad object prints its class's simple
                // name.
                ads.add(ad instanceof NativeAdItem ? ((NativeAdItem<?>) ad).title : ad.getClass().getSimpleName());
            }
            System.out.println(network.name + ": " + state.getState() + ", can show: "
                    + new LoadedNetworkChecker(network, 0).isLoaded() + ", ads: " + ads);
        }
        loader.stop();
    }
}
