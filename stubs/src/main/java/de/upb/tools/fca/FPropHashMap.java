// Stand-in of the host's API: an FHashMap that knows its owner and the owner's property name.
package de.upb.tools.fca;

public class FPropHashMap extends FHashMap {
   private transient Object owner;

   private String propertyName;

   public FPropHashMap(Object owner, String propertyName) {
      this.owner = owner;
      this.propertyName = propertyName;
   }
}
