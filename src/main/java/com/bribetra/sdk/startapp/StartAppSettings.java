/*
 * Parses the StartApp app key from provider parameters under "k", which StartAppProvider passes to
 * StartAppSDK.init; any JSON failure becomes InvalidProviderParamsException tagged StartApp.
 */
package com.bribetra.sdk.startapp;

import com.bribetra.sdk.common.exception.InvalidProviderParamsException;
import com.bribetra.sdk.network.AdRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public final class StartAppSettings extends AdRequestParams {

    // Key of the application.
    public String key;

    public StartAppSettings(JSONObject parameters) throws InvalidProviderParamsException {
        super(parameters);

        try {
            // A missing "k" throws JSONException, which is wrapped below.
            this.key = parameters.getString("k");

        } catch (JSONException e) {
            throw new InvalidProviderParamsException("StartApp", e);
        }
    }

    @Override
    protected final String getNetworkName() {
        return "StartApp";
    }
}
