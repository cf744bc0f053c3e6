// Stand-in of the host's API: an activity of an activity diagram with its incoming (entry) and outgoing (exit) transitions.
package de.uni_paderborn.fujaba.uml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UMLActivity extends UMLDiagramItem {
   private List entry = new ArrayList();

   private List exit = new ArrayList();

   public UMLActivityDiagram getActivityDiagram() {
      for (Iterator it = iteratorOfDiagrams(); it.hasNext();) {
         Object diagram = it.next();
         if (diagram instanceof UMLActivityDiagram) {
            return (UMLActivityDiagram) diagram;
         }
      }
      return null;
   }

   List entry() {
      return entry;
   }

   List exit() {
      return exit;
   }

   public Iterator iteratorOfEntry() {
      return new ArrayList(entry).iterator();
   }

   public Iterator iteratorOfExit() {
      return new ArrayList(exit).iterator();
   }

   public int sizeOfExit() {
      return exit.size();
   }

   public void removeYou() {
      for (Iterator it = iteratorOfEntry(); it.hasNext();) {
         ((UMLTransition) it.next()).removeYou();
      }
      for (Iterator it = iteratorOfExit(); it.hasNext();) {
         ((UMLTransition) it.next()).removeYou();
      }
      super.removeYou();
   }
}
