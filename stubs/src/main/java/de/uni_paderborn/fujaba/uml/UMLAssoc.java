// Stand-in of the host's API: an association between a left and a right role, with constraints.
package de.uni_paderborn.fujaba.uml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UMLAssoc extends UMLConnection {
   private UMLRole leftRole;

   private UMLRole rightRole;

   private List constraints = new ArrayList();

   public UMLAssoc(String name, UMLRole leftRole, UMLRole rightRole) {
      setName(name);
      this.leftRole = leftRole;
      this.rightRole = rightRole;
      leftRole.assoc = this;
      rightRole.assoc = this;
   }

   public UMLRole getLeftRole() {
      return leftRole;
   }

   public UMLRole getRightRole() {
      return rightRole;
   }

   void unlink(UMLRole role) {
      if (leftRole == role) {
         leftRole = null;
      }
      if (rightRole == role) {
         rightRole = null;
      }
   }

   public void addToConstraints(UMLConstraint value) {
      if (value != null && !constraints.contains(value)) {
         constraints.add(value);
      }
   }

   public void removeFromConstraints(UMLConstraint value) {
      constraints.remove(value);
   }

   public Iterator iteratorOfConstraints() {
      return new ArrayList(constraints).iterator();
   }

   public void removeYou() {
      if (leftRole != null) {
         leftRole.removeYou();
      }
      if (rightRole != null) {
         rightRole.removeYou();
      }
      constraints.clear();
      super.removeYou();
   }

   public String toString() {
      return getName() + "(" + (leftRole == null ? "" : leftRole.getName()) + ", "
         + (rightRole == null ? "" : rightRole.getName()) + ")";
   }
}
