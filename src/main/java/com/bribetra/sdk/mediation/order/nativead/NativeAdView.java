package com.bribetra.sdk.mediation.order.nativead;

/** A native ad's view. */
public final class NativeAdView {

    /** Format of a native ad's media view; none is set. */
    public static final class Format {
    }
}
