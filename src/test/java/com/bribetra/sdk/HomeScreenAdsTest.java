package com.bribetra.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.belvoto.tarotmarseillelite.R;
import fr.belvoto.tarotmarseillelite.TarotMarseilleLite;

/** The app's home screen asks the SDK for its banner and its interstitial, as the app runs it. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenAdsTest {

    @Test
    public void homeScreenShowsTheFirstNetworksBannerAndInterstitialOnce() {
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
}
