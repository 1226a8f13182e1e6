/*
 * A single callback that receives an AdapterError, which names its source adapter.
 */
package com.bribetra.sdk.network;

/** Load errors of the AerServ and StartApp adapters. */
public interface AdapterListener {

    void onError(AdapterError error);
}
