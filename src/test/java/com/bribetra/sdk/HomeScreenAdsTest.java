/*
 * Starts the app's real home activity under Robolectric and checks that its banner and
 * interstitial come through the SDK. The first test clears the SDK statics and expects the shipped
 * settings' first network in both the banner and the interstitial. The second test reconfigures
 * the interstitial list with each entry of BribeTraTest.NETWORKS in turn and counts shown dialogs
 * across two home starts. Each activity start is followed by three seconds of main looper time so
 * the posted ad callbacks complete.
 */
package com.bribetra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import fr.belvoto.tarotmarseillelite.R;
import fr.belvoto.tarotmarseillelite.TarotMarseilleLite;

/** The app's home screen asks the SDK for its banner and its interstitial, as the app runs it. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenAdsTest {

    @Test
    public void homeScreenShowsTheFirstNetworksBannerAndInterstitialOnce() {
        // This class has no @Before, so the statics are cleared here; otherwise settings or ads
        // from another test would be used.
        BribeTra.settings = null;
        BribeTra.Interstitial.loaded = null;
        BribeTra.Interstitial.displayed = null;
        TarotMarseilleLite home = Robolectric.buildActivity(TarotMarseilleLite.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        BannerView banner = home.findViewById(R.id.bannerView);
        assertEquals("Facebook", banner.network.name);
        assertEquals(banner.network.adapter.getView(), banner.getChildAt(0));
        assertEquals("Facebook", BribeTra.Interstitial.displayed.name);
    }

    @Test
    public void eachHomeStartShowsOneFreshInterstitialWhateverTheNetworkReportsAfterAShow() throws Exception {
        for (String network : BribeTraTest.NETWORKS) {
            BribeTra.configure(RuntimeEnvironment.getApplication(), BribeTraTest.ordered("interstitial", network));
            for (int start = 1; start <= 2; start++) {
                // The dialog count taken before each start is the baseline; exactly one more
                // dialog must appear per start.
                int shown = ShadowDialog.getShownDialogs().size();
                Robolectric.buildActivity(TarotMarseilleLite.class).setup();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                // a stand-in shows only a freshly loaded ad, each time in a new dialog
                assertEquals(network + " start " + start, shown + 1, ShadowDialog.getShownDialogs().size());
                ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
                // The dialog's first content child is a TextView holding the network's name. The
                // replace maps the one network whose ad shows a different label; every other
                // network shows its own name.
                assertEquals(network.replace("MailRu", "myTarget"), ((TextView) content.getChildAt(0)).getText().toString());
            }
        }
        // the manifest declares the activities that each network's integration check requires
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("BribeTra")) {
            // Any log under the SDK's tag that contains this phrase fails the test, with the log
            // message as the failure text.
            assertFalse(log.msg, log.msg.contains("needs in the manifest"));
        }
    }
}
