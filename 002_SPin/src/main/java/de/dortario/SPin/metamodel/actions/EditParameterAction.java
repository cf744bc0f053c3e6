/*
 * Swing action that opens the modal-style ParameterEditorDialog, centered on the main frame, for
 * the single RElement carried by the event.
 */
package de.dortario.SPin.metamodel.actions;

import de.dortario.SPin.dialogs.ParameterEditorDialog;
import de.dortario.SPin.metamodel.RElement;
import de.uni_paderborn.fujaba.app.FrameMain;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;

/** 
 * Opens the parameter editor for the selected RElement.
 */
public class EditParameterAction extends AbstractAction {

	public void actionPerformed(ActionEvent e)  {

        Object source = e.getSource();
        RElement element = null;

        // A source may be an iterator over selected elements. Only its first element is used, and
        // an empty iterator stays the source, so no dialog opens.
        if (source instanceof Iterator){
            Iterator iter = (Iterator)source;
            if (iter.hasNext()){
                source = iter.next();
            }
        }

        if (source instanceof RElement){
            element = (RElement)source;
        }
        
        // A source that is not an RElement leaves element null, and the action does nothing.
        if (element != null){
            ParameterEditorDialog dialog = new ParameterEditorDialog(FrameMain.get().getFrame());
            dialog.setSelectedRElement(element);
            dialog.showCentered();
        }
        

	}

}
