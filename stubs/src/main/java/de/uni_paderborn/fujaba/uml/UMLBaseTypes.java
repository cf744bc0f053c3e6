// Stand-in of the host's API: a built-in type such as Integer, Boolean, String or Void.
package de.uni_paderborn.fujaba.uml;

import de.uni_paderborn.fujaba.metamodel.FBaseTypes;

public class UMLBaseTypes extends UMLType implements FBaseTypes {
   public UMLBaseTypes(String name) {
      setName(name);
   }
}
