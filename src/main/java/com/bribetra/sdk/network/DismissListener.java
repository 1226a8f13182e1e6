/*
 * A single callback that names the closed ad's adapter as a CardShuffler.
 */
package com.bribetra.sdk.network;

/** Told when an interstitial is closed. */
public interface DismissListener {

    void onDismissed(CardShuffler adapter);
}
