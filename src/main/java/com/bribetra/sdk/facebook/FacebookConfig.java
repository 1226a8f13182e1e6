/*
 * Network-wide Facebook settings parsed from JSON. The base class reads the common request
 * parameters, then key "cd" fills adChildDirected and key "a" fills videoAutoplay.
 */
package com.bribetra.sdk.facebook;

import org.json.JSONException;
import org.json.JSONObject;

import com.bribetra.sdk.core.exceptions.NetworkConfigException;
import com.bribetra.sdk.network.AdRequestParams;

/**
 * Configuration Facebook
 *
 */
public final class FacebookConfig extends AdRequestParams {

    public boolean adChildDirected = false;
    public boolean videoAutoplay = false;

    public FacebookConfig(JSONObject json) throws NetworkConfigException {
        super(json);
        // Both keys are required; a missing or unreadable value is rethrown as
        // NetworkConfigException naming the network.
        try {
            this.adChildDirected = json.getBoolean("cd");
            this.videoAutoplay = json.getBoolean("a");
        } catch (JSONException e) {
            throw new NetworkConfigException(this.getNetworkName(), e);
        }
    }

    @Override
    protected final String getNetworkName() {
        return "Facebook";
    }
}
