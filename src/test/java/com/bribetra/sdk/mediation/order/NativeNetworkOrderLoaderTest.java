/*
 * Exercises NativeNetworkOrderLoader, which works through a native mediation request's networks
 * until it has a wanted number of ads. request rewrites the shipped asset's native list and one
 * provider's timeout, configures the SDK and builds the native request. start wraps that request
 * in a loader with an Android timer, records every listener callback except state changes into
 * events in order, and starts it. The arguments passed are the request, the ad limit, the timer,
 * an activity supplier, the concurrent load count, the loads per network and a last value kept at
 * 10 throughout. Tests then run the main looper and compare events, each network's LoadState, load
 * counts or ad counts.
 */
package com.bribetra.sdk.mediation.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bribetra.sdk.BribeTra;
import com.bribetra.sdk.adapter.AdRequestParams;
import com.bribetra.sdk.adapter.ExpirationPolicy;
import com.bribetra.sdk.adapter.LoadListener;
import com.bribetra.sdk.adapter.nativead.NativeAdAdapter;
import com.bribetra.sdk.model.mediation.MediationRequest;
import com.bribetra.sdk.model.mediation.MediationSession;
import com.bribetra.sdk.model.mediation.NetworkConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeNetworkOrderLoaderTest {

    private Activity activity;
    /**
     * JUnit builds a new test object for each test, so events starts empty every time; the last
     * test also clears it partway through.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        this.activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The native request of the shipped settings with their native list replaced by the given one. */
    private MediationRequest request(String natives, int startAppTimeout) throws Exception {
        JSONObject settings;
        try (InputStream in = this.activity.getAssets().open("bribetra.json"); Scanner scanner = new Scanner(in, "UTF-8")) {
            settings = new JSONObject(scanner.useDelimiter("\\A").next());
        }
        // org.json's parser accepts the unquoted names and values used in the natives strings
        // below.
        settings.put("native", new JSONArray(natives));
        // Only the timeout test passes 1 here; the others pass 0.
        settings.getJSONObject("providers").getJSONObject("StartApp").put("timeout", startAppTimeout);
        BribeTra.configure(this.activity, settings);
        return BribeTra.request(MediationSession.NATIVE, this.activity);
    }

    private NativeNetworkOrderLoader start(MediationRequest request, int limit, int concurrent, int maxLoads) {
        NativeNetworkOrderLoader loader = new NativeNetworkOrderLoader(request, limit,
                new OrderLoaderTimerAndroid(MediationSession.NATIVE, null), () -> this.activity, concurrent, maxLoads, 10);
        loader.setListener(new OrderLoaderListener() {
            public void onNetworkLoaded(MediationRequest mediation, NetworkConfig network) {
                events.add("loaded " + network.name);
            }

            public void onLoaded(MediationRequest mediation) {
                events.add("onLoaded");
            }

            public void onFinished(MediationRequest mediation) {
                events.add("onFinished");
            }

            public void onNetworkError(NetworkConfig network) {
                events.add("error " + network.name);
            }

            // State changes are not recorded, so events holds only the loaded, error, onLoaded and
            // onFinished callbacks.
            public void onNetworkStateChanged(NetworkConfig network, LoadState state) {
            }
        });
        // start comes after setListener, so callbacks fired synchronously inside start, as when a
        // load throws, are still recorded.
        loader.start();
        return loader;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static LoadState state(NetworkOrderLoader loader, String network) {
        // getStates is looked up by network name; a name the loader holds no state for makes get
        // return null and this call throw.
        return loader.getStates().get(network).getState();
    }

    @Test
    public void twoNetworksWithALimitOfTwoAdsFinishWithTheAdsOfTheFirst() throws Exception {
        // AerServ and InMobi have no native adapter; Avocarrot answers each ad on its own and its load
        // ends with both.
        NativeNetworkOrderLoader loader = this.start(this.request("[{network: AerServ, params: {p: a}}, {network: InMobi,"
                + " params: {pi: 1}}, {network: Avocarrot, params: {p: avocarrot-native}}, {network: Facebook, params: {p: f}}]", 0), 2, 1, 1);
        idle();
        // The expected key list has only the two networks that have a native adapter, in request
        // order; the two without one get no state at all.
        assertEquals(List.of("Avocarrot", "Facebook"), new ArrayList<>(loader.getStates().keySet()));
        // With limit 2 and one concurrent load, the first network's two ads reach the limit. The
        // second network is never started, so one onLoaded is followed by onFinished.
        assertEquals(List.of("loaded Avocarrot", "onLoaded", "onFinished"), this.events);
        NetworkConfig avocarrot = loader.getNetworkByState(LoadState.LOADED);
        assertEquals("Avocarrot", avocarrot.name);
        assertEquals(2, ((NativeNetworkLoadState) loader.getNetworkState(avocarrot)).getAdCount());
        // LoadedNetworkChecker checks the network itself, apart from the loader's recorded state.
        assertTrue(new LoadedNetworkChecker(avocarrot, 0).isLoaded());
        assertEquals(LoadState.WAITING, state(loader, "Facebook"));
        assertTrue(loader.isReady());
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("BribeTra")) {
            assertFalse(log.msg, log.msg.contains("needs in the manifest"));
        }
    }

    @Test
    public void networksThatThrowOrFailAreMarkedErrorAfterTheirLoadsAndTheNextLoads() throws Exception {
        // Avocarrot's load throws (no "p"); Facebook's network answers an error (empty "p"), twice.
        NativeNetworkOrderLoader loader = this.start(this.request("[{network: Avocarrot, params: {}},"
                + "{network: Facebook, params: {p: ''}}, {network: MailRu, params: {si: 2003}}]", 0), 1, 1, 2);
        idle();
        // With maxLoads 2, a failing network can be loaded again before it is marked failed. Each
        // failing network reports a single error event once its loads end, and getLoadCount below
        // shows the second one was loaded twice. Limit 1 is then met by the third network's ad.
        assertEquals(List.of("error Avocarrot", "error Facebook", "loaded MailRu", "onLoaded", "onFinished"), this.events);
        assertEquals(LoadState.ERROR, state(loader, "Avocarrot"));
        assertEquals(LoadState.ERROR, state(loader, "Facebook"));
        assertEquals(2, loader.getLoadCount(loader.getStates().get("Facebook").network));
        assertEquals(LoadState.LOADED, state(loader, "MailRu"));
    }

    @Test
    public void aNetworkThatNeverAnswersTimesOutWhileTheNextLoadsAndNoneIsLeftLoading() throws Exception {
        // StartApp's native adapter reports no load; its timeout is 1 ms.
        NativeNetworkOrderLoader loader = this.start(this.request("[{network: StartApp, params: {}},"
                + "{network: Facebook, params: {p: facebook-native}}, {network: MailRu, params: {si: 2003}}]", 1), 2, 2, 1);
        // The deadline is read from the wall clock.
        Thread.sleep(5);
        // The 5 ms sleep already passes the 1 ms timeout, so the first network is in TIMEOUT when
        // the looper runs. With two concurrent loads, the second network loads alongside it.
        idle();
        assertEquals(List.of("loaded Facebook", "onLoaded", "onFinished"), this.events);
        assertEquals(LoadState.TIMEOUT, state(loader, "StartApp"));
        assertEquals(LoadState.LOADED, state(loader, "Facebook"));
        // Facebook's two ads already cover the limit, so MailRu is never asked.
        assertEquals(LoadState.WAITING, state(loader, "MailRu"));
    }

    @Test
    public void aNetworkWhoseAdsCannotBeReadAfterItsLoadIsMarkedErrorAndTheOrderFinishes() {
        // The adapter answers its load, then has no list of ads to give.
        NativeAdAdapter adapter = new NativeAdAdapter() {
            private LoadListener listener;

            public void setLoadListener(LoadListener listener) { this.listener = listener; }
            public void load() { new Handler(Looper.getMainLooper()).post(this.listener::onAdLoaded); }
            // A null list is the case under test: after a successful load, the loader has no ads
            // to count.
            public List<?> getNativeAds() { return null; }
            public void setAdCount(int adCount) { }
            public boolean isLoaded() { return false; }
            public boolean hasExpired() { return false; }
            public ExpirationPolicy getExpirationPolicy() { return null; }
            public View getView() { return null; }
            public void show() { }
            public void destroy() { }
        };
        // The request is built by hand with this single network, so no settings asset or configure
        // call is involved.
        NativeNetworkOrderLoader loader = this.start(new MediationRequest(MediationSession.NATIVE,
                List.of(new NetworkConfig("Broken", adapter, new AdRequestParams(null)))), 2, 1, 1);
        idle();
        // No onLoaded appears: a loaded answer with unreadable ads counts as an error, and with no
        // network left the order finishes.
        assertEquals(List.of("error Broken", "onFinished"), this.events);
        assertEquals(LoadState.ERROR, state(loader, "Broken"));
    }

    @Test
    public void noEventReachesTheListenerAfterTheOrderFinishesAndItsTimerStops() throws Exception {
        // Avocarrot's load throws: that order ends inside start(), before its timer is made.
        NativeNetworkOrderLoader thrown = this.start(this.request("[{network: Avocarrot, params: {}}]", 0), 2, 3, 1);
        // The first loader's events are dropped so the assertion below sees only the second
        // loader's.
        this.events.clear();
        // Three networks load at once; Facebook's two ads end the order while the other two still load.
        NativeNetworkOrderLoader loader = this.start(this.request("[{network: Facebook, params: {p: f}},"
                + "{network: MailRu, params: {si: 2003}}, {network: Avocarrot, params: {p: a}}]", 0), 2, 3, 1);
        idle();
        // Two networks were still loading when the first network's two ads ended the order, yet
        // nothing after onFinished reaches the listener.
        assertEquals(List.of("loaded Facebook", "onLoaded", "onFinished"), this.events);
        assertFalse(thrown.timer.isRunning() || loader.timer.isRunning());
        // A finished loader must no longer be held in LoadingConflictManager's loaders.
        assertFalse(LoadingConflictManager.getInstance().loaders.contains(loader));
        // A timer stopped before its posted start has run does not start afterwards.
        OrderLoaderTimerAndroid timer = new OrderLoaderTimerAndroid(MediationSession.NATIVE, null);
        timer.startTimer();
        // stopTimer follows startTimer with no looper run between them, so the start is still
        // pending when the stop happens.
        timer.stopTimer();
        idle();
        assertFalse(timer.isRunning());
    }
}
