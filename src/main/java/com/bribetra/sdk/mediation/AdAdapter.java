/*
 * Banner adapter contract that the bridge drives in the order setLoadListener, parseConfig,
 * checkIntegration, loadAd. The bridge then reads isReady, takes getView for display and ends with
 * destroy. parseConfig is the only step declared to throw.
 */
package com.bribetra.sdk.mediation;

import android.view.View;

import com.bribetra.sdk.core.exception.ConfigParseException;
import com.bribetra.sdk.model.AdSize;

import org.json.JSONObject;

/** An Avocarrot banner adapter. */
public interface AdAdapter extends NetworkAdapter {

    void parseConfig(JSONObject json) throws ConfigParseException;

    void checkIntegration();

    void setUserInfo(UserInfo userInfo);

    void onAdapterEvent(AdAdapterEvent event);

    void setLoadListener(AdLoadListener listener);

    AdConfig getConfig();

    void loadAd();

    boolean isZoneRestricted(int zoneId);

    ExpirationPolicy getProvider();

    boolean isReady();

    AdSize getAdSize();

    View getView();

    void destroy();
}
