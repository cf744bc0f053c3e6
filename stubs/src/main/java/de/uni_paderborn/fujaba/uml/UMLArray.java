// Stand-in of the host's API: an array of a base type or class.
package de.uni_paderborn.fujaba.uml;

public class UMLArray extends UMLType {
   private UMLType baseType;

   public UMLArray(UMLType baseType) {
      this.baseType = baseType;
   }

   public UMLType getBaseType() {
      return baseType;
   }

   public String getName() {
      if (baseType instanceof UMLBaseTypes) {
         return baseType.getName() + "Array";
      }
      return (baseType == null ? "" : baseType.getName()) + "[]";
   }

   public String getFullArrayName() {
      String base;
      if (baseType instanceof UMLClass) {
         base = ((UMLClass) baseType).getFullClassName();
      } else if (baseType instanceof UMLArray) {
         base = ((UMLArray) baseType).getFullArrayName();
      } else {
         base = baseType == null ? "" : baseType.getName();
      }
      return base + "[]";
   }
}
