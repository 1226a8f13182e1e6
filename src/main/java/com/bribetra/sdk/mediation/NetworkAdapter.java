package com.bribetra.sdk.mediation;

/** Common type of the Avocarrot adapters, the source of the errors and events they report. */
public interface NetworkAdapter {
}
