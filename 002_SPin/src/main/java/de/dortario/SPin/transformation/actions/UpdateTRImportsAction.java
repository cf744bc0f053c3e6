/*
 * Asks the TransformationRuleFactory to update the imports of every UMLClass in the selection,
 * ignoring all other selected items and handling each class once.
 */
package de.dortario.SPin.transformation.actions;

import de.dortario.SPin.util.TransformationRuleFactory;
import de.uni_paderborn.fujaba.uml.UMLClass;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractAction;

public class UpdateTRImportsAction extends AbstractAction
{
  public void actionPerformed(ActionEvent e)
  { 
    Object src = e.getSource();
    HashSet transformationRules = new HashSet();

    // null-Test fuer SourceNEW
    HashSet sourceSet = new HashSet();
    Iterator iter;
    // A single source is wrapped in a one-element set so that it goes through the same loop as an
    // Iterator source.
    if (!(src instanceof Iterator)) 
    {
      sourceSet.add(src);
      src = sourceSet.iterator();
    }
    iter = (Iterator) src;

    while (iter.hasNext())
    {
      src = iter.next();
      if (src instanceof UMLClass)
      {
        transformationRules.add((UMLClass) src);
      }
    }
    
    Iterator paramIterator = transformationRules.iterator();
    while (paramIterator.hasNext())
    {
      UMLClass rule = (UMLClass) paramIterator.next();
      TransformationRuleFactory.get().updateTRImports(rule);
    }
  }
}
