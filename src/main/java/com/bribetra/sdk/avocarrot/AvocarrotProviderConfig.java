/*
 * Validates provider-level Avocarrot JSON by requiring a "k" entry; any other parsing is done by
 * AdRequestParams.
 */
package com.bribetra.sdk.avocarrot;

import com.bribetra.sdk.core.exception.ProviderConfigException;
import com.bribetra.sdk.mediation.AdRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public final class AvocarrotProviderConfig
    extends AdRequestParams {

    @Override
    protected final String getNetworkName() {
        return "Avocarrot";
    }

    public AvocarrotProviderConfig(JSONObject jsonObject) throws ProviderConfigException {
        super(jsonObject);

        // The value is not kept, only its presence is required
        try {
            jsonObject.getString("k");
        } catch (JSONException e) {
            // getString throws when "k" is absent, and the wrapped cause surfaces from
            // AvocarrotProvider.parseConfig.
            throw new ProviderConfigException("Avocarrot", e);
        }
    }
}
