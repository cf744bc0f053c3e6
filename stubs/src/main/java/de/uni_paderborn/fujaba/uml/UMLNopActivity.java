// Stand-in of the host's API: an activity that does nothing.
package de.uni_paderborn.fujaba.uml;

public class UMLNopActivity extends UMLActivity {
}
