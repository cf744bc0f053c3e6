/*
 * Empty class that DeclarationParser.getParsedData declares as its result type.
 */
package de.dortario.SPin.util.parser;

public class ParsedData {}
