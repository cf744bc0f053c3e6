// Stand-in of the host's API: a link of a story pattern between two objects over an association.
package de.uni_paderborn.fujaba.uml;

public class UMLLink extends UMLConnection {
   public UMLLink(UMLObject source, UMLObject target, UMLAssoc instanceOf) {
   }
}
