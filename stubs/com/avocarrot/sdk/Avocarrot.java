/* Plain stand-in for the Avocarrot SDK (ad services are not rebuilt): see README. */
package com.avocarrot.sdk;

import com.avocarrot.sdk.mediation.Gender;

import java.util.Date;

/**
 * Keeps the user's details for the requests made afterwards. The placeholder ads do not vary
 * with them.
 */
public final class Avocarrot {

    static Date userBirthday = null;
    static Gender userGender = null;

    private Avocarrot() {
    }

    public static void setUserBirthday(Date birthday) {
        userBirthday = birthday;
    }

    public static void setUserGender(Gender gender) {
        userGender = gender;
    }

    public static String sdkVersion() {
        // A fixed text here, where the Avocarrot SDK returns its version number.
        return "stand-in";
    }
}
