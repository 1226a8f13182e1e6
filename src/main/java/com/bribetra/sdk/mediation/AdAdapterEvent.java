package com.bribetra.sdk.mediation;

/** An event sent to an Avocarrot banner adapter; none is sent. */
public final class AdAdapterEvent {
}
