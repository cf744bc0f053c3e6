package de.dortario.SPin.core;

import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.asg.ASGElementRef;
import de.uni_paderborn.fujaba.asg.ASGProject;
import de.uni_paderborn.fujaba.metamodel.FElement;

/**
 * Contains the information, a certain {@link ASGElement ASGElement}, that was 
 * introduced by a {@link RAnnotation annotation} on a certain 
 * {@link StratificationLevel stratification level}, has in its lifetime. 
 */
public class StratificationID extends ASGElementRef {
	
	public static final String DELIMITER = "@";
	
	/** Holds the last part of a StratificationID id, i.e. the localID. */
    private String localID;

	private RAnnotation annotation;

	private StratificationIDRegistry iDRegistry;

    private StratificationLevel introducingLevel;

    /**
     * Initializes a StratificationID, which is <b>not</b> persistent.
     */
	public StratificationID(){
    	super();
		UserMessage.log(this, UserMessage.DEBUG, new StringBuffer(
    		"created, ID='").append(this.getID()).append(
    		"'").toString());
	}
    
	/**
	 * Initializes a StratificationID with the given persistence.
	 */
	public StratificationID(boolean persistent){
		super(persistent);
		UserMessage.log(this, UserMessage.DEBUG, new StringBuffer(
    		"created persistent, ID='").append(this.getID()).append(
    		"'").toString());
	}
	
    StratificationID(String localID){
        super();
        this.localID = localID;
    }

	/*
	 * (non-Javadoc)
	 * @see de.uni_paderborn.fujaba.asg.ASGElementRef#setElement(de.uni_paderborn.fujaba.metamodel.FElement)
	 */
	public boolean setElement(FElement value) {
		ASGElement oldTarget = getElement();
		if(oldTarget != null && value != null) {
		    UserMessage.log(this, UserMessage.WARNING,new StringBuffer(
		        "StratificationID '").append(getID()).append(
		        "' is already bound to element '").append(oldTarget).append(
		        "'and will be rebound to element '").append(value).append(
		        "'. Is this the intention?").toString());
		}
		boolean bChanged = super.setElement(value);
		firePropertyChange("element", oldTarget, getElement());
		if(value != null) {
		    UserMessage.log(this, UserMessage.INFO, new StringBuffer(
		        "StratificationID '").append(getID()).append(
		        "' bound to element '").append(value).append(
		        "'").toString());
			//make sure, the ID registry is bound...
			if (value instanceof ASGElement) {
				setIDRegistry(StratificationIDRegistry.get(
						StratificationHelper.getProject((ASGElement)value)));
			}
		}
		else {
		    UserMessage.log(this, UserMessage.INFO, new StringBuffer(
		        "StratificationID '").append(getID()).append(
		        "' unbound from element '").append(oldTarget).append(
		        "'").toString());
			//make sure, IDRegistry is unbound
			setIDRegistry(null);
		}
		return bChanged;
	}

    /**
     * Returns the value of {@link #localID localID}.
     */
    public String getLocalID() { return localID; }
    /**
     * Sets the value of {@link #localID localID}.
     */
    public boolean setLocalID(String value) { 
		boolean changed = false;
		if (localID != value) {
			localID = value;
			changed = true;
	    } 
		return changed;
    }

	/**
	 * Returns the value of {@link #annotation annotation}.
	 */
	public RAnnotation getAnnotation() { return annotation; }
	/**
	 * Sets the value of {@link #annotation annotation}.
	 */
	public boolean setAnnotation(RAnnotation value) {
		boolean changed = false;
		if (annotation != value) {
			annotation = value;
			changed = true;
		}
		return changed;
	}

