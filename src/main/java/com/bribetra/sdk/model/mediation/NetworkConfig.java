/*
 * An immutable record of one network in a request; order loaders key their state maps on this
 * object itself, not on its name.
 */
package com.bribetra.sdk.model.mediation;

import com.bribetra.sdk.adapter.AdAdapter;
import com.bribetra.sdk.adapter.AdRequestParams;

/** One network of a mediation: its name, its adapter for the ad type, and its provider settings. */
public final class NetworkConfig {

    public final String name;
    public final AdAdapter adapter;
    public final AdRequestParams requestParams;

    public NetworkConfig(String name, AdAdapter adapter, AdRequestParams requestParams) {
        this.name = name;
        this.adapter = adapter;
        this.requestParams = requestParams;
    }

    /** A network whose loaded ad is no longer held by its adapter has expired. */
    public boolean isExpired() {
        // A null adapter counts as not expired instead of throwing; otherwise the answer is the
        // adapter's hasExpired.
        return this.adapter != null && this.adapter.hasExpired();
    }
}
