/* Plain stand-in for the myTarget SDK (ad services are not rebuilt): see README. */
package com.my.target;

/**
 * Present, as the SDK is; its version is not asked for.
 */
public final class SDKVersion {

    private SDKVersion() {
    }
}
