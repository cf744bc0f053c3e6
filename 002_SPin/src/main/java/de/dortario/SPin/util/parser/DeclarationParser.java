/*
 * Contract for declaration parsers: init resets state, parse reads text and may throw
 * ParseException, and getParsedData returns the result.
 */
package de.dortario.SPin.util.parser;

public interface DeclarationParser {
	/**
	 * Every parser has to be initiated
	 * to start all values from scratch.
	 */
	public void init();
	
	/**
	 * Let's start everything.
	 * Element is the text to be parsed.
	 */
	public void parse(String element) throws ParseException; 
	
	/**
	 * This method returns the value which has beed parsed.
	 * This varies on the action.
	 */
	public ParsedData getParsedData();
}
