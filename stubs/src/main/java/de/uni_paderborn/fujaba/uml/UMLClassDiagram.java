// Stand-in of the host's API: a class diagram.
package de.uni_paderborn.fujaba.uml;

public class UMLClassDiagram extends UMLDiagram {
   public UMLClassDiagram() {
   }

   public UMLClassDiagram(String name) {
      super(name);
   }
}
