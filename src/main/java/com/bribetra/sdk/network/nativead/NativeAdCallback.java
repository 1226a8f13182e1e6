package com.bribetra.sdk.network.nativead;

/** Native callback of the myTarget adapter; none is set. */
public interface NativeAdCallback {
}
