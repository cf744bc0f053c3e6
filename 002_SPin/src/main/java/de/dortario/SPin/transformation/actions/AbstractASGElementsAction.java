/*
 * Collects the ASGElements from an action event's source, which may be a single object or an
 * Iterator of objects, and hands them to the abstraction transformator in one call. When none are
 * found, the current diagram of the UML project is used instead, if there is one.
 */
package de.dortario.SPin.transformation.actions;

import de.dortario.SPin.transformation.TransformatorAbstraction;
import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLProject;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractAction;

public class AbstractASGElementsAction extends AbstractAction {

	public void actionPerformed(ActionEvent e) {
		Object originalSource = e.getSource();
		HashSet storage = new HashSet();
		HashSet tmpSourceSet = new HashSet();

		Object source;
		// A lone source is wrapped in a one-element set so both cases go through the same loop
		// below.
		if (!(originalSource instanceof Iterator)) {
			tmpSourceSet.add(originalSource);
			source = tmpSourceSet.iterator();
		}
		else {
			source = originalSource;
		}

		for (Iterator iter=(Iterator)source; iter.hasNext();) {
			source = iter.next();
			if (source instanceof ASGElement)
				storage.add((ASGElement)source);
		}

		if (storage.size()==0) {
			ASGDiagram diagram = UMLProject.get().getCurrentDiagram();
			if (diagram!=null) {
				storage.add(diagram);
			}
		}

		TransformatorAbstraction.get().process(storage.iterator());
	}

}
