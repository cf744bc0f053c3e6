/*
 * Implements DeclarationParser: the constructor calls parse, which only calls the empty init;
 * getParsedData always returns null.
 */
package de.dortario.SPin.util.parser;

public class AssocDeclaration implements DeclarationParser {
	public AssocDeclaration(String declaration) throws ParseException {
		parse(declaration);
	}
	
	public void init() {}
	
	public void parse(String declaration) throws ParseException {
		init();
	}
	
	public ParsedData getParsedData() {
		return null;
	}
}
