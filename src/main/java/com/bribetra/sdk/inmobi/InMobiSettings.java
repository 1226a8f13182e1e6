/*
 * Holds the network-level InMobi settings, reading the app ID from JSON key "k" for use by
 * InMobiAdapter.initSdk.
 */
package com.bribetra.sdk.inmobi;

import com.bribetra.sdk.exception.adapter.AdapterInitException;
import com.bribetra.sdk.network.AdRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration de l'adapter (appId...)
 */
public final class InMobiSettings extends AdRequestParams {

    /**
     * InMobi App ID
     */
    public String appId;

    public InMobiSettings(JSONObject jsonSettings) throws AdapterInitException {
        super(jsonSettings);
        try {
            // A missing key becomes AdapterInitException, so initWithConfig fails before it
            // assigns settings.
            this.appId = jsonSettings.getString("k");
        } catch (JSONException e) {
            throw new AdapterInitException("InMobi", e);
        }
    }

    @Override
    protected String getName() {
        return "InMobi";
    }

}
