/* Plain stand-in for the AerServ SDK (ad services are not rebuilt): see README. */
package com.aerserv.sdk;

/**
 * Only two of the SDK's many events exist here.
 */
public enum AerServEvent {
    AD_LOADED,
    AD_FAILED
}
