/*
 * Network-level myTarget settings: the constructor hands the JSON to the base class and reads no
 * keys of its own.
 */
package com.bribetra.sdk.mailru;

import com.bribetra.sdk.network.AdRequestParams;

import org.json.JSONObject;

/**
 * Configuration de l'adapter
 */
public final class MyTargetSettings extends AdRequestParams {

    public MyTargetSettings(JSONObject jsonSettings) {
        super(jsonSettings);
    }

    @Override
    protected String getName() {
        return null;
    }

}
