/*
 * Swing action that walks every element of the current diagram of the Fujaba project and sets each
 * RAnnotation it finds to the collapsed visibility constant. Other element types are left
 * untouched.
 */
package de.dortario.SPin.metamodel.actions;

import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.metamodel.RElement;
import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.uml.UMLProject;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;

/** 
 * Sets the visibility of all RAnnotations to collapsed
 */
public class CollapseAllAnnotationsAction extends AbstractAction {
    
    
	public void actionPerformed(ActionEvent e)  {
	    
	    // The current diagram is used without a null check, so this action needs an open diagram.
	    ASGDiagram diagram = UMLProject.get().getCurrentDiagram();
	    
	    Iterator elements = diagram.iteratorOfElements();
	    Object element = null;
	    while (elements.hasNext()){
	        element = elements.next();
	        if (element instanceof RAnnotation ){
	            // 0 = collapsed
	            ((RAnnotation)element).setVisibility(RElement.REF_VISIBILITY_COLLAPSED);
	        }
	    }

	}
	
}
