/*
 * Opens the rule-creation dialog over the main frame for a UMLClassDiagram taken from the event
 * source, either directly or as the first such entry of an Iterator.
 */
package de.dortario.SPin.transformation.actions;

import de.dortario.SPin.dialogs.CreateTransformationRuleDialog;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;

/**
 * Opens a dialog to create a new transformation rule within the given UMLClassDiagram.
 */
public class CreateTransformationRuleAction extends AbstractAction {

	public CreateTransformationRuleAction() {
		super();
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		// If the iterator holds no class diagram, source ends as its last entry, or as the
		// iterator itself when it is empty, so the check below fails and nothing opens.
		if (source instanceof Iterator) {
			for (Iterator iter=(Iterator)source; iter.hasNext();) {
				source = iter.next();
				if (source instanceof UMLClassDiagram) {
					break;
				}
			}
		}

		if (source instanceof UMLClassDiagram) {
			CreateTransformationRuleDialog dialog = new CreateTransformationRuleDialog(FrameMain.get(), (UMLClassDiagram)source);
			dialog.showCentered();
		}
	}

}
