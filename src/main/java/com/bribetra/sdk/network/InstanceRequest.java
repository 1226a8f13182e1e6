package com.bribetra.sdk.network;

/** Request details handed to an AerServ or StartApp adapter; none are set. */
public final class InstanceRequest {
}
