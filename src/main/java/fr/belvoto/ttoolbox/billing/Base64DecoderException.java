/*
 * A checked exception with no message, which callers must declare or catch.
 */
package fr.belvoto.ttoolbox.billing;

public class Base64DecoderException extends Exception {
	private static final long serialVersionUID = 1L;

	public Base64DecoderException() { super(); }
}
