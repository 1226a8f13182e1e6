package com.bribetra.sdk.model;

/** View options handed to a provider; none are set. */
public final class AdViewOptions {
}
