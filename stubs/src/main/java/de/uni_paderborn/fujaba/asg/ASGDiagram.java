// Stand-in of the host's API: a diagram holding an ordered set of elements.
package de.uni_paderborn.fujaba.asg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ASGDiagram extends ASGElement {
   private List elements = new ArrayList();

   private ASGProject project;

   public ASGDiagram() {
   }

   public ASGDiagram(String name) {
      setName(name);
   }

   public boolean addToElements(ASGElement value) {
      if (value == null || elements.contains(value)) {
         return false;
      }
      elements.add(value);
      value.diagramList().add(this);
      return true;
   }

   public boolean removeFromElements(ASGElement value) {
      if (!elements.remove(value)) {
         return false;
      }
      value.diagramList().remove(this);
      return true;
   }

   public boolean hasInElements(ASGElement value) {
      return elements.contains(value);
   }

   public Iterator iteratorOfElements() {
      return new ArrayList(elements).iterator();
   }

   public ASGProject getProject() {
      return project;
   }

   public void setProject(ASGProject value) {
      if (project == value) {
         return;
      }
      ASGProject old = project;
      project = null;
      if (old != null) {
         old.removeFromDiags(this);
      }
      project = value;
      if (value != null) {
         value.addToDiags(this);
      }
   }

   public void removeYou() {
      for (Iterator it = iteratorOfElements(); it.hasNext();) {
         removeFromElements((ASGElement) it.next());
      }
      setProject(null);
      super.removeYou();
   }
}
