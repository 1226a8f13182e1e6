package com.bribetra.sdk;

/** A native ad shown by the app (AerServ/StartApp family). */
public abstract class NativeAd {
}
