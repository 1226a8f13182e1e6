// Replacement for Fast Android Networking's com.androidnetworking.error.ANError: a failed request,
// with the HTTP code (0 when no answer came) and the body the server sent.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final int errorCode;
    private final String errorBody;

    public ANError(int errorCode, String errorBody, Throwable cause) {
        super("request failed: " + (cause != null ? cause : "HTTP " + errorCode), cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
