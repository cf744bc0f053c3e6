package de.dortario.SPin.core;

import de.dortario.SPin.metamodel.RAnnotation;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.asg.ASGElementRef;

import java.util.StringTokenizer;

public class StratificationIDHelper {

    /**
     * Lazily loaded StratificationID class, whose name is used to look up
     * element references.
     */
    static Class stratificationIDClass;
    
    /**
     * Creates a new StratificationID bound to the specified ASGElement.
     * Returns <code>null</code> if the element is <code>null</code>, and throws
     * an Exception if the localID contains the delimiter or if there already is
     * a StratificationID bound to the specified ASGElement.
     * Returns the newly created StratificationID.
     */
    public static StratificationID createStratificationID(
            ASGElement element, RAnnotation createdFrom, String localID) throws Exception {
        if(element == null) { 
			return null;
		}
        if(localID.indexOf(StratificationID.DELIMITER) != -1) {
            throw new Exception(
                "the localID of a StratificationID may not contain its delimiter '" + 
                StratificationID.DELIMITER + "'.");
        }
        //is there already a StratificationID bound to the specified ASGElement?
        StratificationID stratificationID = getStratificationID(element);
        if(stratificationID != null) {
            throw new Exception(
                "a StratificationID is already bound to the specified ASGElement.");
        }
        //create a new StratificationID
        stratificationID = new StratificationID(localID);
        stratificationID.setAnnotation(createdFrom);
        //the introducing-level is fetched fresh from the specified ASGElement.
        StratificationLevel level = StratificationLevelHelper.getStratificationLevel(element);
        stratificationID.setIntroducingLevel(level);
        //bind to element last, which also binds the ID registry
        //--> see StratificationID.setElement(...)
        stratificationID.setElement(element);
        return stratificationID;
    }

    /**
     * Checks, if a StratificationID is bound to the specified ASGElement.
     */
    public static boolean hasStratificationID(ASGElement element) {
        if(element == null) {
			return false;
		}        
		if ( stratificationIDClass == null ) {
	    	try {
				stratificationIDClass = Class.forName("de.dortario.SPin.core.StratificationID");
		    } catch(ClassNotFoundException e) {
		    	throw new NoClassDefFoundError(e.getMessage());
		    }
	    }
        ASGElementRef elementRef = element.getFromElementReferences(stratificationIDClass.getName());
        if(elementRef instanceof StratificationID) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns the StratificationID bound to the specified ASGElement.
     * Returns null, when there is none.
     */
    public static StratificationID getStratificationID(ASGElement element) {
        if(element == null) {
            return null;
        }
		if ( stratificationIDClass == null ) {
	    	try {
				stratificationIDClass = Class.forName("de.dortario.SPin.core.StratificationID");
		    } catch(ClassNotFoundException e) {
		    	throw new NoClassDefFoundError(e.getMessage());
		    }
	    }           
        ASGElementRef elementRef = element.getFromElementReferences(stratificationIDClass.getName());
        if(elementRef instanceof StratificationID) {
            return (StratificationID)elementRef;
        }
        return null;
    }
    
    /**
     * Extracts the first part of a stratification-ID 
     * (for definition of stratification-ID see StratificationID)
     * and returns it as a String. 
     * @param sID A valid stratification-ID.
	 */
	public static String getStratificationLevelAsString(String sID) {
		StringTokenizer tokenizer = new StringTokenizer(
			sID, StratificationID.DELIMITER);
		return tokenizer.nextToken();
	}
    /**
     * Extracts the second part of a stratification-ID 
     * (for definition of stratification-ID see StratificationID)
     * and returns it as a String. 
     * @param sID A valid stratification-ID.
	 */
	public static String getAnnotationIDAsString(String sID) {
		StringTokenizer tokenizer = new StringTokenizer(
			sID, StratificationID.DELIMITER);
		tokenizer.nextToken();
		return tokenizer.nextToken();
	}
    /**
     * Extracts the third part of a stratification-ID 
     * (for definition of stratification-ID see StratificationID)
     * and returns it as a String. 
     * @param sID A valid stratification-ID.
	 */
	public static String getLocalID(String sID) {
		StringTokenizer tokenizer = new StringTokenizer(
			sID, StratificationID.DELIMITER);
		tokenizer.nextToken();
		tokenizer.nextToken();
		return tokenizer.nextToken();
	}

    /**
     * Checks, if a String contains a valid stratification-ID.
     * @param sID a String, maybe containing a valid stratification-ID.
     * @return <code>false</code>, if sID is null, or sID does not contain a valid 
     * stratification-ID. <code>true</code>, otherwise. 
	 */
	public static boolean isValidStratificationID(String sID) {
		if (sID == null) 
		    return false;
		StringTokenizer tokenizer = new StringTokenizer(
			sID, StratificationID.DELIMITER);
		if (tokenizer.countTokens() != 3) 
		    return false;
		String sLevel = tokenizer.nextToken();
		return StratificationLevelHelper.isValidStratificationLevel(sLevel);
	}
    
}
