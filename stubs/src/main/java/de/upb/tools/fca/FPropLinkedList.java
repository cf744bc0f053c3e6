// Stand-in of the host's API: an FLinkedList that knows its owner and the owner's property name.
package de.upb.tools.fca;

public class FPropLinkedList extends FLinkedList {
   private transient Object owner;

   private String propertyName;

   public FPropLinkedList(Object owner, String propertyName) {
      this.owner = owner;
      this.propertyName = propertyName;
   }
}
