// Stand-in of the host's API: a parameter of a method.
package de.uni_paderborn.fujaba.uml;

public class UMLParam extends UMLDeclaration {
   private UMLType paramType;

   UMLMethod revParam;

   public UMLParam() {
   }

   public UMLType getParamType() {
      return paramType;
   }

   public UMLType getFParamType() {
      return paramType;
   }

   public void setParamType(UMLType value) {
      if (paramType == value) {
         return;
      }
      UMLType old = paramType;
      if (old != null) {
         old.revParamType().remove(this);
      }
      paramType = value;
      if (value != null) {
         value.revParamType().add(this);
      }
      firePropertyChange("paramType", old, value);
   }

   public UMLMethod getRevParam() {
      return revParam;
   }

   public void removeYou() {
      if (revParam != null) {
         revParam.removeFromParam(this);
      }
      setParamType(null);
      super.removeYou();
   }
}
