/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package de.dortario.SPin.util.parser;

public interface JavaDeclarationParser {
	
}
