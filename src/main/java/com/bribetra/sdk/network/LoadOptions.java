package com.bribetra.sdk.network;

/** Load options handed to a Facebook adapter; none are set. */
public final class LoadOptions {
}
