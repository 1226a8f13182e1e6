/*
 * The constructor reads nothing from its JSON, and each concrete subclass must supply
 * getNetworkName.
 */
package com.bribetra.sdk.network;

import org.json.JSONObject;

/** A placement's settings; subclasses parse their keys and name their network. */
public abstract class InstanceParams {

    public InstanceParams(JSONObject json) {
    }

    protected abstract String getNetworkName();
}
