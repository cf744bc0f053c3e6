// Stand-in of the host's API: one end of an association, attached to a class (adornment 0 none, 1 aggregation, 2 composition, 3 reference).
package de.uni_paderborn.fujaba.uml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UMLRole extends UMLConnection {
   private UMLClass target;

   UMLAssoc assoc;

   private int adornment;

   private List qualifiers = new ArrayList();

   public UMLRole(String name, UMLClass target, String card) {
      setName(name);
      setTarget(target);
   }

   public UMLClass getTarget() {
      return target;
   }

   public void setTarget(UMLClass value) {
      if (target == value) {
         return;
      }
      UMLClass old = target;
      if (old != null) {
         old.roles().remove(this);
      }
      target = value;
      if (value != null) {
         value.roles().add(this);
      }
      firePropertyChange("target", old, value);
   }

   public UMLAssoc getAssoc() {
      return assoc;
   }

   public UMLRole getPartnerRole() {
      if (assoc == null) {
         return null;
      }
      return assoc.getLeftRole() == this ? assoc.getRightRole() : assoc.getLeftRole();
   }

   public void setAdornment(int value) {
      int old = adornment;
      adornment = value;
      firePropertyChange("adornment", new Integer(old), new Integer(value));
   }

   List qualifiers() {
      return qualifiers;
   }

   public Iterator iteratorOfQualifier() {
      return new ArrayList(qualifiers).iterator();
   }

   public void removeYou() {
      for (Iterator it = iteratorOfQualifier(); it.hasNext();) {
         ((UMLQualifier) it.next()).removeYou();
      }
      if (assoc != null) {
         UMLAssoc a = assoc;
         assoc = null;
         a.unlink(this);
      }
      setTarget(null);
      super.removeYou();
   }
}
