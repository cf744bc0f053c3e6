// Stand-in of the host's API: common base of the UML model elements.
package de.uni_paderborn.fujaba.uml;

import de.uni_paderborn.fujaba.asg.ASGElement;

public class UMLIncrement extends ASGElement {
   public UMLIncrement() {
   }
}
