/*
 * A checked exception type that fixes its serialVersionUID, so serialized forms stay compatible.
 */
package fr.belvoto.ttoolbox.xmlwise;

public class XmlParseException extends Exception {
    
	private static final long serialVersionUID = -3246260520113823143L;
}
