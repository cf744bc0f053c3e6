/*
 * Runs the basic transformator over the ASG elements in the selection, falling back to the
 * project's current diagram when the selection contains none.
 */
package de.dortario.SPin.transformation.actions;

import de.dortario.SPin.transformation.TransformatorBasic;
import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLProject;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractAction;

public class TransformASGElementsAction extends AbstractAction
{
        public void actionPerformed(ActionEvent e)
        { 
          Object src = e.getSource();
          HashSet asgElements = new HashSet();

          // null-Test fuer SourceNEW
          HashSet sourceSet = new HashSet();
          Iterator iter;
          // A single source is put into a one-element set so that one loop covers it and Iterator
          // sources alike.
          if (!(src instanceof Iterator)) 
          {
            sourceSet.add(src);
            src = sourceSet.iterator();
          }
          iter = (Iterator) src;

          while (iter.hasNext())
          {
            src = iter.next();
            if (src instanceof ASGElement)
            {
              asgElements.add((ASGElement) src);
            }
          }
          // If there is also no current diagram, process still runs, with an empty iterator.
          if (asgElements.size() == 0)
          {
            ASGDiagram currentDiagram = UMLProject.get().getCurrentDiagram();
            if (currentDiagram != null) asgElements.add(currentDiagram);
          }
          TransformatorBasic.get().process(asgElements.iterator());
        }
}
