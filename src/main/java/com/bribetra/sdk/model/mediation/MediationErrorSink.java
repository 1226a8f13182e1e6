/*
 * A single callback that takes a tag and the throwable raised.
 */
package com.bribetra.sdk.model.mediation;

/** Where the errors of a mediation are sent. */
public interface MediationErrorSink {

    void onError(String tag, Throwable e);
}
