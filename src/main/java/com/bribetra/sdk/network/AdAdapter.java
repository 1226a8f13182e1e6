/*
 * Lists the calls for a banner adapter: listener, session and load-option setters, JSON
 * configuration, loading, reading its view and size, and destroy. loadConfig may throw
 * ConfigException, and loadBanner and getSize may throw UnsupportedBannerException.
 */
package com.bribetra.sdk.network;

import android.view.View;

import com.bribetra.sdk.core.exceptions.ConfigException;
import com.bribetra.sdk.core.exceptions.UnsupportedBannerException;
import com.bribetra.sdk.model.Dimensions;

import org.json.JSONObject;

/** A Facebook banner adapter. */
public interface AdAdapter extends CardShuffler {

    void prepare();

    void setSessionListener(SessionManager listener);

    void setLoadOptions(LoadOptions options);

    void setListener(AdAdapterListener listener);

    void loadConfig(JSONObject json) throws ConfigException;

    boolean isSizeSupported(int size);

    AdConfig getConfig();

    void loadBanner() throws UnsupportedBannerException;

    boolean isLoaded();

    void destroy();

    ExpirationPolicy getPolicy();

    Dimensions getSize() throws UnsupportedBannerException;

    View getView();
}
