/*
 * Declares the whole contract of a native adapter with no defaults, so an implementation must
 * supply every member. The adapter receives its listeners, load options, ad count and JSON config
 * through setters, then loads ads. It then binds, shows and hides each AdItem and builds its
 * placeholder, AdChoices and media views, and the loaded items come back from getAds.
 */
package com.bribetra.sdk.network.nativeads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.AdItem;
import com.bribetra.sdk.core.exceptions.AdLoadException;
import com.bribetra.sdk.core.exceptions.ConfigException;
import com.bribetra.sdk.mediation.order.media.NativeViewConfig;
import com.bribetra.sdk.model.display.ViewBinder;
import com.bribetra.sdk.network.AdConfig;
import com.bribetra.sdk.network.CardShuffler;
import com.bribetra.sdk.network.ExpirationPolicy;
import com.bribetra.sdk.network.LoadOptions;
import com.bribetra.sdk.network.SessionManager;

import org.json.JSONObject;

import java.util.List;

/** A Facebook native adapter. */
public interface NativeAdAdapter extends CardShuffler {

    Drawable getPlaceholder(Context context);

    View getAdChoicesView(Context context, AdItem item);

    View getMediaView(Context context, AdItem item, NativeViewConfig.Options options, ViewGroup.LayoutParams layoutParams);

    /**
     * Failure here is signalled by throwing AdLoadException; startLoading declares no checked
     * exception.
     */
    void loadAds() throws AdLoadException;

    void bindView(AdItem item, ViewBinder binder);

    void setSessionListener(SessionManager listener);

    void setListener(NativeAdListener listener);

    void setLoadOptions(LoadOptions options);

    /**
     * A config that cannot be used is signalled by ConfigException.
     */
    void loadConfig(JSONObject json) throws ConfigException;

    boolean isSizeSupported(int size);

    AdConfig getConfig();

    void setAdCount(int adCount);

    void onAdShown(Context context, AdItem item);

    void startLoading();

    void onAdHidden(Context context, AdItem item);

    boolean isLoaded();

    void destroy();

    ExpirationPolicy getPolicy();

    List<NativeAdItem> getAds();
}
