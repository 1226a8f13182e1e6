/*
 * Parses an Avocarrot placement from JSON, keeping the string under "p" as placementId, which each
 * adapter's load call passes to the SDK.
 */
package com.bribetra.sdk.avocarrot;

import com.bribetra.sdk.core.exception.ConfigParseException;
import com.bribetra.sdk.mediation.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class AvocarrotPlacementConfig extends AdConfig {

    public String placementId;

    @Override
    protected final String getNetworkName() {
        return "Avocarrot";
    }

    public AvocarrotPlacementConfig(JSONObject jsonObject) throws ConfigParseException {
        super(jsonObject);

        try {
            // getString throws when "p" is absent; the failure is rethrown tagged with the network
            // name.
            this.placementId = jsonObject.getString("p");
        } catch (JSONException e) {
            throw new ConfigParseException("Avocarrot", e);
        }
    }
}
