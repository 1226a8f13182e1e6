/*
 * Receives what the events object reports: at most one of onAdLoaded or onAdFailed per load, then
 * display events, whose defaults do nothing.
 */
package com.bribetra.sdk.adapter;

/** What the core hears from a network's adapter, whatever listener type the adapter calls. */
public interface LoadListener {

    void onAdLoaded();

    /** noFill: the network answered but had no ad. */
    void onAdFailed(String reason, boolean noFill);

    default void onAdShown() {
    }

    default void onAdClicked() {
    }

    default void onAdDismissed() {
    }
}
