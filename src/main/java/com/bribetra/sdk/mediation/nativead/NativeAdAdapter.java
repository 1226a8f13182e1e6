/*
 * Native adapter contract that loads one ad per loadAd() call and reports each through the
 * listener's two-argument onAdLoaded or through onAdError. The bridge calls loadAd once per wanted
 * ad and later destroys each collected ad with destroyAd.
 */
package com.bribetra.sdk.mediation.nativead;

import com.bribetra.sdk.core.exception.ConfigParseException;
import com.bribetra.sdk.mediation.AdLoadListener;
import com.bribetra.sdk.mediation.ExpirationPolicy;
import com.bribetra.sdk.mediation.NetworkAdapter;

import org.json.JSONObject;

/** An Avocarrot native adapter; each loaded ad reaches the load listener with the adapter. */
public interface NativeAdAdapter extends NetworkAdapter {

    void setLoadListener(AdLoadListener listener);

    void parseConfig(JSONObject json) throws ConfigParseException;

    void checkIntegration();

    /** Requests one more ad. */
    void loadAd();

    /** Destroys one ad that this adapter loaded. */
    void destroyAd(Object ad);

    ExpirationPolicy getProvider();
}
