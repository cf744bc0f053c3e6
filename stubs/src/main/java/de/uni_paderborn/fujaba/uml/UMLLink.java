// Stand-in of the host's API: a link of a story pattern between two objects over an association.
package de.uni_paderborn.fujaba.uml;

public class UMLLink extends UMLConnection {
   private UMLObject source;

   private UMLObject target;

   private UMLAssoc instanceOf;

   public UMLLink(UMLObject source, UMLObject target, UMLAssoc instanceOf) {
      this.source = source;
      this.target = target;
      this.instanceOf = instanceOf;
   }

   public UMLObject getSource() {
      return source;
   }

   public UMLObject getTarget() {
      return target;
   }

   public UMLAssoc getInstanceOf() {
      return instanceOf;
   }
}
