/*
 * Collects the getAnnotation story diagrams of refinement rule classes from the selection and asks
 * the TransformationRuleFactory to update each one. Class diagrams contribute every class they
 * contain, single classes contribute themselves, and activity diagrams are taken as they are. For
 * a class, the helper first checks that it is a RefinementRule, then creates the getAnnotation
 * method and its story diagram when they are missing, so running the action can add model elements
 * as a side effect. Results land in a set, so each diagram is updated once.
 */
package de.dortario.SPin.transformation.actions;

import de.dortario.SPin.util.SPinHelper;
import de.dortario.SPin.util.TransformationRuleFactory;
import de.dortario.SPin.util.UMLFactory;
import de.uni_paderborn.fujaba.uml.UMLActivityDiagram;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLMethod;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractAction;

public class UpdateRRGetAnnotationMethodAction extends AbstractAction
{
  public void actionPerformed(ActionEvent e)
  { 
    Object src = e.getSource();
    UMLActivityDiagram activityDiagram = null;
    HashSet activityDiagrams = new HashSet();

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
      if (src instanceof UMLClassDiagram)
      {
        UMLClassDiagram classDiagram = (UMLClassDiagram) src;
        Iterator elements = classDiagram.iteratorOfElements();
        UMLClass umlClass = null;
        while (elements.hasNext())
        {
          Object element = elements.next();
          if (element instanceof UMLClass)
          {
            umlClass = (UMLClass) element;
            // Classes that are not refinement rules yield null and are left out.
            activityDiagram = getRequiredActivityDiagramFromUMLClass(umlClass);
            if (activityDiagram != null)
            {
              activityDiagrams.add(activityDiagram);
            }
          }
        }
      }
      else if (src instanceof UMLClass)
      {
        activityDiagram = getRequiredActivityDiagramFromUMLClass((UMLClass) src);
        if (activityDiagram != null)
        {
          activityDiagrams.add(activityDiagram);
        }
      }
      else if (src instanceof UMLActivityDiagram)
      {
        // Activity diagrams are added without checking which method or class they belong to.
        activityDiagrams.add(src);
      }
    }
    
    Iterator paramIterator = activityDiagrams.iterator();
    while (paramIterator.hasNext())
    {
      UMLActivityDiagram currentActivityDiagram = (UMLActivityDiagram) paramIterator.next();
      TransformationRuleFactory.get().updateRRGetAnnotation(currentActivityDiagram);
    }
  }

  /**
   * Returns null when the class is not a RefinementRule or when the method cannot be created;
   * otherwise returns the method's story diagram, creating it first if needed.
   */
  protected UMLActivityDiagram getRequiredActivityDiagramFromUMLClass(UMLClass umlClass)
  {
    UMLActivityDiagram activityDiagram = null;
    // getName on the cached Class gives the fully qualified RefinementRule name that
    // SPinHelper.instanceOf compares against.
    if (SPinHelper.instanceOf(umlClass, (refinementRuleClass == null ? refinementRuleClass = classForName("de.dortario.SPin.transformation.RefinementRule") : refinementRuleClass).getName(), true))
    {
      UMLMethod getAnnotationMethod = umlClass.getFromMethods("getAnnotation()");
      if (getAnnotationMethod == null)
      {
        // VM synchronisation is switched on only for the method creation and switched off right
        // after it.
        UMLFactory.get().setSyncWithVM(true);
        getAnnotationMethod = UMLFactory.get().createMethod(umlClass, "public de.dortario.SPin.metamodel.RAnnotation getAnnotation()");
        UMLFactory.get().setSyncWithVM(false);
      }
      if (getAnnotationMethod == null)
      {
        return null;
      }
      activityDiagram = getAnnotationMethod.getStoryDiagram();
      if (activityDiagram == null)
      {
        // The return value of createActivityDiagram is not used; the diagram is read back from the
        // method on the next line.
        UMLFactory.get().createActivityDiagram(getAnnotationMethod);
      }
      activityDiagram = getAnnotationMethod.getStoryDiagram();
    }
    return activityDiagram;
  }
  static Class refinementRuleClass;
  
  static Class classForName(String className) {
      try {
          return Class.forName(className);
      } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
