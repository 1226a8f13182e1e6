package com.bribetra.sdk.mediation.order.binder;

/** Binds a native ad to the app's views. */
public final class ViewBinder {

    /** Options of a native ad's view; none are set. */
    public static final class Options {
    }
}
