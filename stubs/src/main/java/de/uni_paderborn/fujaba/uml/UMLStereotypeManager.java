// Stand-in of the host's API: the known stereotypes ("interface", "reference").
package de.uni_paderborn.fujaba.uml;

import java.util.HashMap;
import java.util.Map;

public class UMLStereotypeManager {
   private static UMLStereotypeManager instance;

   private Map stereotypes = new HashMap();

   private UMLStereotypeManager() {
      stereotypes.put("interface", new UMLStereotype("interface"));
      stereotypes.put("reference", new UMLStereotype("reference"));
   }

   public static synchronized UMLStereotypeManager get() {
      if (instance == null) {
         instance = new UMLStereotypeManager();
      }
      return instance;
   }

   public UMLStereotype getFromStereotypes(String text) {
      return (UMLStereotype) stereotypes.get(text);
   }
}
