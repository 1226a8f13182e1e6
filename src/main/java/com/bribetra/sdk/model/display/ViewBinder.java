package com.bribetra.sdk.model.display;

/** Binds a native ad to views; none is set. */
public final class ViewBinder {
}
