/* Plain stand-in for the Avocarrot SDK (ad services are not rebuilt): see README. */
package com.avocarrot.sdk.mediation;

public enum Gender {
    MALE,
    FEMALE
}
