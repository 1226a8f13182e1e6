/*
 * Has two constants; the mediation package's type of the same name also has NATIVE.
 */
package com.bribetra.sdk.model.ad;

/** The ad format an AerServ placement is built for. */
public enum MediationSession {
    BANNER,
    INTERSTITIAL
}
