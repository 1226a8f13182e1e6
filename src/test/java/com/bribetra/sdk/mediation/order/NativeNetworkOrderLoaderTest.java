package com.bribetra.sdk.mediation.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bribetra.sdk.BribeTra;
import com.bribetra.sdk.model.mediation.MediationRequest;
import com.bribetra.sdk.model.mediation.MediationSession;
import com.bribetra.sdk.model.mediation.NetworkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeNetworkOrderLoaderTest {

    @Test
    public void loadsTheAdsOfTheFirstNetworkInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediationRequest request = BribeTra.request(MediationSession.NATIVE, activity);
        final List<String> finished = new ArrayList<>();
        NativeNetworkOrderLoader loader = new NativeNetworkOrderLoader(request, 2,
                new OrderLoaderTimerAndroid(MediationSession.NATIVE, null), () -> activity, 1, 1, 10);
        loader.setListener(new OrderLoaderListener() {
            public void onNetworkLoaded(MediationRequest mediation, NetworkConfig network) {
            }

            public void onLoaded(MediationRequest mediation) {
            }

            public void onFinished(MediationRequest mediation) {
                finished.add("finished");
            }

            public void onNetworkError(NetworkConfig network) {
            }

            public void onNetworkStateChanged(NetworkConfig network, LoadState state) {
            }
        });
        loader.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, finished.size());
        assertEquals(LoadState.LOADED, loader.getStates().get("Facebook").getState());
        assertTrue(((NativeNetworkLoadState) loader.getStates().get("Facebook")).getAdCount() > 0);
    }
}
