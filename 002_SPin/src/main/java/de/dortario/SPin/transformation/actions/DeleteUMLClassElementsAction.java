/*
 * Removes every attribute and method from each UMLClass found in the event source, which may be a
 * single object or an Iterator. The user is asked to confirm before each class. Any answer other
 * than yes stops processing for that class and all remaining ones, while classes already cleared
 * stay cleared.
 */
package de.dortario.SPin.transformation.actions;

import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractAction;

public class DeleteUMLClassElementsAction extends AbstractAction {

	public void actionPerformed(ActionEvent e) {
		Object originalSource = e.getSource();
		HashSet storage = new HashSet();
		HashSet tmpSourceSet = new HashSet();

		Object source;
		if (!(originalSource instanceof Iterator)) {
			tmpSourceSet.add(originalSource);
			source = tmpSourceSet.iterator();
		}
		else {
			source = originalSource;
		}

		for (Iterator iter=(Iterator)source; iter.hasNext();) {
			source = iter.next();
			if (source instanceof UMLClass) {
				storage.add((UMLClass)source);
			}
		}

		for (Iterator iter=storage.iterator(); iter.hasNext();) {
			UMLClass classToClear = (UMLClass)iter.next();

			// The question is asked once per class, so selecting three classes can mean three
			// prompts.
			int answer = UserMessage.question(this, "This will delete ALL elements of the selected classes,\nlike attributes, methods AND their IMPLEMENTATION!\nThis action CAN'T BE UNDONE!\n\nAre you shure you want to delete ALL elements of selected classes?");
			if (answer!=UserMessage.ANSWER_YES) {
				break;
			}

			Iterator attrIterator = classToClear.iteratorOfAttrs();
			while (attrIterator.hasNext()) {
				((UMLAttr)attrIterator.next()).removeYou();
				// The iterator is fetched again after each removal instead of advancing the old
				// one, so each pass takes the current first attribute until none remain.
				attrIterator = classToClear.iteratorOfAttrs(); // the removal changed the attributes
			}
			Iterator methodIterator = classToClear.iteratorOfMethods();
			while (methodIterator.hasNext()) {
				((UMLMethod)methodIterator.next()).removeYou();
				methodIterator = classToClear.iteratorOfMethods(); // the removal changed the methods
			}
		}
	}

}
