/*
 * Base class for placement settings: its constructor ignores the JSON, and subclasses must supply
 * the network name.
 */
package com.bribetra.sdk.mediation;

import org.json.JSONObject;

/** An Avocarrot placement's settings. */
public abstract class AdConfig {

    public AdConfig(JSONObject json) {
    }

    protected abstract String getNetworkName();
}
