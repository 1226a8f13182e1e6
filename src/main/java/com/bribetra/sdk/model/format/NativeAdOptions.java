package com.bribetra.sdk.model.format;

/** Options for binding a native ad; none are set. */
public final class NativeAdOptions {
}
