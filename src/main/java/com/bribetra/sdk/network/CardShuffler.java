package com.bribetra.sdk.network;

/** Common type of every network adapter, the source of the errors and events it reports. */
public interface CardShuffler {
}
