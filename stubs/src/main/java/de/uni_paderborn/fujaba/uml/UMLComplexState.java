// Stand-in of the host's API: an activity with inner structure.
package de.uni_paderborn.fujaba.uml;

public class UMLComplexState extends UMLActivity {
}
