package com.bribetra.sdk.network;

/** Tracking events of the InMobi and myTarget adapters; none is set. */
public interface AdEventListener {
}
