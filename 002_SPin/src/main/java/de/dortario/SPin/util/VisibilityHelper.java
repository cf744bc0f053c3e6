/*
 * Maps the reflection modifiers of classes, fields, methods and constructors onto four small
 * visibility codes and turns those codes into display names. Each getVisibility overload treats
 * null as PRIVATE and otherwise hands the element's modifier bits to one private mapper.
 */
package de.dortario.SPin.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * This Class is a Container for constants describing the visibility of UML Elements.<br>
 * And is also capable of showing the String Representation of those elements and of<br>
 * determining the visibilit for different kinds of Java Elements (mapping the java.lang.reflect.Modifer<br>
 * information to the Container constants).
 * 
 */
public class VisibilityHelper {

	/**
	 * the PRIVATE modifier.
	 */
	public static final int PRIVATE = 0;	//0000
	/**
	 * the PUBLIC modifier.
	 */
	public static final int PUBLIC = 1;	//0001
	/**
	 * the PROTECTED modifier.
	 */
	public static final int PROTECTED = 2;	//0010
	/**
	 * the PACKAGE modifier.
	 */
	public static final int PACKAGE = 3;	//0011



	/**
	 * A code outside 0..3 yields a placeholder text instead of an exception.
	 */
	public static String getReadableVisibility( int visibility ) {
		switch (visibility) {
			case PRIVATE :
				return "private";
			case PUBLIC :
				return "public";
			case PROTECTED :
				return "protected";
			case PACKAGE :
				return "package";
			default :
				return "<unkown visibility>";
		}
	}

	
	public static int getVisibility(Class source) {
		if (source == null){ 
			//default-visibility for unknow visibility
			return VisibilityHelper.PRIVATE;
		}
		
		return getVisibility(source.getModifiers());
	}
	
	
	public static int getVisibility(Field source) {
		if (source == null){ 
			//default-visibility for unknow visibility
			return VisibilityHelper.PRIVATE;
		}
		
		return getVisibility(source.getModifiers());
	}
	
	
	public static int getVisibility(Method source) {
		if (source == null){ 
			//default-visibility for unknow visibility
			return VisibilityHelper.PRIVATE;
		}
		
		return getVisibility(source.getModifiers());
	}
	
	
	public static int getVisibility(Constructor source) {
		if (source == null){ 
			//default-visibility for unknow visibility
			return VisibilityHelper.PRIVATE;
		}
		return getVisibility(source.getModifiers());
	} 
	
	
	/**
	 * The checks are exclusive and run in this order. An element declared without an access
	 * modifier has none of these flags and gets PACKAGE.
	 */
	private static int getVisibility(int modifiers) {
		if (Modifier.isPrivate(modifiers)) {
			return VisibilityHelper.PRIVATE;
		//java.lang.reflect.Modifier has no package-visibility flag,
		//so that case is the last one
		} else if (Modifier.isPublic(modifiers)) {
			return VisibilityHelper.PUBLIC;
		} else if (Modifier.isProtected(modifiers)) {
			return VisibilityHelper.PROTECTED;
		}else{
			//all remaining cases have package visibility
			return VisibilityHelper.PACKAGE;
		}
	}
}