	/**
	 * Returns the value of {@link #iDRegistry iDRegistry}.
	 */
	public StratificationIDRegistry getIDRegistry() { return iDRegistry; }
	/**
	 * Sets the value of {@link #iDRegistry iDRegistry}.
	 */
	public boolean setIDRegistry(StratificationIDRegistry value){
    	boolean changed = false;
    	if (iDRegistry != value) {
    		StratificationIDRegistry oldValue = iDRegistry;
    		if (iDRegistry != null) {
    			iDRegistry = null;
    			oldValue.removeFromIDs(this);
    		}
    		iDRegistry = value;
    		if (value != null) {
    			value.addToIDs(this);
    		}
    		changed = true;
    	}
    	return changed;
    }

    /**
     * Returns the value of {@link #introducingLevel  introducingLevel}.
     */
    public StratificationLevel getIntroducingLevel() {
        return introducingLevel;
    }

    /**
     * Sets the value of {@link #introducingLevel  introducingLevel}.
     */
    public boolean setIntroducingLevel(StratificationLevel value) {
		boolean changed = false;
		if (introducingLevel != value) {
			introducingLevel = value;
			changed = true;
		}
		return changed;
    }

	/**
	 * Returns this StratificationID as a String of the form
	 * '<code>level@annotationID@localID</code>', 
	 * where the first part is the StratificationLevel of the referenced element's
	 * project, the second part is the id of this StratificationID's annotation,
	 * and the last part is the localID of this StratificationID.
	 * <p>
	 * If this StratificationID does not contain all possible data, the remaining
	 * fields will contain the string '<code>"null"</code>'.
	 * <p>
	 * All different parts are separated by '<code>@</code>'.
	 */
	public String toString() {
		String annotationID = null;
		if (this.annotation != null) {
			annotationID = this.annotation.getID();
		}
		StratificationLevel level = null;
		ASGElement referenceElement = this.getElement();
		if (referenceElement != null) {
			ASGProject project = StratificationHelper.getProject(referenceElement);
			level = StratificationLevelHelper.getStratificationLevel(project);
		}
		return toString(level, annotationID, this.getLocalID());
	}

    /**
	 * Returns the given level, the annotation id and the localID of the given
	 * stratificationID as a String of the form
	 * '<code>level@annotationID@localID</code>'.
	 * <p>
	 * Missing parts will contain the string '<code>"null"</code>'.
	 */
    public static String toString(StratificationLevel level, StratificationID sID) {
        String annotationID = null;
        if (sID.annotation != null) {
            annotationID = sID.annotation.getID();
        }
        return toString(level, annotationID, sID.getLocalID());
    }

    /**
	 * Returns the given level, the id of the given annotation and the given
	 * localID as a String of the form '<code>level@annotationID@localID</code>'.
	 * <p>
	 * Missing parts will contain the string '<code>"null"</code>'.
	 */
    public static String toString(StratificationLevel level, RAnnotation annotation, String localID) {
        String annotationID = null;
        if (annotation != null) {
            annotationID = annotation.getID();
        }
        return toString(level, annotationID, localID);
    }

    /**
	 * Returns the given level, annotationID and localID as a String of the form
	 * '<code>level@annotationID@localID</code>'.
	 * <p>
	 * Missing parts will contain the string '<code>"null"</code>'.
	 */
    public static String toString(StratificationLevel level, String annotationID, String localID) {
        StringBuffer id = new StringBuffer();
        id.append(level);
        id.append(DELIMITER);
        id.append(annotationID);
        id.append(DELIMITER);
        id.append(localID);
        return id.toString();
    }

    /*
     * (non-Javadoc)
     * @see de.uni_paderborn.fujaba.asg.ASGElementRef#removeYou()
     */
    public void removeYou() {
		StratificationIDRegistry tmpIDRegistry = getIDRegistry();
		if(tmpIDRegistry != null) {
			setIDRegistry(null);
		}
        StratificationLevel tmpIntroducingLevel = getIntroducingLevel();
        if(tmpIntroducingLevel != null) {
            setIntroducingLevel(null);
        }
        RAnnotation tmpAnnotation = getAnnotation();
        if(tmpAnnotation != null) {
            setAnnotation(null);
        }
        setElement(null);
        super.removeYou();
    }
}
