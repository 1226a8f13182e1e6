/*
 * Checked exception whose message is the adapter's simple class name, then "does not support",
 * then the format's string form.
 */
package com.bribetra.sdk.core.exceptions;

import com.bribetra.sdk.model.display.BannerFormat;
import com.bribetra.sdk.network.CardShuffler;

/** A banner adapter was asked for a format it cannot show. */
public class UnsupportedBannerException extends Exception {

    public UnsupportedBannerException(CardShuffler adapter, BannerFormat format) {
        super(adapter.getClass().getSimpleName() + " does not support " + format);
    }
}
