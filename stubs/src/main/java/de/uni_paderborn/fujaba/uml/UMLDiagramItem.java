// Stand-in of the host's API: common base of activities, objects and comments.
package de.uni_paderborn.fujaba.uml;

public class UMLDiagramItem extends UMLIncrement {
}
