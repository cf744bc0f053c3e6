// Stand-in of the host's API: a condition (or assignment) of an object's attribute to an expression.
package de.uni_paderborn.fujaba.uml;

public class UMLAttrExprPair extends UMLIncrement {
   private String expression;

   public UMLAttrExprPair(UMLAttr attr, int qualifier, int operation, String expression) {
      this.expression = expression;
   }

   public String getExpression() {
      return expression;
   }

   public void setExpression(String value) {
      String old = expression;
      expression = value;
      firePropertyChange("expression", old, value);
   }
}
