// Replacement for Fast Android Networking's com.androidnetworking.common.Priority: the order in
// which queued requests are sent.
package com.androidnetworking.common;

public enum Priority {
    /**
     * The library's Priority also has IMMEDIATE, which is not here.
     */
    LOW, MEDIUM, HIGH
}
