// Stand-in of the host's API: a qualifier of a role: a key name (expression or attribute name) and its type.
package de.uni_paderborn.fujaba.uml;

public class UMLQualifier extends UMLIncrement {
   private UMLType type;

   UMLRole revQualifier;

   public UMLQualifier(String name, UMLRole role) {
      setName(name);
      revQualifier = role;
      role.qualifiers().add(this);
   }

   public UMLRole getRevQualifier() {
      return revQualifier;
   }

   public void setType(UMLType value) {
      if (type == value) {
         return;
      }
      if (type != null) {
         type.revType().remove(this);
      }
      type = value;
      if (value != null) {
         value.revType().add(this);
      }
   }

   public void removeYou() {
      if (revQualifier != null) {
         revQualifier.qualifiers().remove(this);
         revQualifier = null;
      }
      setType(null);
      super.removeYou();
   }
}
