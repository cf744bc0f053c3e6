/*
 * Holds one snapshot of boolean synchronizer settings, grouped into what is kept, what is shown
 * and what parsing creates or syncs. Every flag starts false.
 */
package de.dortario.SPin.util;

/**
 * This class stores information about a single memento needed for synchronizing<br>
 * the memento manager.<br>
 * <br>
 * @see VMSynchronizer
 */
public class VMSynchronizerMemento
implements Cloneable {

    //
    // manager related attributes
    //

    public boolean keepClassMembers = false;
    public boolean keepParameterNames = false;
    public boolean keepInterfaces = false;
    public boolean keepSuperClasses = false;
    public boolean keepStereotypes = false;

    //
    // visualization related attributes
    //

    public boolean showSuperClasses = false;
    public boolean showInterfaces = false;

    //
    // parsing related attributes
    //

    public boolean syncPublicMembersOnly = false;
    public boolean makeAssocDetectionConform = false;
    public boolean reverseEngineerImplementation = false;

    public boolean createSuperClasses = false;
    public boolean createSuperClassesRecursively = false;

    public boolean createInterfaces = false;
    public boolean createInterfacesRecursively = false;

    public boolean syncSuperClasses = false;
    public boolean syncInterfaces = false;

	////////////////////////////////////////////////////////////////////////////////////////////////
	
    public Object clone() {

        // super.clone copies every field, and since all fields are booleans the copy shares
        // nothing with the original; null is returned only if the catch runs.
        try{
	        return super.clone();
        } catch(java.lang.CloneNotSupportedException e) {
            // should never be reached
            return null;
        }
    }
}
