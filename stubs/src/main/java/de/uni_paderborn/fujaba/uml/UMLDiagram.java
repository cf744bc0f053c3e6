// Stand-in of the host's API: common base of the UML diagrams.
package de.uni_paderborn.fujaba.uml;

import de.uni_paderborn.fujaba.asg.ASGDiagram;

public class UMLDiagram extends ASGDiagram {
   public UMLDiagram() {
   }

   public UMLDiagram(String name) {
      super(name);
   }
}
