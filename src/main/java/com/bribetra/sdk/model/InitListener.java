package com.bribetra.sdk.model;

/** Told when a provider has initialised; no provider calls it. */
public interface InitListener {
}
