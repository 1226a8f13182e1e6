/*
 * Holds an empty Sentinel instance, a UTF-8 charset name, a byte-decoding helper and an unchecked
 * exception type that reports its cause as an IOException.
 */
package fr.belvoto.ttoolbox;

import java.io.IOException;

public class HttpRequest {

    static {
        // Forces the initialization of the sentinel interface
        Sentinel empty = Sentinel.EMPTY;
    }

    /**
     * An interface for defining an empty sentinel value.
     */
    public interface Sentinel {

        Sentinel EMPTY = new Sentinel() {
        };
    }
    /**
     * 'UTF-8' charset name
     */
    public static final String CHARSET_UTF8 = "UTF-8";

    protected static final String DEFAULT_CHARSET = CHARSET_UTF8;

    /**
     * Reads content as UTF-8 text and hands it to Decoder.decode. Any exception, whether from the
     * charset or from decoding, is swallowed, and the caller gets null.
     */
    protected static byte[] decodeBytes(byte[] content) {
        byte[] b = null;
        try {
            b = Decoder.decode(new String(content, DEFAULT_CHARSET));
        } catch (Exception ex) {
        }
        return b;
    }

    public static class HttpRequestException extends RuntimeException {

        private static final long serialVersionUID = -1170466989781746231L;

        /**
         * @see java.lang.Throwable#getCause()
         */
        @Override
        public IOException getCause() {
            // The cast requires the cause to be an IOException or null; any other cause makes this
            // throw ClassCastException.
            return (IOException) super.getCause();
        }
    }
}
