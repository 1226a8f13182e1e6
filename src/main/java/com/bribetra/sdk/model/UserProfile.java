/*
 * All fields are public and mutable; getBirthdayDate reads birthday as epoch milliseconds and
 * returns a new Date on each call, or null.
 */
package com.bribetra.sdk.model;

import java.util.Date;

/** What the app tells the networks about its user; each field may stay null. */
public final class UserProfile {

    public enum Gender {
        MALE,
        FEMALE
    }

    public Long birthday = null;
    public Gender gender = null;

    public Date getBirthdayDate() {
        return this.birthday == null ? null : new Date(this.birthday);
    }
}
