/*
 * The one-argument onAdLoaded ends a banner or interstitial load. The two-argument form delivers a
 * single native ad, which is counted against the requests made; each onAdError also counts as one
 * answered request.
 */
package com.bribetra.sdk.mediation;

/** Load results, impressions and clicks of the Avocarrot adapters. */
public interface AdLoadListener {

    void onAdLoaded(NetworkAdapter adapter);

    /** A native ad loaded; ad is the network's own ad object. */
    void onAdLoaded(Object ad, NetworkAdapter adapter);

    void onAdClicked(NetworkAdapter adapter);

    void onAdClicked(Object ad, NetworkAdapter adapter);

    /** The ad was seen by the user. */
    void onAdImpression(NetworkAdapter adapter);

    void onAdError(AdError error);
}
