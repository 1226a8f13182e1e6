/* Plain stand-in for the Avocarrot SDK (ad services are not rebuilt): see README. */
package com.avocarrot.sdk.nativeassets.listeners;

import com.avocarrot.sdk.nativeassets.NativeAssetsAd;

public interface NativeAssetsAdCallback {

    void onAdLoaded(NativeAssetsAd ad);

    void onAdFailedToLoad(NativeAssetsAd ad, String error);

    void onAdClicked(NativeAssetsAd ad);

    void onAdImpression(NativeAssetsAd ad);

    void onAdClosed(NativeAssetsAd ad);

    void onAdLeftApplication(NativeAssetsAd ad);
}
