/*
 * Thrown by a DeclarationParser when the text it parses is no valid declaration.
 */
package de.dortario.SPin.util.parser;

public class ParseException extends Exception {
	public ParseException(String message) {
		super(message);
	}
}
