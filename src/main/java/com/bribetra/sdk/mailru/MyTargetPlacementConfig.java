/*
 * Parses the myTarget placement parameters, keeping the numeric value of key "si" as slotId for
 * the banner, interstitial and native wrappers.
 */
package com.bribetra.sdk.mailru;

import com.bribetra.sdk.exception.adapter.ConfigParseException;
import com.bribetra.sdk.network.AdapterConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parseur de la configuration du placement MyTarget
 */
public final class MyTargetPlacementConfig extends AdapterConfig {

    /**
     * MyTarget slot ID
     */
    public long slotId;


    public MyTargetPlacementConfig(JSONObject jsonAdParams) throws ConfigParseException {
        super(jsonAdParams);
        try {
            // A missing or non-numeric value raises JSONException, which is rethrown as
            // ConfigParseException tagged "MailRu". The wrappers later narrow this long to int.
            this.slotId = jsonAdParams.getLong("si");
        } catch (JSONException e) {
            throw new ConfigParseException("MailRu", e);
        }
    }

    @Override
    protected String getName() {
        return "MailRu";
    }

}
