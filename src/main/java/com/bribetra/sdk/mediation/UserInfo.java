package com.bribetra.sdk.mediation;

/** User details handed to an Avocarrot adapter; none are set. */
public final class UserInfo {
}
