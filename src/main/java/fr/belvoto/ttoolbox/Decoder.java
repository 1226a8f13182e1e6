/*
 * Returns the argument's UTF-8 bytes. The body cannot throw the declared IOException, but a null
 * argument throws NullPointerException.
 */
package fr.belvoto.ttoolbox;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stands where the app decodes the strings it hides. It decodes nothing: the text comes back as
 * given, as bytes.
 */
class Decoder {

	static byte[] decode(String encoded) throws IOException {
		return encoded.getBytes(StandardCharsets.UTF_8);
	}
}
