/*
 * Context-menu action that deletes RLinks. It deletes either the link given as the event source or
 * every link in the current selection, then refreshes the display once.
 */
package de.dortario.SPin.metamodel.actions;

import de.dortario.SPin.metamodel.RLink;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.fsa.SelectionManager;
import de.uni_paderborn.fujaba.uml.UMLProject;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.AbstractAction;

/**
 * Action to delete RLinks, called from the context menu.
 *
 */
public class DeleteLinkAction extends AbstractAction 
{
    
    public void actionPerformed(ActionEvent e) {
        
        LinkedList selectedLinks = new LinkedList();
        Object source = e.getSource();
        // Any source other than an RLink falls back to the selection. Other selected types are
        // skipped, and each selected increment is cast to ASGElement.
        if(!(source instanceof RLink))
        {
            Iterator iter = SelectionManager.get().iteratorOfSelectionAsIncrements();
            while(iter.hasNext()){
	            ASGElement incr= (ASGElement) iter.next();
	            if (incr instanceof RLink){
	                selectedLinks.add(incr);
	            }
            }
        }
        else
        {
	        // use selected object 
	        selectedLinks.add(source);
        }
        // The selection walk finishes before any removeYou call, so deletion never overlaps that
        // iteration.
        Iterator iter = selectedLinks.iterator();
        
        RLink currentLink = null;
        while(iter.hasNext()){
	        currentLink = (RLink)iter.next();
	        currentLink.removeYou();
        }
        
        UMLProject.get().refreshDisplay();
    }
}
