/*
 * The constructor takes the placement JSON but stores nothing, so a subclass must keep whatever it
 * needs.
 */
package com.bribetra.sdk.network;

import org.json.JSONObject;

/** A placement's settings; subclasses parse their keys and name their network. */
public abstract class AdConfig {

    public AdConfig(JSONObject json) {
    }

    protected abstract String getNetworkName();
}
