/*
 * Parses the AerServ app key from provider parameters under "k", which AerServProvider passes to
 * AerServSdk.init; any JSON failure becomes InvalidProviderParamsException tagged AerServ.
 */
package com.bribetra.sdk.aerserv;

import com.bribetra.sdk.common.exception.InvalidProviderParamsException;
import com.bribetra.sdk.network.AdRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public final class AerServSettings extends AdRequestParams {

    public String key;

    public AerServSettings(JSONObject parameters) throws InvalidProviderParamsException {
        super(parameters);

        try {
            // A missing "k" throws JSONException, which is wrapped below.
            this.key = parameters.getString("k");

        } catch (JSONException e) {
            throw new InvalidProviderParamsException("AerServ", e);
        }
    }

    @Override
    protected final String getNetworkName() {
        return "AerServ";
    }
}
