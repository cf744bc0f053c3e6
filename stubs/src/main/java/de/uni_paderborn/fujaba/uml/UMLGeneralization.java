// Stand-in of the host's API: a generalization from a subclass to its superclass.
package de.uni_paderborn.fujaba.uml;

public class UMLGeneralization extends UMLConnection {
   private UMLClass subclass;

   private UMLClass superclass;

   public UMLGeneralization(UMLClass subclass, UMLClass superclass) {
      this.subclass = subclass;
      this.superclass = superclass;
      subclass.revSubclass().add(this);
      superclass.revSuperclass().add(this);
   }

   public UMLClass getSubclass() {
      return subclass;
   }

   public UMLClass getSuperclass() {
      return superclass;
   }

   public void removeYou() {
      if (subclass != null) {
         subclass.revSubclass().remove(this);
         subclass = null;
      }
      if (superclass != null) {
         superclass.revSuperclass().remove(this);
         superclass = null;
      }
      super.removeYou();
   }
}
