// Stand-in of the host's API: common base of attributes, methods and parameters (visibility 0 private, 1 public, 2 protected, 3 package).
package de.uni_paderborn.fujaba.uml;

import de.uni_paderborn.fujaba.metamodel.FDeclaration;

public class UMLDeclaration extends UMLIncrement implements FDeclaration {
   private int visibility;

   public int getVisibility() {
      return visibility;
   }

   public void setVisibility(int value) {
      int old = visibility;
      visibility = value;
      firePropertyChange("visibility", new Integer(old), new Integer(value));
   }
}
