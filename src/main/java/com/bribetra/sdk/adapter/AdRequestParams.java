/*
 * Reads the optional keys once, at construction; a null object keeps every default.
 */
package com.bribetra.sdk.adapter;

import com.bribetra.sdk.model.mediation.MediationSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A network's settings as the core's loaders read them, from the optional keys of the network's
 * entry in the settings file: "adLimit" (native ads per load, 0 for no cap), "timeout" (ms) and
 * "blockedBy" (names of networks that must not be loading at the same time).
 */
public class AdRequestParams {

    public int adLimit = 0;
    /**
     * Kept when the key is absent, so a network without one gets 10000 ms.
     */
    private long timeout = 10000;
    private final List<String> blockedBy = new ArrayList<>();

    public AdRequestParams(JSONObject json) {
        if (json != null) {
            this.adLimit = json.optInt("adLimit", 0);
            this.timeout = json.optLong("timeout", this.timeout);
            JSONArray names = json.optJSONArray("blockedBy");
            for (int i = 0; names != null && i < names.length(); i++) {
                this.blockedBy.add(names.optString(i));
            }
        }
    }

    /** How long, in ms, a load of this ad type may take. */
    public long getTimeout(MediationSession adType) {
        // The value is the same for every ad type.
        return this.timeout;
    }

    /**
     * True when any name in blockedBy is among the loading networks: blockedBy ["A"] with loading
     * ["A", "B"] gives true, and an empty blockedBy always gives false. The ad type is not used.
     */
    public boolean isBlocked(MediationSession adType, List<String> loadingNetworkNames) {
        for (String name : this.blockedBy) {
            if (loadingNetworkNames.contains(name)) {
                return true;
            }
        }
        return false;
    }
}
