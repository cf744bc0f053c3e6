/*
 * Navigates from selected annotations, or from links whose source is an annotation, to the story
 * diagram of the matching refinement rule's apply method. Selected items are first gathered into a
 * set of RAnnotations. For each one, a rule class name is built from the RefinementRule prefix
 * plus the annotation's name and looked up in the project. If any lookup step fails, whether the
 * class, its apply(ASGElement) method or that method's story diagram, a message is shown and the
 * whole handler ends, so later annotations are skipped.
 */
package de.dortario.SPin.transformation.actions;

import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.metamodel.RLink;
import de.dortario.SPin.util.TransformationRuleFactory;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.uml.UMLActivityDiagram;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLProject;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractAction;

public class GotoCorrespondingRuleAction extends AbstractAction
{
  public void actionPerformed(ActionEvent e)
  {
    Object src = e.getSource();
    HashSet annotations = new HashSet();

    // null-Test fuer SourceNEW
    HashSet sourceSet = new HashSet();
    Iterator iter;
    // Wrapping a single source in a one-element set lets both cases share the loop below; a null
    // source is wrapped as well and simply matches nothing.
    if (!(src instanceof Iterator)) 
    {
      sourceSet.add(src);
      src = sourceSet.iterator();
    }
    iter = (Iterator) src;

    while (iter.hasNext())
    {
      src = iter.next();
      if (src instanceof RAnnotation)
      {
        annotations.add((RAnnotation) src);
      }
      else if (src instanceof RLink)
      {
        // A link counts through its source annotation, and links without one are dropped. The set
        // keeps an annotation that is selected both directly and through a link only once.
        RAnnotation sourceAnnotation = ((RLink) src).getSource();
        if (sourceAnnotation != null) {annotations.add(sourceAnnotation);}
      }
    }
    
    Iterator annotationIterator = annotations.iterator();
    while (annotationIterator.hasNext())
    {
      RAnnotation annotation = (RAnnotation) annotationIterator.next();
      String nameOfUMLClass = "";
      try
      {
        // For an annotation named Foo, the class looked up is the RefinementRule prefix followed
        // by Foo. The catch handles the checked ClassNotFoundException that the prefix lookup
        // declares.
        nameOfUMLClass = TransformationRuleFactory.getPrefixForBasicRuleType(refinementRuleClass == null ? refinementRuleClass = classForName("de.dortario.SPin.transformation.RefinementRule") : refinementRuleClass) + annotation.getName();
      }
      catch (ClassNotFoundException ex)
      {
        UserMessage.error(this, "A corresponding rule for annotation\n'" + annotation.getName() + "'\ncan't be opened.\nA serious error occurred:\n\n" + ex.getMessage() + "\n\nPlease contact the developers of " + "SPin" + "\nand explain them, what happened!");
        return;
      }
      UMLClass umlClass = UMLProject.get().getFromClasses(nameOfUMLClass);
      if (umlClass == null)
      {
        UserMessage.warning(this, "A corresponding rule for annotation\n'" + annotation.getName() + "'\ndoesn't exist in your project!\n\nAsk your TransformationRule-provider for an appropriate rule.");
        return;
      }
      else
      {
        String nameOfMethod = "apply(ASGElement)";
        UMLMethod method = umlClass.getFromMethods(nameOfMethod);
        if (method == null)
        {
          UserMessage.warning(this, "Matched UMLClass\n'" + umlClass.getFullClassName() + "'\n has no method '" + nameOfMethod + "'.");
          return;
        }
        UMLActivityDiagram diagram = method.getStoryDiagram();
        if (diagram == null)
        {
          UserMessage.warning(this, "Implementation of method\n'" + nameOfMethod + "'\nin UMLClass\n'" + umlClass.getFullClassName() + "'\n has no implementation.");
          return;
        }
        else
        {
          // Runs once per annotation in HashSet iteration order, which is unspecified, so with
          // several annotations each matching diagram is selected in turn.
          UMLProject.get().getGui().selectTreeItem(diagram);
        }
      }
    }
  }
  /**
   * Class for RefinementRule, loaded by name on first use in the handler and then reused.
   */
  static Class refinementRuleClass;
  
  static Class classForName(String className) {
      try {
          return Class.forName(className);
      } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
      }
  }

}
