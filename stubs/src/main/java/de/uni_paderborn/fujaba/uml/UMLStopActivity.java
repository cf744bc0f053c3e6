// Stand-in of the host's API: the end of an activity diagram, with the returned value.
package de.uni_paderborn.fujaba.uml;

public class UMLStopActivity extends UMLActivity {
   private String returnValue;

   public UMLStopActivity(boolean hasReturnValue, String returnValue) {
      this.returnValue = hasReturnValue ? returnValue : null;
   }

   public String getReturnValue() {
      return returnValue;
   }

   public void setReturnValue(String value) {
      String old = returnValue;
      returnValue = value;
      firePropertyChange("returnValue", old, value);
   }
}
