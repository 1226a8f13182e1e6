/*
 * Extends the adapter package's settings and adds cacheVideo, read from the same JSON.
 */
package com.bribetra.sdk.network;

import org.json.JSONObject;

/** A network's own settings; subclasses parse their keys and name their network. */
public abstract class AdRequestParams extends com.bribetra.sdk.adapter.AdRequestParams {

    /** Whether native ads may cache their cover video ("cacheVideo" in the network's settings). */
    public boolean cacheVideo = false;

    public AdRequestParams(JSONObject json) {
        super(json);
        // A null json, or a json without the key, leaves cacheVideo false.
        if (json != null) {
            this.cacheVideo = json.optBoolean("cacheVideo", false);
        }
    }

    protected String getNetworkName() {
        return this.getName();
    }

    /**
     * getNetworkName forwards here, so a subclass that does not override this names no network and
     * returns null.
     */
    protected String getName() {
        return null;
    }
}
