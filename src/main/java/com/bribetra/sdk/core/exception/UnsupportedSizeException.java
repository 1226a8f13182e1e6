/*
 * Unchecked, unlike the other size exceptions here, so it needs no throws clause. The message is
 * the adapter's simple class name plus the size.
 */
package com.bribetra.sdk.core.exception;

import com.bribetra.sdk.mediation.NetworkAdapter;
import com.bribetra.sdk.model.format.BannerSizeType;

/** A banner adapter was asked for a size it cannot show. */
public class UnsupportedSizeException extends RuntimeException {

    public UnsupportedSizeException(NetworkAdapter adapter, BannerSizeType size) {
        super(adapter.getClass().getSimpleName() + " does not support " + size);
    }
}
