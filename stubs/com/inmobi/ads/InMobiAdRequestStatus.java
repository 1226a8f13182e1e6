/* Plain stand-in for the InMobi SDK (ad services are not rebuilt): see README. */
package com.inmobi.ads;

public class InMobiAdRequestStatus {

    /**
     * Only two codes here; the real enum has more, such as NO_FILL.
     */
    public enum StatusCode {
        /** An ad of this object is already loaded or showing. */
        AD_ACTIVE,
        /** The request has no placement. */
        REQUEST_INVALID
    }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return this.statusCode;
    }

    public String getMessage() {
        return this.message;
    }
}
