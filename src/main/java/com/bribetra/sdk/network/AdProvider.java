/*
 * Extends DismissListener, so one object gets the error, click and dismissal callbacks.
 */
package com.bribetra.sdk.network;

/** The SDK side of a loaded interstitial: told of its errors, clicks and closing. */
public interface AdProvider extends DismissListener {

    void onError(CardShuffler adapter, SdkError error);

    void onClick(CardShuffler adapter);
}
