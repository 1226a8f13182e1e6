package com.bribetra.sdk.mediation.nativead;

/** An event sent to an Avocarrot native adapter; none is sent. */
public final class NativeAdEvent {
}
