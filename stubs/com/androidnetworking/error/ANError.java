// Replacement for Fast Android Networking's com.androidnetworking.error.ANError: a failed request,
// its message naming the HTTP code (0 when no answer came) or the failure.
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(int errorCode, Throwable cause) {
        super("request failed: " + (cause != null ? cause : "HTTP " + errorCode), cause);
    }
}
