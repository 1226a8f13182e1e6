package com.bribetra.sdk.model;

/** Tracker handed to a provider; none is set. */
public interface AdTracker {
}
