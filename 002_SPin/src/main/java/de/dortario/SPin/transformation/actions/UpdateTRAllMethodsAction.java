/*
 * Gathers the classes behind the current selection and asks the TransformationRuleFactory to
 * update all methods of each one. Class diagrams contribute every class they contain, and classes
 * contribute themselves. An activity diagram contributes the class that owns the method it
 * specifies, found through its start activity. A HashSet merges these, so a class chosen both
 * directly and through one of its diagrams is updated only once.
 */
package de.dortario.SPin.transformation.actions;

import de.dortario.SPin.util.TransformationRuleFactory;
import de.uni_paderborn.fujaba.uml.UMLActivityDiagram;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLStartActivity;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractAction;

public class UpdateTRAllMethodsAction extends AbstractAction
{
  public void actionPerformed(ActionEvent e)
  { 
    Object src = e.getSource();
    UMLClass umlClass = null;
    HashSet umlClasses = new HashSet();

    // null-Test fuer SourceNEW
    HashSet sourceSet = new HashSet();
    Iterator iter;
    // Non-Iterator sources are wrapped in a one-element set so that the single loop below handles
    // them too.
    if (!(src instanceof Iterator)) 
    {
      sourceSet.add(src);
      src = sourceSet.iterator();
    }
    iter = (Iterator) src;

    while (iter.hasNext())
    {
      src = iter.next();
      if (src instanceof UMLClassDiagram)
      {
        UMLClassDiagram classDiagram = (UMLClassDiagram) src;
        Iterator elements = classDiagram.iteratorOfElements();
        while (elements.hasNext())
        {
          Object element = elements.next();
          if (element instanceof UMLClass)
          {
            umlClass = (UMLClass) element;
            umlClasses.add(umlClass);
          }
        }
      }
      else if (src instanceof UMLClass)
      {
        umlClasses.add((UMLClass) src);
      }
      else if (src instanceof UMLActivityDiagram)
      {
        // If the start activity, its method or the method's parent is missing, the diagram adds
        // nothing and the loop moves on.
        UMLStartActivity startActivity = ((UMLActivityDiagram) src).getStartActivity();
        if (startActivity == null) continue;
        UMLMethod storyMethod = startActivity.getSpec();
        if (storyMethod == null) continue;
        UMLClass correspondingUMLClass = storyMethod.getParent();
        if (correspondingUMLClass != null) umlClasses.add(correspondingUMLClass);
      }
    }
    
    Iterator paramIterator = umlClasses.iterator();
    while (paramIterator.hasNext())
    {
      UMLClass currentUMLClass = (UMLClass) paramIterator.next();
      TransformationRuleFactory.get().updateTRAllMethods(currentUMLClass);
    }
  }
}
