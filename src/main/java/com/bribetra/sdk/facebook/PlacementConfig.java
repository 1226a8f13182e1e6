/*
 * Placement-level Facebook settings. After the base AdConfig parses the common fields, the
 * placement id is read from key "p".
 */
package com.bribetra.sdk.facebook;

import org.json.JSONException;
import org.json.JSONObject;

import com.bribetra.sdk.core.exceptions.ConfigException;
import com.bribetra.sdk.network.AdConfig;

/**
 * Configuration placement Facebook.
 *
 */
public final class PlacementConfig extends AdConfig {

    /**
     * Id du placement
     */
    public String placementId = null;

    public PlacementConfig(JSONObject json) throws ConfigException {
        super(json);
        // A missing "p" key is rethrown as ConfigException naming the network.
        try {
            this.placementId = json.getString("p");
        } catch (JSONException e) {
            throw new ConfigException(this.getNetworkName(), e);
        }
    }

    @Override
    protected final String getNetworkName() {
        return "Facebook";
    }
}
