package com.bribetra.sdk;

/** A native ad shown by the app (Avocarrot family). */
public abstract class AdOptions {
}
