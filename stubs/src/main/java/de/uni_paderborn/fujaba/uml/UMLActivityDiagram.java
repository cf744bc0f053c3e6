// Stand-in of the host's API: an activity diagram (story diagram) of a method.
package de.uni_paderborn.fujaba.uml;

import java.util.Iterator;

import de.uni_paderborn.fujaba.asg.ASGElement;

public class UMLActivityDiagram extends UMLDiagram {
   public UMLActivityDiagram() {
   }

   public UMLActivityDiagram(String name) {
      super(name);
   }

   public UMLStartActivity getStartActivity() {
      for (Iterator it = iteratorOfElements(); it.hasNext();) {
         Object element = it.next();
         if (element instanceof UMLStartActivity) {
            return (UMLStartActivity) element;
         }
      }
      return null;
   }

   public String getFullName() {
      UMLStartActivity start = getStartActivity();
      UMLMethod method = start == null ? null : start.getSpec();
      if (method == null) {
         return getName();
      }
      UMLClass parent = method.getParent();
      return (parent == null ? "" : parent.getFullClassName() + ".") + method.getFullMethodName();
   }

   /** Removes the element and, for an activity, its transitions from the diagram and the model. */
   public void removeFromElementsWithSideEffects(ASGElement element) {
      if (element instanceof UMLActivity) {
         UMLActivity activity = (UMLActivity) element;
         for (Iterator it = activity.iteratorOfEntry(); it.hasNext();) {
            ((UMLTransition) it.next()).removeYou();
         }
         for (Iterator it = activity.iteratorOfExit(); it.hasNext();) {
            ((UMLTransition) it.next()).removeYou();
         }
      }
      removeFromElements(element);
   }
}
