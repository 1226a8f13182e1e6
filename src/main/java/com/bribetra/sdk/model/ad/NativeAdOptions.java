package com.bribetra.sdk.model.ad;

/** Options for binding a native ad; none are set. */
public final class NativeAdOptions {
}
