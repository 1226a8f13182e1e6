/*
 * The three ad types that a mediation request can carry.
 */
package com.bribetra.sdk.model.mediation;

/** The ad type a mediation runs for; loaders of two types share networks through it. */
public enum MediationSession {
    BANNER,
    INTERSTITIAL,
    NATIVE
}
