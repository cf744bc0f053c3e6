// Stand-in of the host's API: a stereotype; one instance per text, also after loading a project.
package de.uni_paderborn.fujaba.uml;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class UMLStereotype implements Serializable {
   private String text;

   UMLStereotype(String text) {
      this.text = text;
   }

   public String toString() {
      return text;
   }

   private Object readResolve() throws ObjectStreamException {
      UMLStereotype known = UMLStereotypeManager.get().getFromStereotypes(text);
      return known != null ? known : this;
   }
}
