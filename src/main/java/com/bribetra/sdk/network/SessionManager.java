/*
 * Callbacks an adapter drives. onError is overloaded: one form takes an SdkError and the other
 * takes the failing adapter with its exception, so an implementer must handle both.
 */
package com.bribetra.sdk.network;

/** Load results and events of the Facebook, InMobi and myTarget adapters. */
public interface SessionManager {

    void onReady();

    void onError(SdkError error);

    void onLoad(CardShuffler adapter);

    void onError(CardShuffler adapter, Exception e);

    void onClick(CardShuffler adapter);

    void onDismiss(CardShuffler adapter);

    void onShow(CardShuffler adapter);
}
