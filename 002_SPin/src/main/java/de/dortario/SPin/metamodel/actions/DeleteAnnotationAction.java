/*
 * Context-menu action that deletes RAnnotations. It deletes either the annotation given as the
 * event source or every annotation in the current selection, then refreshes the display once.
 */
package de.dortario.SPin.metamodel.actions;

import de.dortario.SPin.metamodel.RAnnotation;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.fsa.SelectionManager;
import de.uni_paderborn.fujaba.uml.UMLProject;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.AbstractAction;

/**
 * Action to delete RAnnotations, called from the context menu.
 *
 */
public class DeleteAnnotationAction extends AbstractAction 
{
    
    public void actionPerformed(ActionEvent e) {
        
        LinkedList selectedAnnotations = new LinkedList();
        Object source = e.getSource();
        // Any source other than an annotation falls back to the selection. Selected elements of
        // other types are skipped, and every selected increment must be an ASGElement because of
        // the cast.
        if(!(source instanceof RAnnotation))
        {
            Iterator iter = SelectionManager.get().iteratorOfSelectionAsIncrements();
            while(iter.hasNext()){
	            ASGElement incr= (ASGElement) iter.next();
	            if (incr instanceof RAnnotation){
	                selectedAnnotations.add(incr);
	            }
            }
        }
        else
        {
	        // use selected object 
	        selectedAnnotations.add(source);
        }
        // Removal happens only after collection, so removeYou never runs while the selection
        // iterator is still being walked.
        Iterator iter = selectedAnnotations.iterator();
        
        RAnnotation currentAnnotation = null;
        while(iter.hasNext()){
	        currentAnnotation = (RAnnotation)iter.next();
	        currentAnnotation.removeYou();
        }
        
        UMLProject.get().refreshDisplay();
    }
}
