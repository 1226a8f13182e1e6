/*
 * Provider settings that pass their JSON up to the core's AdRequestParams and require subclasses
 * to name their network.
 */
package com.bribetra.sdk.mediation;

import org.json.JSONObject;

/** The Avocarrot provider's own settings. */
public abstract class AdRequestParams extends com.bribetra.sdk.adapter.AdRequestParams {

    public AdRequestParams(JSONObject json) {
        super(json);
    }

    protected abstract String getNetworkName();
}
