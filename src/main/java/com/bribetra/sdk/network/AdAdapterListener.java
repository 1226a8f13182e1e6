/*
 * A single callback that carries the clicked adapter and a sendClick flag.
 */
package com.bribetra.sdk.network;

/** Told of clicks on a Facebook banner. */
public interface AdAdapterListener {

    void onClick(AdAdapter adapter, boolean sendClick);
}
