/*
 * Parses AerServ instance parameters: the placement id under "p" is required, while "ebb", "bbt"
 * and "uhb" are optional. Any JSON failure is rethrown as InvalidInstanceParamsException tagged
 * AerServ.
 */
package com.bribetra.sdk.aerserv;

import com.bribetra.sdk.common.exception.InvalidInstanceParamsException;
import com.bribetra.sdk.network.InstanceParams;

import org.json.JSONException;
import org.json.JSONObject;

public final class AerServParams extends InstanceParams {

    /**
     * Read by AerServConfigFactory as the placement for the config.
     */
    public String placementId;
    /**
     * Boxed so that null can mean the key was absent, which the config factory uses to skip the
     * setter.
     */
    public Boolean backButtonEnabled;
    public Integer backButtonTimeout;
    public Boolean useHeaderBidding;

    public AerServParams(JSONObject parameters) throws InvalidInstanceParamsException {
        super(parameters);

        try {
            // A missing "p" throws JSONException, which leads to the wrapped exception below.
            this.placementId = parameters.getString("p");

            // Each optional key is read only if present; a present key of the wrong type, such as
            // "bbt" set to "abc", still fails the whole parse.
            if (parameters.has("ebb"))
                this.backButtonEnabled = parameters.getBoolean("ebb");

            if (parameters.has("bbt"))
                this.backButtonTimeout = parameters.getInt("bbt");

            if (parameters.has("uhb"))
                this.useHeaderBidding = parameters.getBoolean("uhb");

        } catch (JSONException e) {
            throw new InvalidInstanceParamsException("AerServ", e);
        }
    }

    @Override
    protected final String getNetworkName() {
        return "AerServ";
    }
}
