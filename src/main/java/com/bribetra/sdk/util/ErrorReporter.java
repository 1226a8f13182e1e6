/*
 * Sends mediation failures to the log through Logger.error. The Throwable is always passed last,
 * so its stack trace is logged. Only the overload that takes a sink also forwards the error there.
 */
package com.bribetra.sdk.util;

import com.bribetra.sdk.model.mediation.MediationErrorSink;
import com.bribetra.sdk.model.mediation.MediationSession;

/** Reports unexpected errors of the mediation: to the log, and to the error sink when one is given. */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    /**
     * A null sink is accepted, and the error is then only logged.
     */
    public static void report(String tag, MediationSession session, MediationErrorSink sink, Throwable e) {
        Logger.error("%s failed during %s mediation", tag, session, e);
        if (sink != null) {
            sink.onError(tag, e);
        }
    }

    public static void report(String tag, String networkName, MediationSession adType, Throwable e) {
        Logger.error("%s failed for network '%s' during %s mediation", tag, networkName, adType, e);
    }

    public static void report(String tag, MediationSession adType, Throwable e) {
        Logger.error("%s failed during %s mediation", tag, adType, e);
    }
}
