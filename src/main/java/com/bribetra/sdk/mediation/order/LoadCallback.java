package com.bribetra.sdk.mediation.order;

/** The type of the callback an order loader hands to its load listeners; nothing sets one. */
public interface LoadCallback {
}
