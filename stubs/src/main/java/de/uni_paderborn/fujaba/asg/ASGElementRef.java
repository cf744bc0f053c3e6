// Stand-in of the host's API: a reference object bound to one element.
package de.uni_paderborn.fujaba.asg;

import de.uni_paderborn.fujaba.metamodel.FElement;

public class ASGElementRef extends ASGElement {
   private ASGElement element;

   public ASGElementRef() {
   }

   public ASGElementRef(boolean coobraPersistent) {
      super(coobraPersistent);
   }

   public ASGElement getElement() {
      return element;
   }

   /** Binds the element read back from a file anew through setElement, as the host's loader does. */
   public void restoreElement() {
      ASGElement read = element;
      element = null;
      setElement(read);
   }

   public boolean setElement(FElement value) {
      if (element == value) {
         return false;
      }
      ASGElement old = element;
      element = null;
      if (old != null) {
         old.removeFromElementReferences(this);
      }
      element = (ASGElement) value;
      if (element != null) {
         element.addToElementReferences(this);
      }
      return true;
   }
}
