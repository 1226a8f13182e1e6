/*
 * Parses the InMobi placement parameters from the JSON given to parseConfig, keeping the numeric
 * value of key "pi" as placementId.
 */
package com.bribetra.sdk.inmobi;

import com.bribetra.sdk.exception.adapter.ConfigParseException;
import com.bribetra.sdk.network.AdapterConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parseur de la configuration du placement InMobi
 */
public final class InMobiPlacementConfig extends AdapterConfig {

    /**
     * InMobi placement ID
     */
    public long placementId;


    public InMobiPlacementConfig(JSONObject jsonAdParams) throws ConfigParseException {
        super(jsonAdParams);
        try {
            // getLong throws JSONException when the key is missing or not numeric, and this is
            // rethrown as ConfigParseException tagged "InMobi".
            this.placementId = jsonAdParams.getLong("pi");
        } catch (JSONException e) {
            throw new ConfigParseException("InMobi", e);
        }
    }

    @Override
    protected String getName() {
        return "InMobi";
    }

}
