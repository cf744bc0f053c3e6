// Stand-in of the host's API: a project holding diagrams and the current diagram.
package de.uni_paderborn.fujaba.asg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ASGProject extends ASGElement {
   private List diags = new ArrayList();

   private transient ASGDiagram currentDiagram;

   public Iterator iteratorOfDiags() {
      return new ArrayList(diags).iterator();
   }

   public void addToDiags(ASGDiagram value) {
      if (value != null && !diags.contains(value)) {
         diags.add(value);
         value.setProject(this);
         firePropertyChange("diags", null, value);
      }
   }

   public void removeFromDiags(ASGDiagram value) {
      if (diags.remove(value)) {
         value.setProject(null);
         if (currentDiagram == value) {
            setCurrentDiagram(null);
         }
         firePropertyChange("diags", value, null);
      }
   }

   public ASGDiagram getCurrentDiagram() {
      return currentDiagram;
   }

   public void setCurrentDiagram(ASGDiagram value) {
      ASGDiagram old = currentDiagram;
      currentDiagram = value;
      firePropertyChange("currentDiagram", old, value);
   }
}
