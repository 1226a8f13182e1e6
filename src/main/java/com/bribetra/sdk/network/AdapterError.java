/*
 * A value object for a load error that holds the reporting adapter, a Type of INTEGRATION or
 * PROVIDER, and a message. It also nests the banner adapter contract and its empty event listener.
 * In that contract only setInstanceParams declares a checked exception; verifyIntegration declares
 * none.
 */
package com.bribetra.sdk.network;

import android.view.View;

import com.bribetra.sdk.common.exception.InvalidInstanceParamsException;
import com.bribetra.sdk.model.AdDimensions;

import org.json.JSONObject;

/** A load error reported by an AerServ or StartApp adapter. */
public final class AdapterError {

    public enum Type {
        INTEGRATION,
        PROVIDER
    }

    /** An AerServ or StartApp banner adapter. */
    public interface BannerAdapter extends CardShuffler {

        boolean isAdLoaded();

        AdDimensions getSize();

        View getView();

        void loadAd();

        void destroy();

        InstanceParams getInstanceParams();

        ExpirationPolicy getProvider();

        void setInstanceParams(JSONObject json) throws InvalidInstanceParamsException;

        boolean handleTrackingEvent(int event);

        void verifyIntegration();

        void setBannerEventListener(BannerEventListener listener);

        void setInstanceRequest(InstanceRequest request);

        void setAdapterListener(AdapterListener listener);
    }

    /** Banner events of the AerServ and StartApp adapters; none is set. */
    public interface BannerEventListener {
    }

    /**
     * All three are final and set only by the constructor; none is checked for null.
     */
    public final CardShuffler source;
    public final Type type;
    public final String message;

    public AdapterError(CardShuffler source, Type type, String message) {
        this.source = source;
        this.type = type;
        this.message = message;
    }
}
