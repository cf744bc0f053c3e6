// Stand-in of the host's API: an activity holding one statement of code.
package de.uni_paderborn.fujaba.uml;

public class UMLStatementActivity extends UMLActivity {
   UMLStatement state;

   public UMLStatement getState() {
      return state;
   }
}
