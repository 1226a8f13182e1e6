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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeOrderExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediationRequest request = BribeTra.request(MediationSession.NATIVE, activity);
        NativeNetworkOrderLoader loader = new NativeNetworkOrderLoader(request, 6,
                new OrderLoaderTimerAndroid(MediationSession.NATIVE, null), () -> activity, 2, 2, 10);
        loader.setListener(new OrderLoaderListener() {
            public void onNetworkLoaded(MediationRequest mediation, NetworkConfig network) {
                System.out.println("loaded " + network.name);
            }

            public void onLoaded(MediationRequest mediation) {
                System.out.println("onLoaded");
            }

            public void onFinished(MediationRequest mediation) {
                System.out.println("onFinished");
            }

            public void onNetworkError(NetworkConfig network) {
                System.out.println("error " + network.name);
            }

            public void onNetworkStateChanged(NetworkConfig network, LoadState state) {
                System.out.println("state " + network.name + " " + state + " t=" + android.os.SystemClock.uptimeMillis() + " " + System.currentTimeMillis());
            }
        });
        loader.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        for (NetworkConfig network : request.networks) {
            NativeNetworkLoadState state = (NativeNetworkLoadState) loader.getNetworkState(network);
            System.out.println(network.name + ": " + state.getState() + ", " + state.getAdCount() + " ads " + ((NativeAdAdapter) network.adapter).getNativeAds()
                + " checker=" + new LoadedNetworkChecker(network, 0).isLoaded());
        }
        loader.stop();
    }
}
