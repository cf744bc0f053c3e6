// Stand-in of the host's API: the code of a statement activity.
package de.uni_paderborn.fujaba.uml;

public class UMLStatement extends UMLIncrement {
   private String statement;

   private UMLStatementActivity activity;

   public UMLStatement(String statement, UMLStatementActivity activity) {
      this.statement = statement;
      this.activity = activity;
      if (activity != null) {
         if (activity.state != null) {
            activity.state.activity = null;
         }
         activity.state = this;
      }
   }

   public UMLStatementActivity getActivity() {
      return activity;
   }

   public String getStatement() {
      return statement;
   }

   public void setStatement(String value) {
      String old = statement;
      statement = value;
      firePropertyChange("statement", old, value);
   }
}
