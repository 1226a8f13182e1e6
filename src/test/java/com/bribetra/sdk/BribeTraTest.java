/*
 * Drives the SDK's banner and interstitial mediation under Robolectric. Each test rewrites the
 * shipped settings asset so an ad type's network list has a chosen order, configures the SDK with
 * it, loads, and runs the main looper to see which network filled the ad. setUp clears the SDK's
 * static settings and the interstitial's loaded and displayed records before every test, because
 * those statics outlive a test in the same JVM. ordered is the shared helper: it reads the asset
 * through shipped, keeps only the asked entries in the asked order, and can blank one entry's
 * params so that network's load fails.
 */
package com.bribetra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bribetra.sdk.adapter.AdAdapter;
import com.bribetra.sdk.model.mediation.MediationSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.time.Duration;
import java.util.Locale;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BribeTraTest {

    /**
     * Each name must match a "network" value in the shipped asset, or ordered drops it and the
     * list comes out shorter; HomeScreenAdsTest cycles through this same array.
     */
    static final String[] NETWORKS = {"Facebook", "InMobi", "MailRu", "Avocarrot", "AerServ", "StartApp"};

    private Activity activity;

    @Before
    public void setUp() {
        // Without this reset, a previous test's configure or loaded interstitial would answer this
        // test's assertions.
        BribeTra.settings = null;
        BribeTra.Interstitial.loaded = null;
        BribeTra.Interstitial.displayed = null;
        this.activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Advances the main looper three seconds so the posted load and show callbacks fire; every
     * assertion after a load or show call depends on it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static JSONObject shipped() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(BribeTra.SETTINGS_ASSET);
             Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one token, so the entire
            // asset is parsed as a single JSON object.
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    /** The shipped settings with the ad type's list reordered to the given networks; a "-" suffix empties its placement. */
    static JSONObject ordered(String adType, String... networks) throws Exception {
        JSONObject settings = shipped();
        JSONArray shippedList = settings.getJSONArray(adType);
        JSONArray list = new JSONArray();
        // The outer loop over wanted names sets the output order, and the inner scan copies every
        // shipped entry with that name. A name absent from the asset adds nothing, and a name
        // present twice adds two entries. For example, ordered("banner", "X-", "Y") yields X's
        // entry with blanked params, then Y's entry unchanged.
        for (String wanted : networks) {
            String name = wanted.replace("-", "");
            for (int i = 0; i < shippedList.length(); i++) {
                // Round-tripping through toString gives a separate object, so putting blank params
                // never alters shippedList.
                JSONObject entry = new JSONObject(shippedList.getJSONObject(i).toString());
                if (entry.getString("network").equals(name)) {
                    if (wanted.endsWith("-")) {
                        // An empty placement and zero ids replace the entry's params; the failure
                        // tests rely on this to make that network's load fail.
                        entry.put("params", new JSONObject().put("p", "").put("pi", 0).put("si", 0));
                    }
                    list.put(entry);
                }
            }
        }
        // put replaces the ad type's array and returns the same settings object, ready to pass to
        // configure.
        return settings.put(adType, list);
    }

    private BannerView bannerView() {
        BannerView view = new BannerView(this.activity, null);
        // Setting the view as the activity's content gives it a parent and a window before load is
        // called.
        this.activity.setContentView(view);
        return view;
    }

    @Test
    public void eachNetworkFillsTheBannerByItsPlaceAndALaterLoadReplacesIt() throws Exception {
        BannerView view = this.bannerView();
        // Each pass puts the network under test first, with a fallback after it, and loads into
        // the same view. A pass therefore also shows that a later load leaves a single child, the
        // new adapter's view.
        for (String network : NETWORKS) {
            BribeTra.configure(this.activity, ordered("banner", network, "Facebook"));
            BribeTra.Banner.load(view);
            idle();
            assertEquals(network, view.network.name);
            assertEquals(1, view.getChildCount());
            assertEquals(view.network.adapter.getView(), view.getChildAt(0));
        }
    }

    @Test
    public void bannerComesFromTheNextNetworkWhenTheFirstFails() throws Exception {
        // The trailing dash blanks the first entry's params, so a filled banner can only come from
        // the second entry.
        BribeTra.configure(this.activity, ordered("banner", "Facebook-", "InMobi"));
        BannerView view = this.bannerView();
        BribeTra.Banner.load(view);
        idle();
        assertEquals("InMobi", view.network.name);
        assertEquals(1, view.getChildCount());
    }

    @Test
    public void bannerViewStaysEmptyWhenNoNetworkLoads() throws Exception {
        BribeTra.configure(this.activity, ordered("banner", "Facebook-", "MailRu-"));
        BannerView view = this.bannerView();
        BribeTra.Banner.load(view);
        idle();
        // With both entries blanked, no network is recorded and no child is added.
        assertNull(view.network);
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void eachNetworkGivesTheInterstitialByItsPlace() throws Exception {
        for (String network : NETWORKS) {
            BribeTra.configure(this.activity, ordered("interstitial", network, "Facebook"));
            BribeTra.Interstitial.load(this.activity);
            idle();
            assertEquals(network, BribeTra.Interstitial.loaded.name);
        }
    }

    @Test
    public void interstitialComesFromTheNextNetworkWhenTheFirstFails() throws Exception {
        BribeTra.configure(this.activity, ordered("interstitial", "Facebook-", "MailRu"));
        BribeTra.Interstitial.load(this.activity);
        idle();
        assertEquals("MailRu", BribeTra.Interstitial.loaded.name);
        // show is called only after loaded is set; displayed then names the network whose ad was
        // shown.
        BribeTra.Interstitial.show(this.activity);
        idle();
        assertEquals("MailRu", BribeTra.Interstitial.displayed.name);
    }

    @Test
    public void anAvocarrotInterstitialIsReportedShownByItsImpression() throws Exception {
        BribeTra.configure(this.activity, ordered("interstitial", "Avocarrot"));
        BribeTra.Interstitial.load(this.activity);
        idle();
        BribeTra.Interstitial.show(this.activity);
        idle();
        assertEquals("Avocarrot", BribeTra.Interstitial.displayed.name);
    }

    @Test
    public void anAdLoadedAgainAfterItsDestroyIsNotReadyBeforeTheNewLoadAnswers() throws Exception {
        // Each pair is an ad type and a network name; the ad type is upper-cased into the
        // MediationSession constant name.
        String[][] ads = {{"interstitial", "AerServ"}, {"banner", "InMobi"}, {"banner", "StartApp"}};
        for (String[] ad : ads) {
            BribeTra.configure(this.activity, ordered(ad[0], ad[1]));
            // Locale.ROOT keeps the upper-casing independent of the default locale, so
            // "interstitial" maps to its constant under any locale.
            AdAdapter adapter = BribeTra.request(MediationSession.valueOf(ad[0].toUpperCase(Locale.ROOT)), this.activity)
                    .networks.get(0).adapter;
            // The sequence is a first load answered by idle, then destroy, then a second load.
            // isLoaded must stay false until the looper delivers the second load's answer, so
            // readiness from the first load must not survive destroy.
            adapter.load();
            idle();
            adapter.destroy();
            adapter.load();
            assertFalse(ad[1], adapter.isLoaded());
            idle();
            assertTrue(ad[1], adapter.isLoaded());
        }
    }

    @Test
    public void interstitialNetworksAreFoundUnderATurkishLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Under Turkish casing rules, i upper-cases to a dotted capital I, so a default-locale
        // case conversion can fail to match names containing i. A non-empty network list shows the
        // interstitial networks were still found.
        Locale.setDefault(Locale.forLanguageTag("tr-TR"));
        try {
            BribeTra.configure(this.activity, shipped());
            assertFalse(BribeTra.request(MediationSession.INTERSTITIAL, this.activity).networks.isEmpty());
        } finally {
            // The default locale is JVM-wide, so it is restored in finally to keep later tests
            // under the original locale.
            Locale.setDefault(locale);
        }
    }
}
