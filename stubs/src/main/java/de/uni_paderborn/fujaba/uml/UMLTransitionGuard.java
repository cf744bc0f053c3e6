// Stand-in of the host's API: the guard of a transition (type 1 success, 2 failure, 6 boolean expression).
package de.uni_paderborn.fujaba.uml;

public class UMLTransitionGuard extends UMLIncrement {
   private int type;

   private String boolExpr;

   public UMLTransitionGuard(int type, String boolExpr) {
      this.type = type;
      this.boolExpr = boolExpr;
   }

   public int getType() {
      return type;
   }

   public String getBoolExpr() {
      return boolExpr;
   }

   public void setBoolExpr(String value) {
      boolExpr = value;
   }
}
