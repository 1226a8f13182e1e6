/*
 * Immutable holder read by order loaders; the list is stored as passed, without a copy, so its
 * order sets the priority.
 */
package com.bribetra.sdk.model.mediation;

import java.util.List;

/** One mediation: an ad type and the networks to ask for it, highest priority first. */
public final class MediationRequest {

    public final MediationSession adType;
    public final List<NetworkConfig> networks;

    public MediationRequest(MediationSession adType, List<NetworkConfig> networks) {
        this.adType = adType;
        this.networks = networks;
    }
}
