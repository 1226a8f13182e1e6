package com.bribetra.sdk.ui.nativead.binder;

/** Binds an Avocarrot native ad to the app's views; none is set. */
public final class NativeViewBinder {
}
