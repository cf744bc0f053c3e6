/*
 * Updates the apply method of each transformation rule class reached from the selection. Classes
 * are taken directly, and activity diagrams are mapped to the class owning the method they
 * implement. Other selected items, class diagrams included, are ignored. Duplicates collapse in
 * the set, so each class is updated once.
 */
package de.dortario.SPin.transformation.actions;

import de.dortario.SPin.util.TransformationRuleFactory;
import de.uni_paderborn.fujaba.uml.UMLActivityDiagram;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLStartActivity;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractAction;

public class UpdateTRApplyAction extends AbstractAction
{
  public void actionPerformed(ActionEvent e)
  { 
    Object src = e.getSource();
    HashSet transformationRules = new HashSet();

    // null-Test fuer SourceNEW
    HashSet sourceSet = new HashSet();
    Iterator iter;
    if (!(src instanceof Iterator)) 
    {
      sourceSet.add(src);
      src = sourceSet.iterator();
    }
    iter = (Iterator) src;

    while (iter.hasNext())
    {
      src = iter.next();
      if (src instanceof UMLActivityDiagram)
      {
        UMLStartActivity startActivity = ((UMLActivityDiagram) src).getStartActivity();
        // Each missing link in the chain from start activity to method to parent class makes the
        // diagram contribute nothing.
        if (startActivity == null) continue;
        UMLMethod storyMethod = startActivity.getSpec();
        if (storyMethod == null) continue;
        UMLClass correspondingUMLClass = storyMethod.getParent();
        if (correspondingUMLClass != null) transformationRules.add(correspondingUMLClass);
      }
      else if (src instanceof UMLClass)
      {
        transformationRules.add((UMLClass) src);
      }
    }
    
    Iterator paramIterator = transformationRules.iterator();
    while (paramIterator.hasNext())
    {
      UMLClass rule = (UMLClass) paramIterator.next();
      TransformationRuleFactory.get().updateTRApply(rule);
    }
  }
}
