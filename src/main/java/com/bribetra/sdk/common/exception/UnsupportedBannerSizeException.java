/*
 * Checked exception whose message is the adapter's runtime simple class name, then "does not
 * support", then the size's string form.
 */
package com.bribetra.sdk.common.exception;

import com.bribetra.sdk.model.ad.BannerSize;
import com.bribetra.sdk.network.CardShuffler;

/** A banner adapter was asked for a size it cannot show. */
public class UnsupportedBannerSizeException extends Exception {

    public UnsupportedBannerSizeException(CardShuffler adapter, BannerSize size) {
        super(adapter.getClass().getSimpleName() + " does not support " + size);
    }
}
