/*
 * Expands an association's annotations. From an iterator source the first element is used. A
 * source that is no UMLAssoc does nothing.
 */
package de.dortario.SPin.metamodel.actions;

import de.dortario.SPin.metamodel.RAnnotationVisibilityManager;
import de.uni_paderborn.fujaba.uml.UMLAssoc;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;

/**
 * Expands the annotations of the selected association.
 */
public class ExpandAssocAnnotationsAction extends AbstractAction {

	public void actionPerformed(ActionEvent e) {
	    Object source = e.getSource();
	    if (source instanceof Iterator && ((Iterator)source).hasNext()){
	        source = ((Iterator)source).next();
	    }
	    if (source instanceof UMLAssoc){
	        RAnnotationVisibilityManager.get().expandAnnotations((UMLAssoc)source);
	    }
	}
}
