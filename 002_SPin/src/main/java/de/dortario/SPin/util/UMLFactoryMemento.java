package de.dortario.SPin.util;

/**
 * To store the state of an UMLFactory.
 * @see UMLFactory
 */
public class UMLFactoryMemento {
	/** corresponds the same member in the UMLFactory */
	public boolean createClassesAsReferenceIfNotExistent;	
	/** corresponds the same member in the UMLFactory */
	public boolean showCreatedElements;
	/** corresponds the same member in the UMLFactory */
	public boolean syncWithVM;
}
