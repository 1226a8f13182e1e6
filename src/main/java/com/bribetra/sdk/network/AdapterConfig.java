/*
 * Routes AdConfig's getNetworkName to the abstract getName, so a subclass supplies only getName;
 * the JSON goes to AdConfig unchanged.
 */
package com.bribetra.sdk.network;

import org.json.JSONObject;

/** A placement's settings for the InMobi and myTarget adapters, which name their network by getName. */
public abstract class AdapterConfig extends AdConfig {

    public AdapterConfig(JSONObject json) {
        super(json);
    }

    @Override
    protected String getNetworkName() {
        return this.getName();
    }

    protected abstract String getName();
}
