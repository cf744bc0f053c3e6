// Stand-in of the host's API: common base of roles, associations, generalizations and transitions.
package de.uni_paderborn.fujaba.uml;

public class UMLConnection extends UMLIncrement {
}
