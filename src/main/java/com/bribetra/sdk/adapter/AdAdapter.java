/*
 * Lets OrderedLoad and the banner and interstitial code drive any network through one contract: a
 * load reported to a listener, queries, and release.
 */
package com.bribetra.sdk.adapter;

import android.view.View;

import com.bribetra.sdk.exception.load.NetworkLoadException;

/** The core's view of one network's adapter for one ad type, whatever contract the network uses. */
public interface AdAdapter {

    void setLoadListener(LoadListener listener);

    /** Parses the placement settings and starts the load; the result reaches the load listener. */
    void load() throws NetworkLoadException;

    boolean isLoaded();

    /** True once a loaded ad is no longer held by the network. */
    boolean hasExpired();

    ExpirationPolicy getExpirationPolicy();

    /** The banner's view, once loaded. */
    View getView();

    /** Shows the loaded interstitial. */
    void show();

    /**
     * Called on every failed, timed-out or cancelled attempt, and on ads that are replaced or
     * dismissed.
     */
    void destroy();
}
